package com.cysara.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Item detail (jobs 12 and 13): the item as getItemDetails gives it, its favourite mark, and a
 * plain item added and changed from the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
public class MenuItemDetailActivityTest {

    private static MenuItemDetailActivity open(String sectionId, int index) throws Exception {
        MainActivityTest.signIn("9833333333", "6119");
        Robolectric.buildActivity(HomeActivity.class).setup();
        MenuItemModel item = UenApiClient.create().getMenuItemsApi(sectionId).execute().body().getRows().get(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuItemDetailActivity.class);
        intent.putExtra("menu_item", item);
        intent.putExtra("parent_name", "Beverages");
        intent.putExtra("isApiDriven", true);
        return Robolectric.buildActivity(MenuItemDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aPlainItemIsAddedAndItsQuantityChangedInTheCartAndTheCartBar() throws Exception {
        MenuItemDetailActivity detail = open("104", 0);
        assertTrue(AppHost.waitFor(() -> "Cold Coffee".contentEquals(((TextView) detail.findViewById(R.id.item_name)).getText())));

        detail.findViewById(R.id.menu_add_txt).performClick();
        assertTrue(AppHost.waitFor(() -> DatabaseUtil.getCartItemByIdFromDb("1008") != null));
        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("1008").getQty());
        assertEquals("1008", HomeActivity.cartItemsList.getItems().get(0).getItemId());

        detail.findViewById(R.id.quantity_plus).performClick();
        AppHost.waitFor(() -> "2".equals(DatabaseUtil.getCartItemByIdFromDb("1008").getQty()));
        assertEquals("2", DatabaseUtil.getCartItemByIdFromDb("1008").getQty());
        assertEquals("2", ((TextView) detail.findViewById(R.id.quantity_value_edt)).getText().toString());

        detail.findViewById(R.id.quantity_minus).performClick();
        detail.findViewById(R.id.quantity_minus).performClick();
        AppHost.waitFor(() -> DatabaseUtil.getCartItemByIdFromDb("1008") == null);
        assertNull(DatabaseUtil.getCartItemByIdFromDb("1008"));
        assertTrue(HomeActivity.cartItemsList.getItems().isEmpty());
    }

    @Test
    public void theHeartMarksAndUnmarksAFavourite() throws Exception {
        MenuItemDetailActivity detail = open("104", 0);
        assertTrue(AppHost.waitFor(() -> "Cold Coffee".contentEquals(((TextView) detail.findViewById(R.id.item_name)).getText())));
        UenPreferences prefs = new UenPreferences(detail);

        detail.findViewById(R.id.like_img).performClick();
        assertTrue(AppHost.waitFor(() -> isFav(prefs)));
        detail.findViewById(R.id.like_img).performClick();
        assertTrue(AppHost.waitFor(() -> !isFav(prefs)));
    }

    private static boolean isFav(UenPreferences prefs) {
        try {
            return UenApiClient.create().getItemDetailsApi(prefs.getUserData().getId(), prefs.getUserData().getContactMappingId(),
                    "6119", prefs.getUserData().getToken(), "104", "1008").execute().body().getRows().getMenu().get(0).isFav();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
