/*
 * Robolectric tests of profile editing. Each test signs in its own phone number through
 * OrderTestSession and fills the form in UpdateProfileActivity. After a save it waits for the
 * "Profile updated" toast, then reads the result from the server through UenApiClient, from the
 * stored user data, or from a fresh activity. pickDate opens the date dialog on a field and
 * confirms a date. The tests show that a name-only edit, or a save without picking the dates
 * again, keeps the stored dates, and that a malformed email is refused.
 */
package com.cysara.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    /**
     * Clicking the field opens a DatePickerDialog; idling lets it show so getLatestDialog returns
     * it, and a second idle runs the positive button's callback.
     */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesNameEmailGenderAndDatesShowsThemBackAndANameEditKeepsTheDates() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000031");
        Activity activity = Robolectric.setupActivity(UpdateProfileActivity.class);
        // The phone number comes from the signed-in user and is shown with a "+91-" prefix.
        assertEquals("+91-9000000031", text(activity, R.id.phn_txt));

        ((EditText) activity.findViewById(R.id.edit_txt_name)).setText("Asha Rao");
        ((EditText) activity.findViewById(R.id.edit_txt_email)).setText("asha@example.com");
        activity.findViewById(R.id.female_rd).performClick();
        pickDate(activity, R.id.edit_txt_dob, 1990, 2, 5);
        pickDate(activity, R.id.edit_txt_anni, 2015, 10, 20);
        // DatePickerDialog months count from zero, so month 2 is March and the field shows
        // day-month-year without padding: "5-3-1990".
        assertEquals("5-3-1990", text(activity, R.id.edit_txt_dob));
        activity.findViewById(R.id.btn_save).performClick();
        // Saving goes to the server, so the test polls for the toast instead of checking once.
        OrderTestSession.await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));

        UserModel saved = saved(prefs);
        assertEquals("Asha Rao", saved.getDisplayName());
        assertEquals("asha@example.com", saved.getEmail());
        assertEquals("female", saved.getGender());
        // The server keeps the zero-padded year-month-day form: picker values 1990, 2, 5 become
        // "1990-03-05".
        assertEquals("1990-03-05", saved.getDob());
        assertEquals("2015-11-20", saved.getAnniversary());

        // A fresh activity loads the saved values, and its date field shows the stored
        // "1990-03-05" form rather than the picker's format.
        Activity again = Robolectric.setupActivity(UpdateProfileActivity.class);
        assertEquals("Asha Rao", text(again, R.id.edit_txt_name));
        assertEquals("asha@example.com", text(again, R.id.edit_txt_email));
        assertEquals("1990-03-05", text(again, R.id.edit_txt_dob));

        // The reset clears the earlier toast so the next await waits for this save's toast.
        ShadowToast.reset();
        ((EditText) again.findViewById(R.id.edit_txt_name)).setText("Asha R");
        again.findViewById(R.id.btn_save).performClick();
        OrderTestSession.await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha R", saved(prefs).getDisplayName());
        // The dates were not picked again in this activity, yet the server still holds both.
        assertEquals("1990-03-05", saved(prefs).getDob());
        assertEquals("2015-11-20", saved(prefs).getAnniversary());
    }

    @Test
    public void aSaveWithoutPickingTheDatesAgainKeepsTheStoredDates() throws Exception {
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000231");
        Activity activity = Robolectric.setupActivity(UpdateProfileActivity.class);
        ((EditText) activity.findViewById(R.id.edit_txt_name)).setText("Ravi");
        activity.findViewById(R.id.male_rd).performClick();
        pickDate(activity, R.id.edit_txt_dob, 1990, 2, 5);
        pickDate(activity, R.id.edit_txt_anni, 2015, 10, 20);
        activity.findViewById(R.id.btn_save).performClick();
        OrderTestSession.await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // Saves an untouched form opened on the profile stored by the first save.
        Robolectric.setupActivity(UpdateProfileActivity.class).findViewById(R.id.btn_save).performClick();
        OrderTestSession.await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // Read from local preferences, so the save must also have refreshed the stored user data.
        assertEquals("1990-03-05", prefs.getUserData().getDob());
        assertEquals("2015-11-20", prefs.getUserData().getAnniversary());
    }

    /** The profile the server keeps. */
    private static UserModel saved(UenPreferences prefs) throws Exception {
        // Fetches the profile for business "6118" with the user's id, mapping id and token, and
        // returns the first row of the reply.
        return UenApiClient.create().getUserProfileApi("6118", prefs.getUserData().getId(),
                prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken()).execute().body().getRows().get(0);
    }

    @Test
    public void anInvalidEmailIsRefused() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000131");
        Activity activity = Robolectric.setupActivity(UpdateProfileActivity.class);
        ((EditText) activity.findViewById(R.id.edit_txt_name)).setText("Asha");
        ((EditText) activity.findViewById(R.id.edit_txt_email)).setText("asha@");
        activity.findViewById(R.id.male_rd).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        // Asserted without waiting, since the refusal toast is shown as soon as save is clicked.
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
    }
}
