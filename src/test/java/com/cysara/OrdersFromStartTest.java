/*
 * Runs the app from its launch intent into HomeActivity, then clicks through to the orders,
 * profile, wallet, notification and feedback screens, checking which activity each click starts
 * and what it shows once the server's replies land. Each test first signs in through
 * OrderTestSession so that the launcher goes straight to home; the first test also places an order
 * so the history has exactly one row. AppHost.nextStarted collects the intent the app fired and
 * AppHost.start drives that activity to resumed, so each step waits for the activity before it.
 */
package com.cysara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.activity.FeedbackActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.MyOrderDetailActivity;
import com.cysara.activity.MyOrdersActivity;
import com.cysara.activity.NotificationActivity;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.order_action.OrderDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The orders and profile screens from the launcher, for a user who is logged in with a store chosen:
 * the home's drawer and tabs lead to them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersFromStartTest {

    /**
     * Because the prefs already hold a signed-in user and a store, the launcher has to hand off to
     * HomeActivity; any other screen fails the assertion.
     */
    private static Activity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppHost.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    /**
     * If no activity starts within 10 s, nextStarted returns null and the getComponent call
     * throws, failing the test there.
     */
    private static Activity follow(String expected) throws Exception {
        Intent next = AppHost.nextStarted();
        assertEquals(expected, next.getComponent().getClassName());
        return AppHost.start(next);
    }

    @Test
    public void fromHomeTheOrderHistoryLeadsToAnOrdersReadOnlyDetail() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000226");
        // One unit of a single item, so the history list below should hold exactly one order.
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1004\",\"qty\":\"1\"}]}");
        Activity home = home();

        home.findViewById(R.id.nav_my_orders_txt).performClick();
        Activity orders = follow(MyOrdersActivity.class.getName());
        RecyclerView list = orders.findViewById(R.id.my_orders_recycler);
        // The order history arrives asynchronously; waiting for a count of one also proves the
        // order placed above is listed.
        OrderTestSession.await(() -> list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out the list by itself, so measuring and laying it out at
        // 1080×1920 creates the child row clicked next.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.my_order_card).performClick();

        Activity detail = follow(MyOrderDetailActivity.class.getName());
        // Waits until call_store_ll exists and is visible, which this test takes as the sign that
        // the order details have loaded.
        OrderTestSession.await(() -> detail.findViewById(R.id.call_store_ll) != null
                && detail.findViewById(R.id.call_store_ll).getVisibility() == View.VISIBLE);
        // The detail screen must be for the order placed above, matched through the orderId extra
        // its intent carries.
        assertEquals(order.getOrderId(), detail.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void fromHomeTheProfileAndWalletTabsAndTheDrawerScreensOpen() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000130");
        Activity home = home();

        home.findViewById(R.id.home_tab_profile).performClick();
        // The profile tab should show the signed-in number with a +91- prefix once its data is
        // bound.
        OrderTestSession.await(() -> home.findViewById(R.id.phn_txt) != null
                && "+91-9000000130".equals(((TextView) home.findViewById(R.id.phn_txt)).getText().toString()));
        home.findViewById(R.id.home_tab_wallet).performClick();
        // The wallet balance text has to match the amount this user's account reports, formatted
        // with the rupee sign and a space.
        OrderTestSession.await(() -> home.findViewById(R.id.wallet_balance) != null
                && "₹ 50".equals(((TextView) home.findViewById(R.id.wallet_balance)).getText().toString()));

        // The drawer entries are clicked on home even after other activities have started, since
        // home's views stay attached under Robolectric.
        home.findViewById(R.id.nav_notifications_txt).performClick();
        Activity notifications = follow(NotificationActivity.class.getName());
        OrderTestSession.await(() -> ((RecyclerView) notifications.findViewById(R.id.notification_recycler))
                .getAdapter().getItemCount() > 0);
        // Feedback is checked only for its submit button, which needs no server reply to appear.
        home.findViewById(R.id.nav_feedback_txt).performClick();
        assertTrue(follow(FeedbackActivity.class.getName()).findViewById(R.id.submit_btn) != null);
    }
}
