/*
 * Sends app feedback through the form. The first test ticks a topic, writes a note, picks a rating
 * and submits, then waits for the dialog that carries the server's thanks. The second test submits
 * with nothing ticked and an empty note, and expects a toast and no dialog. Each test signs in
 * with its own number before the screen is set up.
 */
package com.cysara.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cysara.OrderTestSession;
import com.cysara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Send app feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsTheFeedbackAndShowsTheServersThanks() throws Exception {
        // A number used only by this test, signed in before setup so the form has a user when it
        // is created.
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000035");
        Activity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // Idling runs the screen's posted startup work before its views are used.
        shadowOf(getMainLooper()).idle();

        ((CheckBox) activity.findViewById(R.id.menu_chk)).setChecked(true);
        ((EditText) activity.findViewById(R.id.desc_edt)).setText("More sides please");
        ((ViewGroup) activity.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        // The fifth rating child is clicked above, so a rating is chosen before submitting.
        activity.findViewById(R.id.submit_btn).performClick();

        // The reply arrives asynchronously after the click, so both the dialog and its message
        // view are awaited.
        OrderTestSession.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dia_msg) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your feedback", ((TextView) thanks.findViewById(R.id.dia_msg)).getText().toString());
    }

    @Test
    public void feedbackWithNoTopicTickedIsRefused() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000135");
        Activity activity = Robolectric.setupActivity(FeedbackActivity.class);
        shadowOf(getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.desc_edt)).setText("");
        activity.findViewById(R.id.submit_btn).performClick();
        // No topic is ticked and the note is empty, so the form refuses to submit and shows this
        // toast.
        assertEquals("Please select 1 or more options to submit feedback", ShadowToast.getTextOfLatestToast());
        // The refusal shows only the toast and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
