/*
 * Opens the tracking screen for an order placed for a signed-in user, and checks the header, the
 * delivery-code row and the 10-second tracking timer. It also checks that "Get code" shows the
 * rider's code only after the server marks the order dispatched. The call and view-order taps are
 * checked through the intents the activity starts.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.order_action.OrderDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Track an order, and call its outlet. */
@RunWith(RobolectricTestRunner.class)
public class ActiveOrdersDetailActivityTest {

    /**
     * Reads a TextView's text as a String, so it can be compared with assertEquals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tracksTheOrderOnItsTimerAndAsksForTheDeliveryCode() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000025");
        // One line for item 1007 with qty 3, which the subtitle must show as "3 items".
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1007\",\"qty\":\"3\"}]}");

        Activity activity = Robolectric.buildActivity(ActiveOrdersDetailActivity.class,
                new Intent().putExtra("order_data", order)).setup().get();
        // The first tracking answer shows the delivery-code row (the order is not in rider flow "2").
        OrderTestSession.await(() -> activity.findViewById(R.id.otp_ll) != null
                && activity.findViewById(R.id.otp_ll).getVisibility() == View.VISIBLE);
        // The title is built from the order id that came back from placing the order.
        assertEquals("ORDER #" + order.getOrderId(), text(activity, R.id.title));
        assertEquals("3 items", text(activity, R.id.subtitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generate_otp_txt).getVisibility());

        // The tracking call repeats every 10 s and schedules the next one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The time until the next scheduled main-looper task is its uptime minus the current
        // uptime. Once 10 s have passed, the call that fired must have scheduled the next one more
        // than 9 s and at most 10 s away.
        Duration next = shadowOf(getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis()));
        assertTrue(next.compareTo(Duration.ofSeconds(9)) > 0 && next.compareTo(Duration.ofSeconds(10)) <= 0);

        // The server shares no code before the order is out for delivery: "Get code" stays offered.
        activity.findViewById(R.id.generate_otp_txt).performClick();
        // The progress bar appears as soon as "Get code" is tapped and hides when the reply has
        // been handled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        OrderTestSession.await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.otp_value_txt).getVisibility());
        // Once the rider picks the order up, the same button shows the code the rider will ask for.
        String code = TestShop.server().dispatch(order.getOrderId());
        activity.findViewById(R.id.generate_otp_txt).performClick();
        OrderTestSession.await(() -> activity.findViewById(R.id.otp_value_txt).getVisibility() == View.VISIBLE);
        assertEquals(code, text(activity, R.id.otp_value_txt));
        // Once the code is shown, the "Get code" button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.generate_otp_txt).getVisibility());

        activity.findViewById(R.id.rest_info_ll).performClick();
        // Tapping the outlet row opens the dialer with tel: followed by the current business's
        // contact number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + prefs.getCurrentBusiness().getContactNumber(), dial.getDataString());

        activity.findViewById(R.id.view_order).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getOrderId(), detail.getStringExtra("orderId"));
        // The order-detail screen is opened with the order id and read-only mode turned on.
        assertTrue(detail.getBooleanExtra("isReadOnly", false));
    }
}
