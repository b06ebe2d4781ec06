/*
 * Checks the order history screen. After one order is placed, the list must hold exactly that
 * order, and its row must show the id, price and type. A tap on the row must open the detail
 * screen in read-only mode. A second case checks the empty state for a user who places no order.
 * Both wait through OrderTestSession.await because the list fills only after the history call
 * answers.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.order_action.OrderDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order history; a row opens the order's read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    @Test
    public void listsTheUsersOrdersAndATapOpensTheDetail() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000026");
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1008\",\"qty\":\"1\"}]}");

        Activity activity = Robolectric.setupActivity(MyOrdersActivity.class);
        RecyclerView list = activity.findViewById(R.id.my_orders_recycler);
        // Waiting for a count of exactly one relies on this signed-in number having only the order
        // placed just above.
        OrderTestSession.await(() -> list.getAdapter().getItemCount() == 1);
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // below would be null without this fixed 1080 by 1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // Row texts prefix the id with "#" and the total with "₹", so the expected strings are
        // built the same way from the placed order.
        assertEquals("#" + order.getOrderId(), ((TextView) row.findViewById(R.id.order_id_txt)).getText().toString());
        assertEquals("₹" + order.getTotalAmt(), ((TextView) row.findViewById(R.id.order_price_txt)).getText().toString());
        assertEquals("Delivery", ((TextView) row.findViewById(R.id.order_type_txt)).getText().toString());

        row.findViewById(R.id.my_order_card).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getOrderId(), detail.getStringExtra("orderId"));
        assertTrue(detail.getBooleanExtra("isReadOnly", false));
    }

    @Test
    public void aUserWithNoOrdersSeesTheEmptyState() throws Exception {
        // This number places no order in this test, so the history should come back with nothing
        // to list.
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000126");
        Activity activity = Robolectric.setupActivity(MyOrdersActivity.class);
        // The loading view leaving the screen marks the history call as answered, and only then is
        // the no-data view checked.
        OrderTestSession.await(() -> activity.findViewById(R.id.gif_ll).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_ll).getVisibility());
    }
}
