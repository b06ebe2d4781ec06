/*
 * Checks the confirmation screen shown after an order. The screen is started with the placed
 * order's id, loads that order, and must show its id, total, one line item and the "View Order
 * Details" button. Tapping that button opens the read-only detail and finishes the confirmation.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/** A placed order's confirmation. */
@RunWith(RobolectricTestRunner.class)
public class OrderSuccessActivityTest {

    /**
     * Reads a view's text as a String; the cast throws if the id is not a TextView, and a missing
     * view gives a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderAndOpensItsReadOnlyDetail() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000024");
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1004\",\"qty\":\"2\"}]}");

        Activity activity = Robolectric.buildActivity(OrderSuccessActivity.class,
                new Intent().putExtra("orderId", order.getOrderId())).setup().get();
        // The null guard lets the wait poll before the view exists; the id text matching "#" plus
        // the order id marks the order as loaded.
        OrderTestSession.await(() -> activity.findViewById(R.id.order_id) != null
                && ("#" + order.getOrderId()).equals(text(activity, R.id.order_id)));
        assertEquals("₹" + order.getTotalAmt(), text(activity, R.id.total));
        LinearLayout items = activity.findViewById(R.id.menu_items_ll);
        // One child per order line, not per unit: item 1004 at quantity 2 still gives a single
        // row.
        assertEquals(1, items.getChildCount());
        assertEquals("Veg Burger", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("View Order Details", text(activity, R.id.cta_txt));

        activity.findViewById(R.id.cta_card).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getOrderId(), detail.getStringExtra("orderId"));
        assertTrue(detail.getBooleanExtra("isReadOnly", false));
        // The confirmation finishes itself when it hands off to the detail screen.
        assertTrue(activity.isFinishing());
    }
}
