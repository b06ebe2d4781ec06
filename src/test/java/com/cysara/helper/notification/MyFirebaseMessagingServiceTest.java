package com.cysara.helper.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cysara.AppHost;
import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.MyOrderDetailActivity;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.UenPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push shows a notification whose tap opens the target its tg names. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The service is built through Robolectric so onMessageReceived has a real context for
        // posting notifications.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Intent push(String tg, String url) {
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com")
                .addData("tg", tg).addData("url", url)
                .addData("title", "Hello").addData("message", "From the shop").build());
        // Every push is read back from notification id 100. The helper returns the intent that
        // tapping it would fire.
        Notification shown = notifications.getNotification(100);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void anOrderPushOpensTheOrdersReadOnlyDetail() {
        // For an order push, the url field carries the order id.
        Intent tap = push("order", "5012");
        assertEquals(MyOrderDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("5012", tap.getStringExtra("orderId"));
        assertTrue(tap.getBooleanExtra("isReadOnly", false));
        assertTrue(tap.getBooleanExtra("isNotification", false));
    }

    @Test
    public void outletPushesOpenTheStoreSelectorWithTheirTarget() {
        // For "outlet", the url is the locality. For "outlet_menu", it is passed as business_uri.
        // A "web" push keeps both tg and url for the screen it opens.
        Intent outlet = push("outlet", "Hill View");
        assertEquals(StoreSelectorActivity.class.getName(), outlet.getComponent().getClassName());
        assertEquals("Hill View", outlet.getStringExtra("locality"));
        Intent menu = push("outlet_menu", "6120");
        assertEquals("6120", menu.getStringExtra("business_uri"));
        Intent web = push("web", "https://shop.example/offer");
        assertEquals("web", web.getStringExtra("tg"));
        assertEquals("https://shop.example/offer", web.getStringExtra("url"));
    }

    @Test
    public void anUntargetedPushShowsNothing() {
        // Without a tg, no notification is posted at all.
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm.googleapis.com").addData("title", "No target").build());
        assertEquals(0, notifications.size());
    }

    @Test
    public void aWebPushOpensItsPageAndACartPushTheCurrentStoresCartTab() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000038");
        // Opening the web push's target starts the web view with the pushed url.
        AppHost.start(push("web", "https://shop.example/offer"));
        Intent page = AppHost.nextStarted();
        assertEquals("com.thefinestartist.finestwebview.FinestWebViewActivity", page.getComponent().getClassName());
        assertEquals("https://shop.example/offer", page.getStringExtra("finest.url"));

        // A cart push needs a signed-in user. It ends at the home with the cart in the tab
        // container.
        AppHost.start(push("cart", ""));
        Intent home = AppHost.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = (HomeActivity) AppHost.start(home);
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.home_tab_container) instanceof CartFragment));
    }

    @Test
    public void aNewTokenIsKeptAsTheRegistrationId() {
        // A refreshed token is saved as the registration id.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", new UenPreferences(RuntimeEnvironment.getApplication()).getRegId());
    }
}
