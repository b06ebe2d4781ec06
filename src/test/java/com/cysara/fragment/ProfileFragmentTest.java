package com.cysara.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.activity.AddressActivity;
import com.cysara.activity.MyOrdersActivity;
import com.cysara.activity.OnBoardActivity;
import com.cysara.activity.UpdateProfileActivity;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and its links. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserAndStoreAndItsLinksOpenTheirScreens() throws Exception {
        // A fixed mobile, shown later as "+91-" followed by the number.
        UenPreferences prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000030");
        // The name is set on the server before the tab opens, so the tab's profile load returns
        // it.
        UenApiClient.create().getUpdateUserProfileApi("6118", prefs.getUserData().getId(), prefs.getUserData().getToken(),
                prefs.getUserData().getContactMappingId(), "male", "", "", "Ravi Kumar", "", "").execute();

        // A bare FragmentActivity hosts the tab, so its shadow records every intent the links
        // start.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ProfileFragment profile = new ProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        View root = profile.getView();
        // The name arrives with the server reply, so the test waits for it before reading the
        // view.
        OrderTestSession.await(() -> "Ravi Kumar".equals(text(root, R.id.name_txt)));
        assertEquals("+91-9000000030", text(root, R.id.phn_txt));
        assertEquals(prefs.getCurrentBusiness().getName(), text(root, R.id.business_name_txt));
        // The store's address is shown followed by ", Northbridge".
        assertEquals(prefs.getCurrentBusiness().getAddress() + ", Northbridge", text(root, R.id.address_txt));
        // Loading the profile also stores the display name in the preferences.
        assertEquals("Ravi Kumar", prefs.getUserData().getDisplayName());

        ShadowActivity shadow = shadowOf(host);
        root.findViewById(R.id.info_ll).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.address_ll).performClick();
        // The address screen is opened for a result, with request code 202 and "from" set to
        // "profile".
        ShadowActivity.IntentForResult address = shadow.getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), address.intent.getComponent().getClassName());
        assertEquals("profile", address.intent.getStringExtra("from"));
        assertEquals(202, address.requestCode);
        root.findViewById(R.id.orders_ll).performClick();
        assertEquals(MyOrdersActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.directions_txt).performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Directions open a maps URL with the store's latitude and longitude as the destination.
        assertEquals("http://maps.google.com/maps?daddr=" + prefs.getCurrentBusiness().getLatitude() + ","
                + prefs.getCurrentBusiness().getLongitude(), map.getDataString());
        root.findViewById(R.id.fb_card).performClick();
        assertEquals("https://www.facebook.com/sample.page", shadow.getNextStartedActivity().getDataString());
        root.findViewById(R.id.insta_card).performClick();
        assertEquals("https://www.instagram.com/sample.page/", shadow.getNextStartedActivity().getDataString());

        root.findViewById(R.id.rate_us_card).performClick();
        assertEquals("market://details?id=com.cysara", shadow.getNextStartedActivity().getDataString());

        root.findViewById(R.id.logout_txt).performClick();
        assertEquals(OnBoardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.isLoggedIn());
    }
}
