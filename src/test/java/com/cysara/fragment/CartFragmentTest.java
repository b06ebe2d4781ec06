/*
 * Robolectric tests that drive the home screen's cart tab against a test shop server and check
 * what the cart shows and what it launches. Most tests call openCart, which signs in, seeds the
 * static HomeActivity.cartItemsList, starts the home activity, opens the cart tab and polls until
 * the cart fragment has loaded a non-empty list. The helpers view, text and click read from the
 * fragment that openCart stored, so openCart must run before them. The tests then follow one flow
 * each: totals after edits, the minimum order, the delivery slot sheet, offers, the wallet,
 * checkout through address and payment to the confirmation screen, and sign-out on a refused
 * token.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.TestShop;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.activity.AddressActivity;
import com.cysara.activity.OnBoardActivity;
import com.cysara.activity.OrderSuccessActivity;
import com.cysara.base.AppConstants;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.AddressModel;
import com.cysara.model.UserModel;
import com.cysara.activity.HomeActivity;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.cart.CartItemsListV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so the cart list lays out every card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CartFragmentTest {
    /**
     * Kept so the checkout test can pause and resume the home activity after the payment page
     * closes.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    /**
     * Null until openCart's polling finds the fragment; view, text and click dereference it.
     */
    private CartFragment cart;

    private void startHome() throws Exception {
        homeController = CartShopper.startHome();
        home = homeController.get();
    }

    /** Puts the items in the app's cart, starts the app, opens the cart tab and waits for the priced cart. */
    private UenPreferences openCart(CartItemV2... items) throws Exception {
        UenPreferences prefs = CartShopper.signIn(RuntimeEnvironment.getApplication());
        // the cart is this store's, as adding an item records
        prefs.setCurrentDbBusiness(prefs.getCurrentBusiness().getId());
        // The list is static and outlives a test, so it is replaced rather than appended to.
        HomeActivity.cartItemsList = new CartItemsListV2();
        for (CartItemV2 item : items) {
            HomeActivity.cartItemsList.getItems().add(item);
        }
        startHome();
        home.findViewById(R.id.home_tab_cart).performClick();
        // The fragment manager is scanned again on every poll because the fragment appears only
        // after the tab click is handled. The wait ends once the view exists, loading is over and
        // the adapter has at least one row, that is, once the server has priced the cart.
        assertTrue(AppHost.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof CartFragment) cart = (CartFragment) f;
            }
            return cart != null && cart.getView() != null && !cart.isLoading()
                    && ((RecyclerView) cart.getView().findViewById(R.id.cart_recycler)).getAdapter().getItemCount() > 0;
        }));
        return prefs;
    }

    private View view(int id) {
        return cart.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Clicks and waits for the cart call the click starts to land. */
    private void click(int id) throws Exception {
        // Cart actions call the server, so each click waits for isLoading to clear before the test
        // reads any text.
        view(id).performClick();
        assertTrue(AppHost.waitFor(() -> !cart.isLoading()));
    }

    @Test
    public void reviewsTheCartAndTheTotalsFollowTheServer() throws Exception {
        openCart(new CartItemV2("1007", "1", "", new ArrayList<>()), new CartItemV2("1004", "1", "", new ArrayList<>()));
        assertEquals("2 item(s) ", text(R.id.cart_qty_txt));
        assertEquals("₹197.4", text(R.id.cart_price_txt));
        assertEquals("Yay! Free Delivery", text(R.id.delivery_txt));
        LayerDrawable sectionName = (LayerDrawable) view(R.id.food_cart_section_name).getBackground();
        assertEquals(Color.WHITE, ((ColorDrawable) sectionName.getDrawable(0)).getColor()); // the border under it

        // findViewById returns the first match, so the first card (1007) goes. The remaining 1004
        // costs ₹103.95, as the wallet test's ₹207.9 for two shows, which leaves it below the ₹150
        // free-delivery level.
        click(R.id.delete_item_txt);
        assertEquals("1 item(s) ", text(R.id.cart_qty_txt));
        assertEquals("₹30", text(R.id.delivery_txt)); // below the store's Rs 150
        click(R.id.pickup_ll);
        // Pickup is stored as order type "2".
        assertEquals("2", cart.getOrderType());
        // With pickup the ₹30 delivery fee drops out, so the price is the item alone.
        assertEquals("₹103.95", text(R.id.cart_price_txt));
        click(R.id.plus_button);
        assertEquals("2 item(s) ", text(R.id.cart_qty_txt));
        ((EditText) view(R.id.si_edt)).setText("No onions");
        assertEquals("No onions", cart.getComments());
    }

    @Test
    public void belowTheMinimumOrderTheCartSaysSoAndDoesNotCheckOut() throws Exception {
        // Item 1007 alone costs ₹93.45 (₹197.4 − ₹103.95), which is under the ₹100 minimum.
        openCart(new CartItemV2("1007", "1", "", new ArrayList<>()));
        assertEquals("Minimum value to place order is ₹100", text(R.id.cart_item_count_txt));

        // A plain click, because the refusal shows up as a toast rather than as a server call to
        // wait for.
        view(R.id.checkout_ll).performClick();
        assertEquals("Please add more item(s) to cart to proceed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesADeliveryDateAndTimeThatTheOrderKeeps() throws Exception {
        openCart(new CartItemV2("1004", "2", "", new ArrayList<>()));
        assertEquals("No delivery slot selected", text(R.id.slot_txt));

        view(R.id.change_slot_txt).performClick();
        // The slot picker is a sheet fragment found by its "slotSheet" tag.
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("slotSheet") != null));
        View sheet = home.getSupportFragmentManager().findFragmentByTag("slotSheet").getView();
        Spinner dates = sheet.findViewById(R.id.date_spinner);
        dates.setSelection(dates.getCount() - 1);
        // Spinner selections are delivered through posted messages, so the looper is idled after
        // each pick before the next step reads it.
        ShadowLooper.idleMainLooper();
        ((Spinner) sheet.findViewById(R.id.time_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        sheet.findViewById(R.id.select_txt).performClick();

        assertTrue(AppHost.waitFor(() -> text(R.id.slot_txt).endsWith(" Evening (4 PM - 7 PM)")));
    }

    @Test
    public void appliesAnOfferSeesTheDiscountAndRemovesIt() throws Exception {
        // Four of item 1004, so the ₹100 discount below is taken from ₹415.8.
        openCart(new CartItemV2("1004", "4", "", new ArrayList<>()));
        view(R.id.promo_code_ll).performClick();
        // The promo row starts an activity; AppHost hands back that intent and launches it by
        // hand.
        Intent offers = AppHost.nextStarted();
        Activity promo = AppHost.start(offers);
        RecyclerView list = promo.findViewById(R.id.notification_recycler);
        // The test waits for three rows both in the adapter and laid out as children, so that
        // getChildAt(0) below finds a row.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));

        ((EditText) promo.findViewById(R.id.promo_edt)).setText("NOPE");
        promo.findViewById(R.id.apply_promo_txt).performClick();
        assertTrue(AppHost.waitFor(() -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast())));
        // An unknown code shows a toast and leaves the offers screen open.
        assertFalse(promo.isFinishing());

        list.getChildAt(0).findViewById(R.id.apply_promo).performClick();
        assertEquals(200, shadowOf(promo).getResultCode());
        // Robolectric does not pass the result back on its own, so the offers screen's result is
        // delivered to the home by hand.
        shadowOf(home).receiveResult(offers, 200, shadowOf(promo).getResultIntent());
        assertTrue(AppHost.waitFor(() -> !cart.isLoading() && "WELCOME50".equals(text(R.id.promo_code_txt))));
        assertEquals("- ₹100", text(R.id.discount_txt));
        // the success sheet plays its animation and closes itself, giving the cart back
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("WELCOME50 applied! You save Rs. 100", ((TextView) sheet.findViewById(R.id.msg_txt)).getText().toString());
        // Each poll advances the main looper's clock by 100 ms so that the sheet's animation can
        // run to the end and dismiss it.
        assertTrue(AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !sheet.isShowing();
        }));

        click(R.id.promo_remove_txt);
        // Removing the promo reprices the cart and hides the discount row.
        assertTrue(AppHost.waitFor(() -> !cart.isLoading() && view(R.id.discount_ll).getVisibility() == View.GONE));
    }

    @Test
    public void usesTheWalletBalanceAndStopsUsingIt() throws Exception {
        openCart(new CartItemV2("1004", "2", "", new ArrayList<>()));
        // Two of item 1004 at ₹103.95 each.
        assertEquals("₹207.9", text(R.id.cart_price_txt));

        // Using the wallet takes ₹50 off (₹207.9 → ₹157.9); a second tap on the same row turns it
        // off again.
        click(R.id.wallet_ll);
        assertTrue(AppHost.waitFor(() -> !cart.isLoading() && "₹157.9".equals(text(R.id.cart_price_txt))));
        assertTrue(((CheckBox) view(R.id.wallet_chk)).isChecked());

        click(R.id.wallet_ll);
        assertTrue(AppHost.waitFor(() -> !cart.isLoading() && "₹207.9".equals(text(R.id.cart_price_txt))));
    }

    @Test
    public void checksOutThroughTheAddressCheckToThePaymentPageAndConfirmsTheOrderWhenPaid() throws Exception {
        UenPreferences prefs = openCart(new CartItemV2("1004", "2", "", new ArrayList<>()));
        // With no slot chosen yet, the first checkout tap opens the slot sheet instead of going
        // on.
        view(R.id.checkout_ll).performClick();
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("slotSheet") != null));
        View sheet = home.getSupportFragmentManager().findFragmentByTag("slotSheet").getView();
        Spinner dates = sheet.findViewById(R.id.date_spinner);
        dates.setSelection(dates.getCount() - 1);
        ShadowLooper.idleMainLooper();
        sheet.findViewById(R.id.select_txt).performClick();
        // Once a slot is set, the checkout row asks for an address.
        assertTrue(AppHost.waitFor(() -> !cart.isLoading() && "Select Delivery Address".equals(text(R.id.cart_item_count_txt))));

        view(R.id.checkout_ll).performClick();
        // The second checkout tap opens the address screen.
        Intent addressScreen = AppHost.nextStarted();
        assertEquals(AddressActivity.class.getName(), addressScreen.getComponent().getClassName());
        // The address is created directly through the API, read back as the first row and returned
        // as the address screen's result, with AppConstants.versionCode as the result code.
        UenApiInterface api = UenApiClient.create();
        api.getAddAddressApi(prefs.getUserData().getId(), "6119", prefs.getUserData().getContactMappingId(), "Flat 4", "Near the clock tower",
                "Old Market", "Northbridge", "", "", prefs.getUserData().getPhone(), "", "Home", "0", "0", "", prefs.getUserData().getToken()).execute();
        AddressModel address = api.getAddressApi("6119", prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken()).execute().body().getRows().get(0);
        shadowOf(home).receiveResult(addressScreen, AppConstants.versionCode, new Intent().putExtra(AppConstants.addressModelKey, address));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The third tap, with a slot and an address set, starts the payment page, whose URL
        // travels in the "finest.url" extra.
        view(R.id.checkout_ll).performClick();
        Intent payment = AppHost.nextStarted();
        String url = payment.getStringExtra("finest.url");
        // The URL must name both this cart's order id and the chosen address id.
        assertTrue(url, url.startsWith(AppConstants.baseUrl + "pay/initiate/native?")
                && url.contains("&orderId=" + cart.getOrderId() + "&deliveryAddressId=" + address.getDeliveryAddressId() + "&"));

        Activity page = AppHost.start(payment);
        String orderId = cart.getOrderId();
        // The test server marks the order paid before the page reports success.
        TestShop.server().pay(orderId);
        WebView webView = findWebView(page.getWindow().getDecorView());
        // The page's WebViewClient is told directly that the success URL finished loading, in
        // place of a real page load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.shop.example/pay/success");
        page.finish();
        // Pausing and resuming the home stands in for returning to it from the payment page.
        homeController.pause().resume();
        ShadowLooper.idleMainLooper();
        // Once the order is paid, no open order id remains.
        assertEquals("", prefs.getOpenOrderId());
        assertTrue(AppHost.waitFor(() -> !home.getSupportFragmentManager().getFragments().contains(cart)));
        assertFalse(home.findViewById(R.id.home_cart_bar).isShown()); // the paid lines left the home's bar
        Activity confirmation = AppHost.start(AppHost.nextStarted());
        assertEquals(OrderSuccessActivity.class, confirmation.getClass());
        assertTrue(AppHost.waitFor(() -> confirmation.findViewById(R.id.order_id) != null
                && ("#" + orderId).equals(((TextView) confirmation.findViewById(R.id.order_id)).getText().toString())));
        assertFalse(((TextView) confirmation.findViewById(R.id.date)).getText().toString().isEmpty()); // the time it was paid
    }

    @Test
    public void aRefusedSessionSignsTheUserOut() throws Exception {
        // The stored token is set to one the server refuses before the home starts.
        UenPreferences prefs = CartShopper.signIn(RuntimeEnvironment.getApplication());
        UserModel user = prefs.getUserData();
        user.setToken("expired");
        prefs.setUserData(user);
        startHome();
        home.findViewById(R.id.home_tab_cart).performClick();

        // Opening the cart tab makes a call with that token, and the refusal sends the user to
        // onboarding signed out.
        Intent next = AppHost.nextStarted();
        assertEquals(OnBoardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs.isLoggedIn());
    }

    /**
     * Depth-first search of the view tree; it returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
