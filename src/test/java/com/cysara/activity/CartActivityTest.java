/*
 * Drives the cart screen end to end: each test signs in, sends a one-item cart with one add-on to
 * the server, opens the cart from the home and then acts on it. The first test reads the count and
 * total, removes the add-on through its confirm dialog and checks the lower total. The second
 * answers the checkout's address request with a made-up result and checks that the address shows
 * while the items stay. Both tests call openCartWithGarlicBreadAndDip before any assertion, and
 * both wait for the add-on row, because the cart screen fills its rows only after it starts.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.fragment.CartShopper;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.cart.CartUtil;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.AddressModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.cart.CartItemsListV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CartActivityTest {

    @Test
    public void theOlderCartShowsTheOpenOrderAndRemovesAnAddOn() throws Exception {
        Activity cart = openCartWithGarlicBreadAndDip();
        TextView price = cart.findViewById(R.id.cart_price_txt);
        // The add-on row appears only once the cart has loaded, so the count and price below are
        // read after this wait rather than straight after start.
        assertTrue(AppHost.waitFor(() -> cart.findViewById(R.id.cart_topping_layout) != null));
        // The expected text keeps its trailing space, and an exact match is required.
        assertEquals("1 item(s) ", ((TextView) cart.findViewById(R.id.cart_qty_txt)).getText().toString());
        assertEquals("₹145.95", price.getText().toString());

        // Tapping the add-on row opens a confirm dialog, and pressing its positive button removes
        // the add-on.
        cart.findViewById(R.id.cart_topping_layout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Once the row has gone the removal has been applied, and the total drops from ₹145.95 to
        // ₹124.95, so the dip accounted for ₹21.00.
        assertTrue(AppHost.waitFor(() -> cart.findViewById(R.id.cart_topping_layout) == null));
        assertEquals("₹124.95", price.getText().toString());
    }

    @Test
    public void aChosenDeliveryAddressKeepsTheOrderedItemsInTheCart() throws Exception {
        Activity cart = openCartWithGarlicBreadAndDip();
        assertTrue(AppHost.waitFor(() -> cart.findViewById(R.id.cart_topping_layout) != null));

        // With no address chosen yet, checkout starts the address screen for a result, and the
        // next lines answer it directly instead of running that screen.
        cart.findViewById(R.id.checkout_ll).performClick();
        AddressModel address = new AddressModel();
        address.setDeliveryAddressId("7");
        address.setAddress1("Flat 4, Lake View");
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivityForResult().intent, AppConstants.versionCode,
                new Intent().putExtra(AppConstants.addressModelKey, address));
        // Runs the work the result posted to the main thread, so the address text is set before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Flat 4, Lake View", ((TextView) cart.findViewById(R.id.delivery_txt)).getText().toString());
        // The add-on row is still there, so choosing an address did not clear the cart.
        assertNotNull(cart.findViewById(R.id.cart_topping_layout));
    }

    /** Signs in, puts Garlic Bread with Garlic dip in the server's cart and opens the cart from the home. */
    private static Activity openCartWithGarlicBreadAndDip() throws Exception {
        UenPreferences prefs = CartShopper.signIn(RuntimeEnvironment.getApplication());
        // The static cart list is replaced with a new one rather than added to, so items left from
        // an earlier test cannot join this order.
        HomeActivity.cartItemsList = new CartItemsListV2();
        HomeActivity.cartItemsList.getItems().add(new CartItemV2("1006", "1", "",
                new ArrayList<>(Collections.singletonList(new CartItemV2("2021", "1", "1006", null)))));
        // execute() runs the request synchronously, so the server already holds the cart when the
        // cart screen first loads it.
        UenApiClient.create().getCartApi("6119", prefs.getUserData().getToken(), prefs.getUserData().getContactMappingId(),
                "add", "", CartUtil.getCartJsonQueryV2(), "", "1", "2").execute();
        NavigateUtil.navigateToCart(CartShopper.startHome().get(), null);
        // navigateToCart only sends the intent; nextStarted picks it up and AppHost.start turns it
        // into the running cart activity.
        Activity cart = AppHost.start(AppHost.nextStarted());
        return cart;
    }
}
