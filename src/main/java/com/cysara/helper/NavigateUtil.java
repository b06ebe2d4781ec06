/*
 * Static helpers that build explicit Intents for the app's screens, put extras under fixed string
 * keys, and start those screens from the caller's Activity or Context. Some screens are started
 * with startActivityForResult and a fixed request code, so the result comes back to the calling
 * Activity's onActivityResult. Other screens use plain startActivity. The home and login helpers
 * either clear the whole task through addClearTaskFlags or finish the current Activity, and never
 * do both. Two methods return preconfigured FinestWebView builders instead of starting anything,
 * and the class keeps no state between calls.
 */
package com.cysara.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysara.activity.ActiveOrdersActivity;
import com.cysara.activity.ActiveOrdersDetailActivity;
import com.cysara.activity.AddAddressActivity;
import com.cysara.activity.AddAddressActivityV2;
import com.cysara.activity.AddressActivity;
import com.cysara.activity.CartActivity;
import com.cysara.activity.CustomWebViewActivity;
import com.cysara.activity.DebugActivity;
import com.cysara.activity.DrawOverPermissonActivity;
import com.cysara.activity.FeedbackActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.ImageViewActivity;
import com.cysara.activity.LocationActivity;
import com.cysara.activity.MainActivity;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.MenuSectionActivity;
import com.cysara.activity.MyOrderDetailActivity;
import com.cysara.activity.MyOrdersActivity;
import com.cysara.activity.NotificationActivity;
import com.cysara.activity.OnBoardActivity;
import com.cysara.activity.OrderStatusActivity;
import com.cysara.activity.OrderSuccessActivity;
import com.cysara.activity.ProfileActivity;
import com.cysara.activity.PromoActivity;
import com.cysara.activity.RatingActivity;
import com.cysara.activity.SafetyMeasuresActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.activity.SearchActivityV2;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.activity.UpdateProfileActivity;
import com.cysara.base.AppConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.model.AddressModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.OpenOrderModel;
import com.cysara.model.SafetyMeasuresImagesModel;
import com.cysara.model.SafetyMeasuresModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.rating.RatingOrderData;

import java.io.Serializable;
import java.util.List;

public class NavigateUtil {

    /**
     * With isClearTask set, MainActivity becomes the root of a new task and every Activity behind
     * it is discarded, so finishing the caller would be redundant. Without it, the caller is
     * finished after the start so Back does not return to it, while older Activities stay in the
     * stack.
     */
    public static void navigateToHome(Activity activity, boolean isClearTask) {

        Intent homeIntent = new Intent(activity, MainActivity.class);

        if (isClearTask) {
            addClearTaskFlags(homeIntent);
        }

        activity.startActivity(homeIntent);
        if (!isClearTask) {
            activity.finish();
        }
    }

    /**
     * Copies only orderId and isReadOnly from the bundle. A missing orderId is forwarded as null
     * and a missing isReadOnly as false, which are Bundle's defaults. A null bundle starts the
     * screen with no extras at all.
     */
    public static void navigateToOrderDetail(Context context, Bundle orderBundle) {

        Intent orderIntent = new Intent(context, MyOrderDetailActivity.class);
        if (orderBundle != null){
            orderIntent.putExtra("orderId", orderBundle.getString("orderId"));
            orderIntent.putExtra("isReadOnly", orderBundle.getBoolean("isReadOnly"));
        }
        context.startActivity(orderIntent);
    }

    /**
     * The model is stored under open_order_model as is; a null model becomes a null extra rather
     * than stopping the start.
     */
    public static void navigateToOrderStatus(Activity activity, OpenOrderModel openOrderModel){
        Intent intent = new Intent(activity, OrderStatusActivity.class);
        intent.putExtra("open_order_model", openOrderModel);
        activity.startActivity(intent);
    }
    public static void navigateToUpdateProfile(Activity activity){

        Intent updateProfile = new Intent(activity, UpdateProfileActivity.class);
        activity.startActivity(updateProfile);
    }

    public static void navigateToProfile(Activity activity) {

        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(profileIntent);
    }

    /**
     * Forwards orderId through getSerializable, so whatever type the bundle holds under that key
     * reaches the started Activity with that type unchanged. No other key from the bundle is
     * copied.
     */
    public static void navigateToPaymentWebView(Activity activity, Bundle orderBundle) {

        Intent ordeIntent = new Intent(activity, ProfileActivity.class);
        if (orderBundle != null){
            ordeIntent.putExtra("orderId", orderBundle.getSerializable("orderId"));
        }
        activity.startActivity(ordeIntent);
    }

    public static void navigateToFeedbackActivity(Activity activity) {

        Intent feedbackActvity = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(feedbackActvity);
    }

    public static void navigateToSafetyMeasuresActivity(Activity activity, List<SafetyMeasuresModel> safetyMeasuresModels, List<SafetyMeasuresImagesModel> safetyMeasuresImagesModels) {

        Intent safetyActivity = new Intent(activity, SafetyMeasuresActivity.class);
        // Both lists are cast to Serializable, so callers must pass a List implementation that is
        // Serializable, such as ArrayList. Any other implementation makes the cast throw
        // ClassCastException before anything starts.
        safetyActivity.putExtra("safety_model_list", (Serializable) safetyMeasuresModels);
        safetyActivity.putExtra("safety_model_images_list", (Serializable) safetyMeasuresImagesModels);
        activity.startActivity(safetyActivity);
    }

    /**
     * All three address-list helpers use request code 202, so the caller's onActivityResult cannot
     * tell them apart by code alone. is_selectable carries the isSelection flag as given.
     */
    public static void navigateToAddressListWithResult(Activity activity, boolean isSelection) {

        Intent addressIntent = new Intent(activity, AddressActivity.class);
        addressIntent.putExtra("is_selectable", isSelection);
        activity.startActivityForResult(addressIntent, 202);
    }

    /**
     * Same launch as the two-argument overload, plus the current address under address_model.
     */
    public static void navigateToAddressListWithResult(Activity activity, boolean isSelection, AddressModel addressModel) {

        Intent addressIntent = new Intent(activity, AddressActivity.class);
        addressIntent.putExtra("is_selectable", isSelection);
        addressIntent.putExtra("address_model", addressModel);
        activity.startActivityForResult(addressIntent, 202);
    }

    /**
     * Adds from=profile as the only difference from the two-argument overload, so AddressActivity
     * can tell this entry point apart. It still uses request code 202.
     */
    public static void navigateToAddressListWithResultFromProfile(Activity activity, boolean isSelection) {
        Intent addressIntent = new Intent(activity, AddressActivity.class);
        addressIntent.putExtra("is_selectable", isSelection);
        addressIntent.putExtra("from", "profile");
        activity.startActivityForResult(addressIntent, 202);
    }

    /**
     * target is always edit_address. With a bundle, the helper forwards the address model under
     * AppConstants.addressModelKey, is_new_flow (false when absent) and locality_list. A null
     * bundle sends only target. The result returns under request code 201.
     */
    public static void navigateToAddAddressToEditWithResult(Activity activity, Bundle bundle) {

        Intent addAddressIntent = new Intent(activity, AddAddressActivity.class);
        addAddressIntent.putExtra("target", "edit_address");
        if (bundle != null) {
            addAddressIntent.putExtra(AppConstants.addressModelKey, bundle.getSerializable(AppConstants.addressModelKey));
            addAddressIntent.putExtra("is_new_flow", bundle.getBoolean("is_new_flow"));
            addAddressIntent.putExtra("locality_list", bundle.getSerializable("locality_list"));
        }
        activity.startActivityForResult(addAddressIntent, 201);

    }

    public static void navigateToMenuItemActivity(Activity activity, MenuItemModel menuItemModel, String parentName, boolean isApiDriven) {
        // Both arguments are logged at error level through BLog on every call, before the Intent
        // is built.
        BLog.e("NAV", "menuItemModel - " + menuItemModel);
        BLog.e("NAV", "parentName - " + parentName);

        Intent menuItemActivity = new Intent(activity, MenuItemDetailActivity.class);
        menuItemActivity.putExtra("menu_item", menuItemModel);
        menuItemActivity.putExtra("parent_name", parentName);
        menuItemActivity.putExtra("isApiDriven", isApiDriven);
        // Request code 123 lets the caller match the result from the item detail screen.
        activity.startActivityForResult(menuItemActivity, 123);

    }

    public static void navigateToMenuSectionActivity(Activity activity, List<MenuSectionModel> menuSectionModelList, boolean isApiDriven) {

        Intent menuSection = new Intent(activity, MenuSectionActivity.class);
        // The section list must be a Serializable List implementation, or this cast throws
        // ClassCastException.
        menuSection.putExtra("menu_section_list", (Serializable) menuSectionModelList);
        menuSection.putExtra("isApiDriven", isApiDriven);
        // home is always the fixed value frgs from this helper. The result comes back under
        // request code 204.
        menuSection.putExtra("home", "frgs");
        activity.startActivityForResult(menuSection, 204);
    }

    public static void navigateToCustomWebView(Context context, String url, String text) {

        Intent customWebView = new Intent(context, CustomWebViewActivity.class);
        customWebView.putExtra("url", url);
        customWebView.putExtra("title", text);
        context.startActivity(customWebView);
    }

    /**
     * isApiDriven travels under the key allow_api, not isApiDriven as in the menu helpers.
     */
    public static void navigateToOffersActivity(Activity activity, boolean isApiDriven, boolean isReadOnly) {

        Intent offerActivity = new Intent(activity, PromoActivity.class);
        offerActivity.putExtra("isReadOnly", isReadOnly);
        // order_id and current_mapping_id are always empty strings when the screen is opened from
        // here.
        offerActivity.putExtra("order_id", "");
        offerActivity.putExtra("current_mapping_id", "");
        offerActivity.putExtra("allow_api", isApiDriven);
        activity.startActivity(offerActivity);
    }

    /**
     * Copies every key of the bundle as is, unlike navigateToOrderDetail, which picks two keys.
     */
    public static void navigateToActiveOrdersDetail(Context context, Bundle bundle) {

        Intent activeOrdersIntent = new Intent(context, ActiveOrdersDetailActivity.class);
        if (bundle != null) {
            activeOrdersIntent.putExtras(bundle);
        }
        context.startActivity(activeOrdersIntent);
    }

    public static void navigateToActiveOrders(Context context, Bundle bundle) {

        Intent activeOrdersIntent = new Intent(context, ActiveOrdersActivity.class);
        if (bundle != null) {
            activeOrdersIntent.putExtras(bundle);
        }
        context.startActivity(activeOrdersIntent);
    }

    /**
     * Preferences are cleared first, before any Intent is built, so stored values are gone even if
     * the start that follows throws.
     */
    public static void navigateToLogin(Activity activity, boolean isClearTask) {

        UenPreferences uenPreferences = new UenPreferences(activity);
        uenPreferences.clearPreferences();

        Intent upNewIntent = new Intent(activity, OnBoardActivity.class);

        // Same split as navigateToHome: either clear the task and keep the caller alive, or start
        // OnBoardActivity normally and finish the caller.
        if (isClearTask) {
            addClearTaskFlags(upNewIntent);
            activity.startActivity(upNewIntent);
        } else {
            activity.startActivity(upNewIntent);
            activity.finish();
        }

    }

    /**
     * Request code 130 is shared with navigateToSearchActivityV2, so the caller sees both searches
     * under one code.
     */
    public static void navigateToSearchActivity(Activity activity, Bundle bundle) {
        Intent searchIntent = new Intent(activity, SearchActivity.class);
        if (bundle != null) {
            searchIntent.putExtras(bundle);
        }
        activity.startActivityForResult(searchIntent, 130);
    }

    public static void navigateToSearchActivityV2(Activity activity, Bundle bundle) {
        Intent searchIntent = new Intent(activity, SearchActivityV2.class);
        if (bundle != null) {
            // Writes into the caller's own bundle, so the caller sees isSearch=true on it
            // afterwards. With a null bundle, no extras are sent and isSearch is absent.
            bundle.putBoolean("isSearch", true);
            searchIntent.putExtras(bundle);
        }
        activity.startActivityForResult(searchIntent, 130);
    }

    public static void navigateToImageViewActivity(Activity activity, String url) {
        Intent imgIntent = new Intent(activity, ImageViewActivity.class);
        imgIntent.putExtra("img_url", url);
        activity.startActivity(imgIntent);
    }

    /**
     * A null rating model is skipped, so RatingActivity starts without a rating_model extra.
     */
    public static void navigateToRatingActivity(Activity activity, RatingOrderData ratingOrderData) {

        Intent ratingIntent = new Intent(activity, RatingActivity.class);
        if (ratingOrderData != null) {
            ratingIntent.putExtra("rating_model", ratingOrderData);
        }

        activity.startActivity(ratingIntent);

    }

    public static void navigateToOrderSuccessActivity(Context context, String orderId) {

        Intent orderSuccessIntent = new Intent(context, OrderSuccessActivity.class);
        orderSuccessIntent.putExtra("orderId", orderId);
        context.startActivity(orderSuccessIntent);
    }

    /**
     * Copies the same two keys as navigateToOrderDetail, with the same false and null defaults
     * when they are missing.
     */
    public static void navigateToCart(Activity activity, Bundle orderBundle) {

        Intent cartIntent = new Intent(activity, CartActivity.class);
        if (orderBundle != null) {
            cartIntent.putExtra("orderId", orderBundle.getString("orderId"));
            cartIntent.putExtra("isReadOnly", orderBundle.getBoolean("isReadOnly"));
        }

        activity.startActivity(cartIntent);
    }

    public static void navigateToStoreSelector(Context context, Bundle storeBundle) {

        Intent intent = new Intent(context, StoreSelectorActivity.class);
        if (storeBundle != null) {
            intent.putExtras(storeBundle);
        }
        context.startActivity(intent);

    }

    public static void navigateToNewHome(Activity activity, boolean isClearTask, Bundle bundle) {

        // A null Activity makes this a silent no-op rather than a NullPointerException.
        if (activity == null) return;

        Intent signInIntent = new Intent(activity, HomeActivity.class);

        if (bundle != null) {
            // Bundle extras are copied before the flags are set. setFlags does not touch extras,
            // so this order only matters for readability.
            signInIntent.putExtras(bundle);
        }
        if (isClearTask) {
            addClearTaskFlags(signInIntent);
        }

        activity.startActivity(signInIntent);
        if (!isClearTask) {
            activity.finish();
        }
    }

    /**
     * Opens the same screen as navigateToActiveOrdersDetail, but with typed extras. order_data is
     * added only when the model is non-null, and orderId only when it is non-empty, so either one
     * or both may be absent.
     */
    public static void navigateToTrackOrderActivity(Activity activity, OrderDetailsModel orderDetailsModel, String orderId) {

        Intent trackActivityIntent = new Intent(activity, ActiveOrdersDetailActivity.class);
        BLog.e("NAV", "navigateToTrackOrderActivity orderDetailsModel - " + orderDetailsModel);
        if (orderDetailsModel != null) {
            trackActivityIntent.putExtra("order_data", orderDetailsModel);
        }

        if (!TextUtils.isEmpty(orderId)) {
            trackActivityIntent.putExtra("orderId", orderId);
        }

        activity.startActivity(trackActivityIntent);


    }

    public static void navigateToAddAddressActivityV2(Activity activity) {
        Intent addAddressv2 = new Intent(activity, AddAddressActivityV2.class);
        activity.startActivity(addAddressv2);
    }

    public static void navigateToNotifications(Activity activity) {

        Intent notification = new Intent(activity, NotificationActivity.class);
        activity.startActivity(notification);
    }

    public static void navigateToMyOrders(Activity activity) {

        Intent myOrdersActivity = new Intent(activity, MyOrdersActivity.class);
        activity.startActivity(myOrdersActivity);

    }

    public static void navigateToURLinBrowser(Activity activity, String url) {

        // A null or empty URL returns without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The Intent is implicit. If no installed app handles the URL, startActivity throws
        // ActivityNotFoundException to the caller.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }


    public static void navigateToLocationWithResult(Activity activity) {

        Intent locationIntent = new Intent(activity, LocationActivity.class);
        // The result comes back under request code 203.
        activity.startActivityForResult(locationIntent, 203);
    }

    public static void navigateToDebugActivity(Activity activity) {

        Intent debugIntent = new Intent(activity, DebugActivity.class);
        activity.startActivity(debugIntent);
    }

    public static void navigateToDrawOverActivity(Activity activity) {

        Intent floatWindowIntent = new Intent(activity, DrawOverPermissonActivity.class);
        // The result comes back under request code 121.
        activity.startActivityForResult(floatWindowIntent, 121);
    }

    /**
     * Returns a builder with JavaScript on, Back not closing the view, a Back icon but no Close or
     * Forward icon, zoom off, and a fixed default title that HTML titles do not replace. Nothing
     * is shown until the caller launches the builder with a URL.
     */
    public static com.thefinestartist.finestwebview.FinestWebView.Builder navigateToPaymentFinestWebView(Activity activity) {
        com.thefinestartist.finestwebview.FinestWebView.Builder builder = new com.thefinestartist.finestwebview.FinestWebView.Builder(activity);
        builder.showProgressBar(true);
        builder.showUrl(true);
        builder.titleDefault("Greenbasket Payment");
        builder.backPressToClose(false);
        builder.toolbarScrollFlags(0);
        builder.updateTitleFromHtml(false);
        builder.webViewBuiltInZoomControls(false);
        builder.webViewJavaScriptEnabled(true);
        builder.showIconClose(false);
        builder.showIconBack(true);
        builder.showIconForward(false);
        builder.showSwipeRefreshLayout(true);
        builder.showDivider(true);
        builder.webViewSupportZoom(false);
        return builder;
    }

    /**
     * Also returns the builder unshown, so launching it with a URL is left to the caller.
     */
    public static com.thefinestartist.finestwebview.FinestWebView.Builder navigateToSimpleWebView(Activity activity, String title) {
        com.thefinestartist.finestwebview.FinestWebView.Builder builder = new com.thefinestartist.finestwebview.FinestWebView.Builder(activity);
        // This differs from the payment builder only in the webViewDomStorageEnabled(true) call
        // and in taking a caller-supplied title.
        builder.webViewDomStorageEnabled(true);
        builder.showProgressBar(true);
        builder.showUrl(true);
        builder.titleDefault(title);
        builder.backPressToClose(false);
        builder.toolbarScrollFlags(0);
        builder.updateTitleFromHtml(false);
        builder.webViewBuiltInZoomControls(false);
        builder.webViewJavaScriptEnabled(true);
        builder.showIconClose(false);
        builder.showIconBack(true);
        builder.showIconForward(false);
        builder.showSwipeRefreshLayout(true);
        builder.showDivider(true);
        builder.webViewSupportZoom(false);
        return builder;
    }

    /**
     * setFlags replaces any flags already on the Intent instead of adding to them. NEW_TASK
     * combined with CLEAR_TASK makes the started Activity the root of an emptied task. The same
     * Intent is returned.
     */
    private static Intent addClearTaskFlags(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

}
