package com.cysara.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.fragment.CartShopper;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.AddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddressActivityTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressRefusingAnEmptyFieldThenChoosesAndEditsIt() throws Exception {
        CartShopper.signIn(RuntimeEnvironment.getApplication());
        Activity home = CartShopper.startHome().get();
        NavigateUtil.navigateToAddressListWithResult(home, true, null);
        Activity list = AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE));

        list.findViewById(R.id.add_me_txt).performClick();
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.locality_spinner) != null));
        ((Spinner) list.findViewById(R.id.locality_spinner)).setSelection(2);
        type(list, R.id.mobile_edt, "9812345678");
        list.findViewById(R.id.save_address_txt).performClick();
        assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());

        type(list, R.id.email_edt, "asha@mail.example");
        type(list, R.id.house_edt, "Flat 4, Lake View");
        type(list, R.id.landmark_edt, "Near the clock tower");
        list.findViewById(R.id.home).performClick();
        list.findViewById(R.id.save_address_txt).performClick();
        RecyclerView addresses = list.findViewById(R.id.address_recycler);
        assertTrue(AppHost.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1
                && list.findViewById(R.id.select_button) != null));

        list.findViewById(R.id.edit_address_text).performClick();
        Activity edit = AppHost.start(AppHost.nextStarted());
        assertEquals("Flat 4, Lake View", ((EditText) edit.findViewById(R.id.house_edt)).getText().toString());
        assertEquals(2, ((Spinner) edit.findViewById(R.id.locality_spinner)).getSelectedItemPosition());
        type(edit, R.id.landmark_edt, "Opposite the park");
        edit.findViewById(R.id.save_address_txt).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), AppHost.waitFor(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        list.findViewById(R.id.select_button).performClick();
        assertEquals(AppConstants.versionCode, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        AddressModel chosen = (AddressModel) result.getSerializableExtra(AppConstants.addressModelKey);
        assertNotNull(chosen);
        assertEquals("Flat 4, Lake View", chosen.getAddress1());
    }

    @Test
    public void withoutPlayServicesTheMapStaysBlankAndTheAddressFormStillSaves() throws Exception {
        CartShopper.signIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = CartShopper.startHome().get();
        NavigateUtil.navigateToAddAddressToEditWithResult(home, null);
        Activity form = AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.map_view) != null));
        assertEquals(View.VISIBLE, form.findViewById(R.id.map_rl).getVisibility());

        type(form, R.id.mobile_edt, "9812345678");
        type(form, R.id.email_edt, "asha@mail.example");
        type(form, R.id.house_edt, "Flat 4, Lake View");
        type(form, R.id.locality_edt, "Old Market");
        type(form, R.id.landmark_edt, "Near the clock tower");
        form.findViewById(R.id.work).performClick();
        form.findViewById(R.id.save_address_txt).performClick();
        assertTrue(AppHost.waitFor(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
