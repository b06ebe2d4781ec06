/*
 * Covers the address list and form for a signed-in shopper: a locality spinner must be chosen
 * first, fields are validated, and an address is saved, edited and returned as the chosen result.
 * A second path saves through the form while a map is shown. A third uses a store whose form hides
 * the locality choice and offers a place search. There a place is found through a shadowed
 * Geocoder that answers from a list the test fills, and its city, pincode and latitude end up in
 * the saved address. Screens are moved between through AppHost's started intents, and results are
 * read or delivered through Robolectric's activity shadows.
 */
package com.cysara.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.fragment.CartShopper;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.AddressModel;
import com.cysara.model.LocationModel;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddressActivityTest {

    /**
     * Sets an EditText's text by view id on the given activity.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressRefusingAnEmptyFieldThenChoosesAndEditsIt() throws Exception {
        CartShopper.signIn(RuntimeEnvironment.getApplication());
        Activity home = CartShopper.startHome().get();
        NavigateUtil.navigateToAddressListWithResult(home, true, null);
        Activity list = AppHost.start(AppHost.nextStarted());
        // A freshly signed-in shopper has no addresses, so the list shows its empty panel first.
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE));

        list.findViewById(R.id.add_me_txt).performClick();
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.locality_spinner) != null));
        // the form waits for a locality, whose spinner is shown
        Spinner localities = list.findViewById(R.id.locality_spinner);
        // The house field stays hidden until a locality is picked, and picking item 2 shows it.
        assertTrue(localities.isShown() && !list.findViewById(R.id.house_edt).isShown());
        localities.setSelection(2);
        assertTrue(list.findViewById(R.id.house_edt).isShown());
        type(list, R.id.mobile_edt, "9812345678");
        list.findViewById(R.id.save_address_txt).performClick();
        // With only the mobile filled in, the first empty field reported is the email.
        assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());

        type(list, R.id.email_edt, "asha@mail.example");
        type(list, R.id.house_edt, "Flat 4, Lake View");
        type(list, R.id.landmark_edt, "Near the clock tower");
        list.findViewById(R.id.home).performClick();
        list.findViewById(R.id.save_address_txt).performClick();
        RecyclerView addresses = list.findViewById(R.id.address_recycler);
        // The save has finished once the list holds exactly one address and that address's select
        // button has been laid out.
        assertTrue(AppHost.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1
                && list.findViewById(R.id.select_button) != null));

        list.findViewById(R.id.edit_address_text).performClick();
        Activity edit = AppHost.start(AppHost.nextStarted());
        assertEquals("Flat 4, Lake View", ((EditText) edit.findViewById(R.id.house_edt)).getText().toString());
        // The edit screen opens with the saved locality, still at spinner position 2.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.locality_spinner)).getSelectedItemPosition());
        type(edit, R.id.landmark_edt, "Opposite the park");
        edit.findViewById(R.id.save_address_txt).performClick();
        // The latest toast is the assertion message, so a refused save shows why the screen did
        // not finish.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppHost.waitFor(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        list.findViewById(R.id.select_button).performClick();
        // Selecting an address sets AppConstants.versionCode as the result code and puts the
        // AddressModel in the result intent under addressModelKey.
        assertEquals(AppConstants.versionCode, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        AddressModel chosen = (AddressModel) result.getSerializableExtra(AppConstants.addressModelKey);
        assertNotNull(chosen);
        assertEquals("Flat 4, Lake View", chosen.getAddress1());
    }

    @Test
    public void withoutPlayServicesTheMapStaysBlankAndTheAddressFormStillSaves() throws Exception {
        CartShopper.signIn(RuntimeEnvironment.getApplication());
        // Both location permissions are granted, so the form can show its map area.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = CartShopper.startHome().get();
        NavigateUtil.navigateToAddAddressToEditWithResult(home, null);
        Activity form = AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.map_view) != null));
        // The map container is visible even though the map inside it stays blank.
        assertEquals(View.VISIBLE, form.findViewById(R.id.map_rl).getVisibility());

        type(form, R.id.mobile_edt, "9812345678");
        type(form, R.id.email_edt, "asha@mail.example");
        type(form, R.id.house_edt, "Flat 4, Lake View");
        type(form, R.id.locality_edt, "Old Market");
        type(form, R.id.landmark_edt, "Near the clock tower");
        form.findViewById(R.id.work).performClick();
        form.findViewById(R.id.save_address_txt).performClick();
        // The form closes with RESULT_OK after a save with every field filled and the work type
        // chosen.
        assertTrue(AppHost.waitFor(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /**
     * The device's geocoder, which Robolectric leaves without places: it knows the places a test
     * gives it, by a word of their address and by their position.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a test can add places before the activity that looks them up exists.
         */
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so the app's Geocoder.isPresent check passes.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address place : places) {
                // Matches a case-insensitive substring of the first address line: "mill road"
                // finds "7 Mill Road, Riverside, Westfield 560001".
                if (place.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) found.add(place);
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address place : places) {
                // Positions are compared with exact double equality, so only 12.972, 77.595 finds
                // the mill.
                if (place.getLatitude() == latitude && place.getLongitude() == longitude) found.add(place);
            }
            return found;
        }
    }

    /**
     * Riverside Kitchen's city has no localities, so the server turns locality mapping off and
     * adding an address opens the map flow; the map stays blank here (no Play services).
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void inTheMapFlowAPlaceFoundBySearchIsReverseGeocodedIntoTheSavedAddress() throws Exception {
        Address mill = new Address(Locale.ROOT);
        mill.setAddressLine(0, "7 Mill Road, Riverside, Westfield 560001");
        mill.setLocality("Westfield");
        mill.setPostalCode("560001");
        mill.setLatitude(12.972);
        mill.setLongitude(77.595);
        DeviceGeocoder.places.add(mill);
        UenPreferences prefs = CartShopper.signIn(RuntimeEnvironment.getApplication());
        // Sets the current business to the store whose id is "6122", taken from the server's store
        // list.
        for (LocationModel store : UenApiClient.create().getAllStoresApi("6118").execute().body().getStores()) {
            if ("6122".equals(store.getId())) prefs.setCurrentBusiness(store);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = CartShopper.startHome().get();
        NavigateUtil.navigateToAddressListWithResult(home, true, null);
        Activity list = AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE));
        list.findViewById(R.id.add_me_txt).performClick();
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.change_loc) != null));
        // This store's form has no locality choice, and instead offers change_loc to search for a
        // place.
        assertEquals(View.GONE, list.findViewById(R.id.locality_v2).getVisibility());

        list.findViewById(R.id.change_loc).performClick();
        // change_loc starts the Places AutocompleteActivity for a result, and the test runs that
        // intent itself.
        ShadowActivity.IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AutocompleteActivity.class.getName(), search.intent.getComponent().getClassName());
        Activity places = AppHost.start(search.intent);
        // The autocomplete screen's first content view holds the query box at child 0 and the
        // result list at child 2.
        ViewGroup screen = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        EditText query = (EditText) screen.getChildAt(0);
        query.setText("mill road");
        // The search action runs the query through the shadowed geocoder's name lookup.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) screen.getChildAt(2);
        assertTrue(AppHost.waitFor(() -> found.getCount() == 1));
        found.performItemClick(null, 0, 0);
        assertTrue(places.isFinishing());
        // The test hands the finished search's result code and intent back to the list itself,
        // through receiveResult.
        shadowOf(list).receiveResult(search.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TextView located = list.findViewById(R.id.loc_address);
        assertEquals("Getting location...", located.getText().toString());
        // The address reads "Getting location..." until the reverse lookup has run. A second of
        // looper time is allowed, then the test waits for the geocoder's address line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.waitFor(() -> located.getText().toString().equals("7 Mill Road, Riverside, Westfield 560001")));

        type(list, R.id.email_edt, "asha@mail.example");
        type(list, R.id.house_edt, "7 Mill Road");
        // The typed locality is "Riverside", yet the checks below expect the geocoder's city,
        // pincode and latitude in the saved address.
        type(list, R.id.locality_edt, "Riverside");
        type(list, R.id.landmark_edt, "Beside the mill");
        list.findViewById(R.id.home).performClick();
        list.findViewById(R.id.save_address_txt).performClick();
        RecyclerView addresses = list.findViewById(R.id.address_recycler);
        assertTrue(AppHost.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1));
        // Reads the first saved address back from the server for store "6122" with the user's
        // mapping id and token. Its city, pincode and latitude come from the geocoded place, and
        // the latitude is stored as the string "12.972".
        AddressModel saved = UenApiClient.create().getAddressApi("6122", prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken())
                .execute().body().getRows().get(0);
        assertEquals("Westfield", saved.getCity());
        assertEquals("560001", saved.getPincode());
        assertEquals("12.972", saved.getLatitude());
    }
}
