/*
 * Follows an order placed from a photo of a shopping list. A signed-in user taps the home's photo
 * banner and answers the image picker with a small JPEG written to the cache. The user then
 * previews and uploads the photo and lands on the order screen. There the test picks delivery, a
 * slot from a bottom sheet, and an address that it adds through the API and returns as the address
 * screen's result, checking the call-to-action text after each step. Finally it places the order
 * and waits for the success sheet to close and the screen to finish, and the steps must run in
 * this order because each one changes what the checkout button does next.
 */
package com.cysara.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    /** The sheet the screen shows, its views once it has them. */
    private static View sheet(FragmentActivity activity, String tag) throws Exception {
        // Waits until a fragment with this tag exists and has created its view, and only then
        // returns that view.
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The home's banner card whose tap starts the image picker, made and bound by the feed's adapter. */
    private static View photoBanner(RecyclerView feed) {
        // Binds each position into a new holder and returns the holder whose title_txt reads the
        // photo banner's title, while the null check skips cards that have no such view.
        RecyclerView.Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.title_txt);
            if (title != null && "Order by a photo of your list".equals(title.getText().toString())) {
                return holder.itemView;
            }
        }
        // The test fails when no card carries that title.
        throw new AssertionError("no photo banner");
    }

    @Test
    public void uploadsAPhotoOfAListAndPlacesADeliveryOrderWithAddressAndSlot() throws Exception {
        UenPreferences prefs = CartShopper.signIn(RuntimeEnvironment.getApplication());
        // A real 40 by 60 JPEG at quality 80 is written, so the picker's answer points at a file
        // that can be decoded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        HomeActivity home = CartShopper.startHome().get();
        RecyclerView feed = home.findViewById(R.id.home_recycler_v2);
        // The feed loads asynchronously, so the banner is searched for only once the adapter has
        // cards.
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() > 0));
        photoBanner(feed).findViewById(R.id.home_banner_v2_img).performClick();
        Intent picker = AppHost.nextStarted();
        // The banner's tap must start the picker activity, and its intent is answered below.
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // the picker's answer: the photo's Uri, and its file's path as the picker passes it
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)).putExtra("extra.file_path", photo.getAbsolutePath()));
        // The home reacts to the picker's result by asking for the preview screen, which is
        // started here.
        Activity preview = AppHost.start(AppHost.nextStarted());

        preview.findViewById(R.id.upload_txt).performClick();
        // Upload leads to the order screen, whose call-to-action view appears only after the
        // screen loads.
        FragmentActivity order = (FragmentActivity) AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.waitFor(() -> order.findViewById(R.id.order_cta_txt) != null));
        TextView cta = order.findViewById(R.id.order_cta_txt);
        order.findViewById(R.id.delivery_ll).performClick();
        // With delivery chosen, the first missing step is the slot, and the button names that
        // step.
        assertEquals("Select Delivery Slot", cta.getText().toString());

        order.findViewById(R.id.checkout_ll).performClick();
        View slots = sheet(order, "slotSheet");
        Spinner dates = slots.findViewById(R.id.date_spinner);
        // Picks the last date the spinner offers.
        dates.setSelection(dates.getCount() - 1);
        // Idling lets the selection listener run before Select is tapped.
        ShadowLooper.idleMainLooper();
        slots.findViewById(R.id.select_txt).performClick();
        // Once a slot is chosen, the button moves on to the address step.
        assertEquals("Select Delivery Address", cta.getText().toString());

        order.findViewById(R.id.checkout_ll).performClick();
        // Checkout now starts the address screen, but the test creates an address through the API
        // instead and returns a stored one as that screen's result.
        Intent addressScreen = AppHost.nextStarted();
        UenApiInterface api = UenApiClient.create();
        // the locality's id, as the address form's locality list sends it
        api.getAddAddressApi(prefs.getUserData().getId(), "6119", prefs.getUserData().getContactMappingId(), "Flat 4", "Near the clock tower",
                "1", "Northbridge", "", "", prefs.getUserData().getPhone(), "", "Home", "0", "0", "", prefs.getUserData().getToken()).execute();
        // The first returned row is taken as the chosen address.
        AddressModel address = api.getAddressApi("6119", prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken()).execute().body().getRows().get(0);
        // The address arrives with AppConstants.versionCode as the result code, and the dialog the
        // screen then opens is confirmed.
        shadowOf(order).receiveResult(addressScreen, AppConstants.versionCode, new Intent().putExtra(AppConstants.addressModelKey, address));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Place Order", cta.getText().toString());
        // The shown address joins address1 with a locality name, so neither the landmark nor the
        // "Northbridge" text appears in it.
        assertEquals("Flat 4, Old Market", ((TextView) order.findViewById(R.id.outer_delivery_txt)).getText().toString());

        order.findViewById(R.id.checkout_ll).performClick();
        // the success sheet closes when its animation ends, and the screen with it
        assertTrue(AppHost.waitFor(() -> {
            // Each poll moves the main looper clock on by 100 ms, so the animation can run to its
            // end between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return order.isFinishing();
        }));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Order Placed Successfully", ((TextView) sheet.findViewById(R.id.msg_txt)).getText().toString());
        // By the time the screen is finishing the sheet has been dismissed, yet its message can
        // still be read.
        assertFalse(sheet.isShowing());
    }
}
