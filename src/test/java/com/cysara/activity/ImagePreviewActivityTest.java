package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.fragment.CartShopper;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.AddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    /** The sheet the screen shows, its views once it has them. */
    private static View sheet(FragmentActivity activity, String tag) throws Exception {
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void uploadsAPhotoOfAListAndPlacesADeliveryOrderWithAddressAndSlot() throws Exception {
        UenPreferences prefs = CartShopper.signIn(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // what the image picker hands back, as the home passes it on
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .setData(Uri.fromFile(photo)).putExtra("extra.file_path", photo.getAbsolutePath());
        Activity preview = AppHost.start(picked);

        preview.findViewById(R.id.upload_txt).performClick();
        FragmentActivity order = (FragmentActivity) AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.waitFor(() -> order.findViewById(R.id.order_cta_txt) != null));
        TextView cta = order.findViewById(R.id.order_cta_txt);
        order.findViewById(R.id.delivery_ll).performClick();
        assertEquals("Select Delivery Slot", cta.getText().toString());

        order.findViewById(R.id.checkout_ll).performClick();
        View slots = sheet(order, "slotSheet");
        Spinner dates = slots.findViewById(R.id.date_spinner);
        dates.setSelection(dates.getCount() - 1);
        ShadowLooper.idleMainLooper();
        slots.findViewById(R.id.select_txt).performClick();
        assertEquals("Select Delivery Address", cta.getText().toString());

        order.findViewById(R.id.checkout_ll).performClick();
        Intent addressScreen = AppHost.nextStarted();
        UenApiInterface api = UenApiClient.create();
        api.getAddAddressApi(prefs.getUserData().getId(), "6119", prefs.getUserData().getContactMappingId(), "Flat 4", "Near the clock tower",
                "Old Market", "Northbridge", "", "", prefs.getUserData().getPhone(), "", "Home", "0", "0", "", prefs.getUserData().getToken()).execute();
        AddressModel address = api.getAddressApi("6119", prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken()).execute().body().getRows().get(0);
        shadowOf(order).receiveResult(addressScreen, AppConstants.versionCode, new Intent().putExtra(AppConstants.addressModelKey, address));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Place Order", cta.getText().toString());

        order.findViewById(R.id.checkout_ll).performClick();
        assertEquals("Order Placed Successfully", ((TextView) sheet(order, "successSheet").findViewById(R.id.msg_txt)).getText().toString());
    }
}
