/*
 * Robolectric tests that drive the store selector from the splash screen. Each test signs in
 * through TestShop and may seed the cart or location tables first. It then launches SplashActivity
 * through start, follows it to StoreSelectorActivity and clicks rows. It checks the current
 * business in preferences, the stored locations and cart, and the next started activity. The click
 * and waitForText helpers poll through AppHost.waitFor until a shown TextView carries the wanted
 * text, because server replies arrive asynchronously. driveDexter steps through the activity
 * Dexter starts for the location permission; it must run after the location row is clicked and
 * before a fix is simulated.
 */
package com.cysara.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.LocationModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the store to order from, against the shop's server stand-in, from the launcher
 * with a logged-in user who has not chosen a store yet.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSelectorActivityTest {

    /**
     * Both fields are reassigned before every test by logIn.
     */
    private Application app;
    private UenPreferences preferences;

    /**
     * Runs before each test so every test starts signed in; the returned preferences are where the
     * chosen business is read back.
     */
    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        preferences = TestShop.logIn("9800000007");
    }

    @Test
    public void pickingAnOutletMakesItCurrentAndDefaultEmptiesTheOldCartAndOpensHome() throws Exception {
        // The cart row belongs to business 6120 while the store picked below is 6119, so switching
        // stores must remove it.
        DatabaseUtil.addCartItemToDb(preferences, new CartItemModel("1001", "1", null, "6120", "199", "199", "0"));
        // cartItemsList is reached statically on HomeActivity, so its items outlive any one
        // activity; seeding it shows the switch clears this list too, not only the database.
        HomeActivity.cartItemsList.getItems().add(new CartItemV2("1001", "1", "0", null));
        StoreSelectorActivity activity = start(null);

        // Matches the header_ll row that holds a shown TextView with the store name.
        click(activity, "Old Market Kitchen", R.id.header_ll);

        assertEquals("6119", preferences.getCurrentBusiness().getId());
        // The picked store is also stored locally with its default flag set to "1".
        assertEquals("1", savedStore("6119").getIsDefault());
        assertTrue(DatabaseUtil.getAllCartItemsFromDb().isEmpty());
        // the lines the cart would send to the new store's server go as well
        assertTrue(HomeActivity.cartItemsList.getItems().isEmpty());
        assertHomeOpened(activity);
    }

    @Test
    public void aFavouriteOfTheSameStoreKeepsTheCart() throws Exception {
        // A saved location is seeded so the selector lists it; its row shows locality and city
        // joined, hence the "Harbour, Eastport" text clicked below.
        LocationModel harbour = new LocationModel();
        harbour.setId("6121");
        harbour.setName("Harbour Kitchen");
        harbour.setLocality("Harbour");
        harbour.setCity("Eastport");
        DatabaseUtil.addLocationToDb(harbour);
        // This cart line is for 6121, the same business that gets picked.
        DatabaseUtil.addCartItemToDb(preferences, new CartItemModel("1001", "1", null, "6121", "199", "199", "0"));
        StoreSelectorActivity activity = start(null);

        click(activity, "Harbour, Eastport", R.id.header_ll);

        assertEquals("6121", preferences.getCurrentBusiness().getId());
        // The single cart row survives because its business matches the new current store.
        assertEquals(1, DatabaseUtil.getAllCartItemsFromDb().size());
        assertHomeOpened(activity);
    }

    @Test
    public void theNearestStoreToTheDevicesFixCanBePicked() throws Exception {
        // With both permissions already granted on the application shadow, Dexter may answer
        // without starting its activity, which driveDexter allows for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so the activity has a provider to take the simulated fix from.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StoreSelectorActivity activity = start(null);

        click(activity, "Select your location", R.id.header_ll);
        driveDexter(activity, PackageManager.PERMISSION_GRANTED);
        // The fix is simulated only after driveDexter has idled the looper through the permission
        // callbacks.
        shadowOf(locationManager).simulateLocation(fix(18.5204, 73.8567));

        // Stores near the fix appear as select_acc_ll rows, not header_ll rows.
        click(activity, "Old Market Kitchen", R.id.select_acc_ll);
        assertEquals("6119", preferences.getCurrentBusiness().getId());
        assertEquals("1", savedStore("6119").getIsDefault());
        assertHomeOpened(activity);
    }

    @Test
    public void aCityFromTheGridListsItsStores() throws Exception {
        StoreSelectorActivity activity = start(null);
        // Opens the city grid; the next click picks a city cell by its loc_city_txt view.
        click(activity, "Choose your city", R.id.choose_city_txt);

        click(activity, "Eastport", R.id.loc_city_txt);

        click(activity, "Harbour Kitchen", R.id.select_acc_ll);
        assertEquals("6121", preferences.getCurrentBusiness().getId());
        assertHomeOpened(activity);
    }

    @Test
    public void aPermanentlyDeniedPermissionPointsToTheSettings() throws Exception {
        StoreSelectorActivity activity = start(null);

        click(activity, "Select your location", R.id.header_ll);
        // A denial must produce both the toast and the "Need Permission(s)" dialog.
        driveDexter(activity, PackageManager.PERMISSION_DENIED);

        assertEquals("Location is required to fetch the nearest stores", ShadowToast.getTextOfLatestToast());
        assertEquals("Need Permission(s)", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void noFixLeadsToTheAppSettingsPrompt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS and network providers both off there is no fix. The first dialog's negative
        // button then leads to the permission prompt, whose positive button opens this app's
        // details screen in Settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        StoreSelectorActivity activity = start(null);

        click(activity, "Select your location", R.id.header_ll);
        driveDexter(activity, PackageManager.PERMISSION_GRANTED);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run and the next dialog be shown before getLatestDialog is
        // read.
        shadowOf(getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Need Permission(s)", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void aLocalityWithNoStoresShowsTheNoDataText() throws Exception {
        Bundle extras = new Bundle();
        // The extra rides on the splash intent and reaches the selector through start.
        extras.putString("locality", "Nowhere");
        StoreSelectorActivity activity = start(extras);

        // The text only appears after the server reply, so it is waited for rather than looked up
        // once.
        TextView noData = (TextView) waitForText(activity, "No Stores Found!");
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void aBusinessUriOpensThatStoresHomeAtOnce() throws Exception {
        Bundle extras = new Bundle();
        // With a business URI the selector skips the list and starts Home straight away, passing
        // this extra and goToCart on.
        extras.putString("business_uri", "cysara-hill-view");
        extras.putBoolean("goToCart", true);
        StoreSelectorActivity activity = start(extras);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("cysara-hill-view", home.getStringExtra("business_uri"));
        assertTrue(home.getBooleanExtra("goToCart", false));
    }

    /** From the start: the launcher, with a logged-in user and no store chosen yet, opens the selector. */
    private StoreSelectorActivity start(Bundle extras) throws Exception {
        // The extras are placed on the splash intent, so any value the selector sees must be
        // passed on by SplashActivity.
        Intent launch = new Intent(app, SplashActivity.class);
        if (extras != null) {
            launch.putExtras(extras);
        }
        AppHost.start(launch);
        // nextStarted yields what the splash launched; the assertion fails the test if the splash
        // routed anywhere but the selector.
        Intent intent = AppHost.nextStarted();
        assertEquals(StoreSelectorActivity.class.getName(), intent.getComponent().getClassName());
        return (StoreSelectorActivity) AppHost.start(intent);
    }

    /** Runs the DexterActivity the app started and answers the system's permission request. */
    private void driveDexter(StoreSelectorActivity activity, int answer) {
        // Lets the click's posted work run so Dexter's start request is recorded before it is
        // read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return; // Dexter answered from the granted permissions without its activity
        }
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // Only a denial is sent explicitly; a grant relies on permissions already granted on the
        // application shadow.
        if (answer == PackageManager.PERMISSION_DENIED) {
            // Each requested permission gets the same result, with the array sized to the request,
            // e.g. two asked permissions give two PERMISSION_DENIED entries.
            String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
            int[] results = new int[asked.length];
            Arrays.fill(results, answer);
            dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, results);
        }
        // Lets Dexter's callback reach the selector before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a GPS-provider Location stamped with the current wall-clock time.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Consumes the next started intent, so it has to be called after any other
     * getNextStartedActivity check in the same test.
     */
    private void assertHomeOpened(StoreSelectorActivity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * Linear scan of the stored locations; returns null when no id matches.
     */
    private static LocationModel savedStore(String id) {
        for (LocationModel model : DatabaseUtil.getAllLocationFromDb()) {
            if (id.equals(model.getId())) {
                return model;
            }
        }
        return null;
    }

    /** Clicks the view of the given id that shows this text, once it is shown. */
    private static void click(StoreSelectorActivity activity, String text, int id) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The lambda's result is discarded, so row is searched once more after the wait.
        assertTrue("not shown: " + text, AppHost.waitFor(() -> row(root, text, id) != null));
        row(root, text, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the outermost view, searching depth-first from the root, that has the given id and a
     * shown TextView with the text somewhere in its subtree. For example, a header_ll layout
     * containing "Old Market Kitchen" is returned itself rather than its TextView.
     */
    private static View row(View view, String text, int id) {
        View shown = find(view, text);
        if (shown == null) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper until a shown TextView has this text (server replies land there). */
    private static View waitForText(StoreSelectorActivity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        assertTrue("not shown: " + text, AppHost.waitFor(() -> find(root, text) != null));
        return find(root, text);
    }

    /**
     * Depth-first in child order, returning the first match; isShown needs the view and all its
     * ancestors visible, and contentEquals compares characters only, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
