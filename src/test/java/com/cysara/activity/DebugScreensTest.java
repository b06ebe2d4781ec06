/*
 * Checks four small screens one at a time, each built with Robolectric and read back through its
 * views. The debug screen echoes a message stored in preferences, and the location field filters
 * its suggestions. The order status screen formats the order passed in its intent. The draw-over
 * screen sends the user to the overlay settings and reports the outcome as its own result. The
 * draw-over tests set the overlay flag before setup because the screen asks the settings at start,
 * and they set it again before the answer arrives because the result it returns follows the flag
 * at that moment.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.model.OpenOrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug screen, the location demo, the order status screen and the draw-over permission screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void debugScreenShowsTheStoredDebugMessage() {
        // Stored before setup, so the message is already in preferences when the screen is created
        // and reads it.
        new UenPreferences(RuntimeEnvironment.getApplication()).setDebugMsg("feed took 3 s");
        Activity activity = Robolectric.setupActivity(DebugActivity.class);
        assertEquals("feed took 3 s", ((TextView) activity.findViewById(R.id.debug_txt)).getText().toString());
    }

    @Test
    public void locationDemoSuggestsNamesFromTheThirdLetter() {
        Activity activity = Robolectric.setupActivity(LocationActivity.class);
        AutoCompleteTextView field = activity.findViewById(R.id.autoCompleteTextView);
        ((android.widget.Filterable) field.getAdapter()).getFilter().filter("Man");
        // The filter is called directly, which skips the field's typing threshold, and it
        // publishes its results through the main looper, so the looper is idled before the count
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("Mango", field.getAdapter().getItem(0));
        // "Man" has exactly three letters, which is the threshold the field needs before it
        // suggests anything while typing.
        assertEquals(3, field.getThreshold());
    }

    @Test
    public void orderStatusShowsTheOrderItIsGiven() {
        OpenOrderModel order = new OpenOrderModel();
        order.setId("5012");
        order.setTotal("398.00");
        order.setQty("2");
        // The order travels as the "open_order_model" extra, and setup() runs the screen through
        // create, start and resume, so the views are filled before they are read.
        Activity activity = Robolectric.buildActivity(OrderStatusActivity.class,
                new Intent().putExtra("open_order_model", order)).setup().get();
        assertEquals("#5012", ((TextView) activity.findViewById(R.id.order_status_id)).getText().toString());
        assertEquals("₹398.00", ((TextView) activity.findViewById(R.id.order_status_price_txt)).getText().toString());
        // Unlike the cart's count text, this one has no trailing space.
        assertEquals("2 item(s)", ((TextView) activity.findViewById(R.id.order_status_qty_txt)).getText().toString());
    }

    @Test
    public void drawOverScreenAsksTheSettingsAndReturnsTheAnswer() {
        // With overlays not allowed, setup makes the screen ask the system settings, and that
        // started-for-result intent is the one read below.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<DrawOverPermissonActivity> controller = Robolectric.buildActivity(DrawOverPermissonActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The data Uri names this app's package, so the settings open on the app's own entry.
        assertEquals("package:com.cysara", asked.intent.getData().toString());

        // The permission is granted before the answer arrives, and the screen then returns
        // RESULT_OK even though the settings answered RESULT_CANCELED, so it goes by the setting
        // and not by the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The screen finishes right after it sets its result.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void drawOverScreenAnswersNoWhenTheUserDoesNotGrantIt() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<DrawOverPermissonActivity> controller = Robolectric.buildActivity(DrawOverPermissonActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // Overlays stay disallowed here, so the same cancelled answer now gives RESULT_CANCELED.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
