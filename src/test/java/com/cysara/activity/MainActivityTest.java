package com.cysara.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.LocationModel;
import com.cysara.model.response.OpenOrderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older home: a tab per menu section, its items from getMenuItems, and quantity
 * changes sent to the server's open order (getOrderInfo, then addoOrders add/update/delete).
 * Starts at MainActivity (only CartActivity's payment success leads there).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A signed-in user (OTP through the server stand-in) whose current store is storeId. */
    static void signIn(String mobile, String storeId) throws Exception {
        // logIn's preferences are the ones the screens read, so the store set here is the one
        // every later call in the test uses.
        UenPreferences prefs = TestShop.logIn(mobile);
        LocationModel store = new LocationModel();
        store.setId(storeId);
        prefs.setCurrentBusiness(store);
    }

    @Test
    public void anItemAddedFromASectionTabGoesIntoTheOpenOrderAndMinusTakesItOut() throws Exception {
        signIn("9811111111", "6119");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The wait needs at least two rows because position 1 is the one tapped. The result is
        // asserted, so a false result fails here.
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.token_recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        }));
        RecyclerView list = activity.findViewById(R.id.token_recycler);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // measured and given a 1000 x 4000 box first, which is tall enough for position 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The first section's second item, Chicken Tikka Pizza, has no variants.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.menu_add_txt).performClick();

        // cartMap is static and keyed by item id, so it outlives the activity.
        assertTrue(AppHost.waitFor(() -> MainActivity.cartMap.containsKey("1002")));
        assertEquals("1", MainActivity.cartMap.get("1002").getQty());

        // Minus at 1 deletes the line: the open order (found by getOrderInfo) keeps nothing of it.
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.quantity_minus).performClick();
        assertTrue(AppHost.waitFor(() -> !MainActivity.cartMap.containsKey("1002")));
        UenPreferences prefs = new UenPreferences(activity);
        // The server is asked directly, so this check does not lean on the static cartMap the
        // screen keeps.
        OpenOrderResponse open = UenApiClient.create().getOpenOrdersApi("open_order", prefs.getUserData().getContactMappingId(),
                "6119", prefs.getUserData().getToken(), prefs.getUserData().getPhone(), "6118").execute().body();
        // Either no line or a line at quantity "0" counts as removed.
        assertTrue(open.getRows().isEmpty() || "0".equals(open.getRows().get(0).getQty()));
    }
}
