/*
 * Checks the read-only order detail screen under Robolectric. A signed-in user places a one-item
 * order through OrderTestSession, and the detail activity is started with that order's id and the
 * read-only flag. Once loading finishes, the checkout bar must be hidden and the call-store bar
 * must dial the current business's number.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

/** A placed order's read-only detail and its call-store bar. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {

    @Test
    public void showsTheOrderReadOnlyWithTheCallStoreBar() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000027");
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1006\",\"qty\":\"1\"}]}");

        // "orderId" and "isReadOnly" are the extras this screen is started with; the history and
        // confirmation tests below expect the same pair in the intents they capture.
        Activity activity = Robolectric.buildActivity(MyOrderDetailActivity.class, new Intent()
                .putExtra("orderId", order.getOrderId()).putExtra("isReadOnly", true)).setup().get();
        // the bar shows once the order, with the store's number, has loaded
        OrderTestSession.await(() -> activity.findViewById(R.id.call_store_ll).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.checkout_ll).getVisibility());

        activity.findViewById(R.id.call_store_ll).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is "tel:" joined directly to the stored contact number, with nothing in
        // between.
        assertEquals("tel:" + prefs.getCurrentBusiness().getContactNumber(), dial.getDataString());
    }
}
