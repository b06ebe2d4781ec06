/*
 * Checks the rating screen, which is started with a RatingOrderData in the "rating_model" extra. A
 * submit without stars must be refused with a toast. A submit with stars goes to the server, whose
 * toast answer decides the outcome: an undelivered order is rejected and the screen stays open,
 * while a delivered one rated four stars is accepted and the rate-us dialog follows. A third case
 * drives the home screen's pending-rating check, which opens this screen and records the hour so a
 * repeat within the same hour opens nothing.
 */
package com.cysara.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.fragment.CartShopper;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.rating.RatingOrderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rate an order. */
@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    @Test
    public void sendsStarsAndCommentAndShowsTheServersAnswer() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000028");
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1009\",\"qty\":\"1\"}]}");
        // The id names the order being rated; the name, locality and city fill the header texts
        // checked below.
        RatingOrderData data = new RatingOrderData();
        data.setId(order.getOrderId());
        data.setName("Cysara Old Market");
        data.setLocality("old market");
        data.setCity("northbridge");

        Activity activity = Robolectric.buildActivity(RatingActivity.class,
                new Intent().putExtra("rating_model", data)).setup().get();
        assertEquals("Order: #" + order.getOrderId(), ((TextView) activity.findViewById(R.id.order_rating_txt)).getText().toString());
        // Locality and city are each shown with a leading capital and joined by ", ": "old market"
        // and "northbridge" become "Old market, Northbridge".
        assertEquals("Old market, Northbridge", ((TextView) activity.findViewById(R.id.loc_rating_txt)).getText().toString());

        activity.findViewById(R.id.submit_txt).performClick();
        // With the bar still at zero stars the click is refused locally, so the toast is read at
        // once without waiting.
        assertEquals("Please select rating to submit feedback", ShadowToast.getTextOfLatestToast());

        ((RatingBar) activity.findViewById(R.id.rating_bar_new)).setRating(4);
        ((EditText) activity.findViewById(R.id.cmt_edt)).setText("Quick and hot");
        activity.findViewById(R.id.submit_txt).performClick();
        // The stand-in takes ratings of delivered orders only; this one is still open.
        OrderTestSession.await(() -> "You can rate this order once it is delivered".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected submit leaves the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDeliveredOrderRatedThreeStarsOrMoreOffersTheRateUsDialog() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000128");
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1009\",\"qty\":\"1\"}]}");
        // Marking the order delivered on the test server is what lets the later submit be
        // accepted.
        TestShop.server().deliver(order.getOrderId());
        RatingOrderData data = new RatingOrderData();
        data.setId(order.getOrderId());

        Activity activity = Robolectric.buildActivity(RatingActivity.class,
                new Intent().putExtra("rating_model", data)).setup().windowFocusChanged(true).get();
        ((RatingBar) activity.findViewById(R.id.rating_bar_new)).setRating(4);
        ((EditText) activity.findViewById(R.id.cmt_edt)).setText("Quick and hot");
        activity.findViewById(R.id.submit_txt).performClick();
        OrderTestSession.await(() -> "Feedback Submitted!".equals(ShadowToast.getTextOfLatestToast()));

        Dialog rateUs = ShadowDialog.getLatestDialog();
        // Four stars meets the three-or-more threshold, so the dialog titled "Love it?" is
        // expected; its negative button closes it, and the screen must then be finishing.
        assertEquals("Love it?", ((MaterialDialog) rateUs).getTitleView().getText().toString());
        ((MaterialDialog) rateUs).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingRatingInTheHomeFeedOpensTheRatingScreenOnceAnHour() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000228");
        OrderDetailsModel order = OrderTestSession.placeOrder(prefs, "{\"items\":[{\"itemId\":\"1009\",\"qty\":\"1\"}]}");
        TestShop.server().deliver(order.getOrderId());

        // Storing -1 as the last fetch hour makes the home's rating check due; the wait below ends
        // when the home writes an hour back, which shows the check ran.
        prefs.setRatingFetchHour(-1);
        HomeActivity home = CartShopper.startHome().get();
        OrderTestSession.await(() -> prefs.getRatingFetchHour() != -1);
        Intent rating = shadowOf(home).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        // The started screen carries the delivered order's id inside the serialized
        // RatingOrderData, under the same "rating_model" extra the rating screen reads.
        assertEquals(order.getOrderId(), ((RatingOrderData) rating.getSerializableExtra("rating_model")).getId());

        // Within the same hour the same pending rating opens nothing more.
        home.handleRatingResponse(UenApiClient.create().getOrderRating(prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken(), "pending", "", "", "").execute().body());
        // The pending-rating response is fetched synchronously with execute() and passed straight
        // to the home's handler; with the hour already stored, no further screen may be started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
