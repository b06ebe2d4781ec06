/*
 * Drives the account screens through the real launcher against a local shop server that is shared
 * by every test in the class. The tests go through login, OTP resend by timer and by call,
 * validation of input, sign-up with a birth date, the profile-name sheet for a new number, logout,
 * launcher routing and the API host switch. Each flow starts at openLogin, which opens the
 * launcher and then the login activity it starts. Results are checked in three places: the
 * fragment in the onboarding frame, the intents AppHost.nextStarted hands back, and the app's
 * stored preferences.
 */
package com.cysara.activity;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.base.AppConstants;
import com.cysara.fragment.CompleteProfileFragment;
import com.cysara.fragment.OtpFragment;
import com.cysara.fragment.SignUpFragment;
import com.cysara.helper.DateUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.LocationModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import stub.server.ShopServer;

import static android.os.Looper.getMainLooper;
import static com.cysara.AppHost.nextStarted;
import static com.cysara.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens from the launcher, against the server stand-in: log in with an OTP, Truecaller
 * not usable, sign up, complete the profile name, log out, and the API host switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String STORE_SELECTOR = "com.cysara.activity.StoreSelectorActivity";
    /**
     * Kept static and set once in startServer, so that every test can ask the same server which
     * OTP it last sent to a number.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // TestShop.server() starts the server only on its first call in the JVM, so this reuses it
        // when another test class started it first.
        server = TestShop.server();
        AppHost.repliesOnTheMainThread();
    }

    /**
     * UenApiClient.BASE_URL is a static field. The host-switch test changes it, so it is put back
     * after each test; otherwise later tests would build requests for the other host.
     */
    @After
    public void backToTheServerStandIn() {
        UenApiClient.BASE_URL = AppConstants.baseUrl;
    }

    @Test
    public void logsInWithTheOtpResentAfterTheCountdownOrByCall() throws Exception {
        // Makes the account through the API first, so that the login below finds an existing user
        // whose display name can be checked at the end.
        signUpByApi("9800000001", "Asha Rao");
        OnBoardActivity activity = requestOtp("9800000001");
        // The first OTP is kept so that each wait below can tell when the server has sent a
        // different one.
        String first = server.lastOtpSentTo("9800000001");

        // Moves the main looper's clock on by 30 s before tapping resend. The test relies on
        // resend being accepted once that much time has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        activity.findViewById(R.id.otp_resend_txt).performClick();
        assertTrue(waitFor(() -> !first.equals(server.lastOtpSentTo("9800000001"))));
        String resent = server.lastOtpSentTo("9800000001");
        // The call button must also make the server send a new code, and the app confirms it with
        // a toast naming the number.
        activity.findViewById(R.id.voice_otp_btn).performClick();
        assertTrue(waitFor(() -> !resent.equals(server.lastOtpSentTo("9800000001"))));
        assertEquals("OTP sent to 9800000001", ShadowToast.getTextOfLatestToast());
        enterOtp(activity, server.lastOtpSentTo("9800000001"));

        // A successful OTP for a user who already has a name leads straight to the store selector
        // and closes the onboarding activity.
        assertEquals(STORE_SELECTOR, nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        UenPreferences preferences = new UenPreferences(activity);
        assertTrue(preferences.isLoggedIn());
        assertEquals("Asha Rao", preferences.getUserData().getDisplayName());
    }

    @Test
    public void refusesAnEmptyOrShortNumberAndAWrongOtp() throws Exception {
        OnBoardActivity activity = openLogin();
        activity.findViewById(R.id.login_txt).performClick();
        assertEquals("Enter mobile number", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.login_edt)).setText("98000");
        activity.findViewById(R.id.login_txt).performClick();
        assertTrue(waitFor(() -> "Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast())));

        requestOtp(activity, "9800000002");
        // Picks a code that cannot be the one sent: if the server sent "000000" the test enters
        // "000001", and otherwise it enters "000000".
        enterOtp(activity, server.lastOtpSentTo("9800000002").equals("000000") ? "000001" : "000000");
        assertTrue(waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new UenPreferences(activity).isLoggedIn());
    }

    @Test
    public void offersOtpWhenTruecallerIsNotUsable() throws Exception {
        OnBoardActivity activity = openLogin();

        // The alternative login row and its "or" divider are hidden, and only the OTP login button
        // stays shown.
        assertEquals(View.GONE, activity.findViewById(R.id.truecaller_login_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.or_txt).getVisibility());
        assertTrue(activity.findViewById(R.id.login_txt).isShown());
    }

    @Test
    public void signsUpWithABirthDateAndTheOtp() throws Exception {
        OnBoardActivity activity = openLogin();
        activity.findViewById(R.id.signup_txt).performClick();
        assertTrue(waitFor(() -> frame(activity) instanceof SignUpFragment));
        ((EditText) activity.findViewById(R.id.mobile_edt)).setText("9800000003");
        ((EditText) activity.findViewById(R.id.name_edt)).setText("Ravi Kumar");
        ((EditText) activity.findViewById(R.id.email_edt)).setText("ravi@example.com");
        // Tapping the birth-date field opens a DatePickerDialog, which becomes available once the
        // looper has run.
        activity.findViewById(R.id.dob_edt).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.signup_txt).performClick();
        assertTrue(waitFor(() -> frame(activity) instanceof OtpFragment));

        enterOtp(activity, server.lastOtpSentTo("9800000003"));

        assertEquals(STORE_SELECTOR, nextStarted().getComponent().getClassName());
        UenPreferences preferences = new UenPreferences(activity);
        assertEquals("Ravi Kumar", preferences.getUserData().getDisplayName());
        Calendar dob = Calendar.getInstance();
        dob.set(1990, Calendar.MAY, 20);
        // The expected value is built with the app's own DateUtil from a Calendar set to the same
        // day, so the test compares server-format strings rather than raw dates.
        assertEquals(DateUtil.convertToServerDate(dob.getTime()), preferences.getUserData().getDob());
    }

    @Test
    public void aNewUserCompletesTheProfileNameAfterTheOtp() throws Exception {
        // 9800000004 is not signed up first, so the OTP leads to the profile sheet rather than to
        // the store selector.
        OnBoardActivity activity = requestOtp("9800000004");
        enterOtp(activity, server.lastOtpSentTo("9800000004"));
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("shPrd") != null));
        CompleteProfileFragment sheet = (CompleteProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("shPrd");
        // The session is only marked logged in after the name is submitted.
        assertFalse(new UenPreferences(activity).isLoggedIn());

        ((EditText) sheet.getView().findViewById(R.id.name_edt)).setText("Meena Iyer");
        sheet.getView().findViewById(R.id.submit_btn).performClick();
        // the reply, then the success animation, whose end moves on
        assertTrue(waitFor(() -> {
            // Each poll moves the main looper on by 100 ms, so the animation's timed end is
            // reached while the test waits.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        }));

        assertEquals(STORE_SELECTOR, nextStarted().getComponent().getClassName());
        UenPreferences preferences = new UenPreferences(activity);
        assertTrue(preferences.isLoggedIn());
        assertEquals("Meena Iyer", preferences.getUserData().getDisplayName());
    }

    @Test
    public void logoutClearsTheSessionAndTheLauncherOpensLogin() throws Exception {
        signUpByApi("9800000005", "Kiran Das");
        OnBoardActivity activity = requestOtp("9800000005");
        enterOtp(activity, server.lastOtpSentTo("9800000005"));
        // Takes the store-selector intent off the queue, so that the next nextStarted returns the
        // intent started by the logout.
        nextStarted();

        NavigateUtil.navigateToLogin(activity, true);

        Intent login = nextStarted();
        assertEquals(OnBoardActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set in the intent's flag bits, so the login screen
        // replaces the whole task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        UenPreferences preferences = new UenPreferences(activity);
        assertFalse(preferences.isLoggedIn());
        assertEquals("", preferences.getUserData().getToken());
        // Checks again from the launcher: with the session cleared, it must finish itself and open
        // the login screen.
        openLogin();
    }

    @Test
    public void theLauncherHandsItsExtrasToTheStoreSelectorOrHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UenPreferences preferences = new UenPreferences(app);
        // The user is logged in but no store is chosen yet, so the launcher's first target is the
        // store selector.
        preferences.setLogin(true);
        // One push intent is used for both launches, and each launch must copy goToCart into the
        // intent it starts.
        Intent push = new Intent(app, SplashActivity.class).putExtra("goToCart", true);

        Robolectric.buildActivity(SplashActivity.class, push).setup();
        Intent selector = nextStarted();
        assertEquals(STORE_SELECTOR, selector.getComponent().getClassName());
        assertTrue(selector.getBooleanExtra("goToCart", false));

        LocationModel store = new LocationModel();
        store.setId("6119");
        preferences.setCurrentBusiness(store);
        // The preferences persist between the two launches, so once a store is saved the same
        // launch goes to HomeActivity instead.
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        Intent home = nextStarted();
        assertEquals("com.cysara.activity.HomeActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("goToCart", false));
    }

    @Test
    public void theHostListTicksTheHostInUseAndASwitchTakesEffectOnTheNextCall() throws Exception {
        OnBoardActivity activity = openLogin();

        // The host in use is at index 0 at first, and this switches the app to index 1.
        pickHost(activity, 0, 1);
        // built, not sent: that host is not on this machine
        assertEquals("storeapi.example", UenApiClient.create().getLoginApi("9800000006", "6118").request().url().host());

        // Index 1 being ticked now shows the switch was kept. Choosing 0 again sends the next OTP
        // request to the local server.
        pickHost(activity, 1, 0);
        requestOtp(activity, "9800000006");
        assertNotNull(server.lastOtpSentTo("9800000006"));
    }

    // --- the user's steps ---

    /** A user who is not logged in opens the app: the launcher leads to the login screen. */
    private OnBoardActivity openLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A launcher started without a session finishes itself at once. The intent it started is
        // then run as the login activity.
        assertTrue(AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).isFinishing());
        return (OnBoardActivity) AppHost.start(nextStarted());
    }

    private OnBoardActivity requestOtp(String mobile) throws Exception {
        OnBoardActivity activity = openLogin();
        requestOtp(activity, mobile);
        return activity;
    }

    private void requestOtp(OnBoardActivity activity, String mobile) throws Exception {
        ((EditText) activity.findViewById(R.id.login_edt)).setText(mobile);
        activity.findViewById(R.id.login_txt).performClick();
        // The OTP request counts as sent once the onboarding frame holds the OtpFragment.
        assertTrue(waitFor(() -> frame(activity) instanceof OtpFragment));
    }

    private void enterOtp(OnBoardActivity activity, String otp) {
        ((EditText) activity.findViewById(R.id.otp_edt)).setText(otp);
        // The OTP is verified on the tap, and each caller checks the outcome itself.
        activity.findViewById(R.id.otp_verify_txt).performClick();
    }

    /** Opens the host list, which ticks the host in use, and selects the one at index. */
    private void pickHost(OnBoardActivity activity, int ticked, int index) {
        activity.findViewById(R.id.host_txt).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // getSelectedIndex shows which host the list ticked when it opened, which is the host in
        // use.
        assertEquals(ticked, dialog.getSelectedIndex());
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the queued main-thread work, so that the host choice is applied before the caller
        // goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** An account with a name, made through the app's API client. */
    private void signUpByApi(String mobile, String name) throws Exception {
        UenApiInterface api = UenApiClient.create();
        api.getSignUpApi(mobile, "6118", "female", "", "", name).execute();
        // Validating the server's last OTP for the number completes the sign-up, so the account
        // exists before the UI touches it.
        api.getValidateOtpApi(mobile, "6118", server.lastOtpSentTo(mobile)).execute();
    }

    private static Fragment frame(OnBoardActivity activity) {
        // Returns whichever fragment currently fills the onboarding container; this is how the
        // tests see which step is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.onboard_frame);
    }
}
