/*
 * Shows Material Dialogs library dialogs for app updates, banner offers, delivery and
 * minimum-order warnings, variant removal, payment cancel, promo entry, rating and topping
 * customization. Most methods first return silently when the activity lacks window focus, then
 * build a dialog, attach the caller's button callbacks and show it. showMinOrderDialog and
 * showToppingCheckboxListDialog skip that focus check. The two custom-view dialogs read their
 * views from dialog.getCustomView() after show(). Both store-opening paths try the market URI
 * first and fall back to the web store link.
 */
package com.cysara.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.cysara.R;
import com.cysara.adapter.CustomizationAdapter;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.response.feed.FeedBannersModel;
import com.squareup.picasso.Picasso;

public class MaterialDialogUtil {

    public static void showAppUpdateDialog(final Activity activity, String version) {
        // Without window focus the dialog is skipped entirely; nothing is queued for later.
        if (!activity.hasWindowFocus()) return;

        MaterialDialog.Builder mabuilder;
        mabuilder = new MaterialDialog.Builder(activity);
        // Not cancelable, so back press and outside touches cannot close it, and no code in this
        // method dismisses it.
        mabuilder.cancelable(false);
        mabuilder.theme(Theme.LIGHT);
        // The second argument wraps the custom layout in a scroll view.
        mabuilder.customView(R.layout.app_update_layout, true);


        // The builder call here creates and shows the dialog.
        final MaterialDialog dialog = mabuilder.show();
        LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(activity, 200));

        // Layout margins are in pixels: the custom view is pulled 80 px outward on the left and
        // right and 30 px up, into the dialog frame's padding.
        View vg = dialog.getCustomView();
        ((ViewGroup.MarginLayoutParams) vg.getLayoutParams()).leftMargin = -80;
        ((ViewGroup.MarginLayoutParams) vg.getLayoutParams()).rightMargin = -80;
        ((ViewGroup.MarginLayoutParams) vg.getLayoutParams()).topMargin = -30;

        TextView desc = vg.findViewById(R.id.update_desc);
        TextView update = vg.findViewById(R.id.update_txt);
        TextView versionTxt = vg.findViewById(R.id.update_version);

        ImageView imageView = vg.findViewById(R.id.update_img);

        // A null or empty version keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(version)) {
            versionTxt.setText(version);
        }

        desc.setText(activity.getString(R.string.app_update_desc) + " " + activity.getString(R.string.app_name));

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    public static void showBannerOfferDialog(final Activity activity, FeedBannersModel feedBannersModel) {
        if (!activity.hasWindowFocus()) return;

        MaterialDialog.Builder mabuilder;
        mabuilder = new MaterialDialog.Builder(activity);
        mabuilder.customView(R.layout.banner_dialog_layout, true);
        mabuilder.positiveText("Okay! I got it.");

        final MaterialDialog dialog = mabuilder.show();

        View vg = dialog.getCustomView();


        float dim = activity.getResources().getDimension(R.dimen.md_dialog_frame_margin);

        ((ViewGroup.MarginLayoutParams) vg.getLayoutParams()).leftMargin = -80;
        ((ViewGroup.MarginLayoutParams) vg.getLayoutParams()).rightMargin = -80;
        ((ViewGroup.MarginLayoutParams) vg.getLayoutParams()).topMargin = -30;


        ImageView bannerDialogImage = vg.findViewById(R.id.dialog_banner);

        TextView offer = vg.findViewById(R.id.offer_txt);
        TextView code = vg.findViewById(R.id.code_txt);
        TextView title = vg.findViewById(R.id.title_txt);

        title.setText(feedBannersModel.getTitle());
        offer.setText(feedBannersModel.getDesc());


        // The copy row shows only when the banner has a promo code. Its click handler below
        // therefore never runs with an empty code.
        if (!TextUtils.isEmpty(feedBannersModel.getPromo())) {
            code.setVisibility(View.VISIBLE);
            code.setText("COPY CODE: " + feedBannersModel.getPromo());
        } else {
            code.setVisibility(View.GONE);
        }

        // Picasso loads the image asynchronously, so the dialog may already be visible when the
        // picture arrives.
        if (!TextUtils.isEmpty(feedBannersModel.getImage())) {
            bannerDialogImage.setVisibility(View.VISIBLE);
            Picasso.get().load(feedBannersModel.getImage()).into(bannerDialogImage);
        } else {
            bannerDialogImage.setVisibility(View.GONE);
        }

        // Copies the raw code to the clipboard, toasts it in upper case and closes the dialog. For
        // example, promo "save10" is copied as "save10" but the toast says SAVE10.
        code.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("cysara coupon code", feedBannersModel.getPromo());
            clipboard.setPrimaryClip(clip);
            AppUtil.showToast(activity, "Promo code " + feedBannersModel.getPromo().toUpperCase() + " copied!");
            dialog.dismiss();
        });


    }

    public static void showDeliveryAddressDialog(final Activity act, String msg, MaterialDialog.SingleButtonCallback callback) {
        if (!act.hasWindowFocus()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title("Delivery Distance Confirmation")
                .content(msg)
                .positiveText("ACCEPT")
                .negativeText("CANCEL");

        // ACCEPT runs the caller's callback; CANCEL only dismisses.
        builder.onPositive(callback);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Values are inserted as given. For example, min "200" and charge "30" read "Minimum delivery
     * amount is Rs.200. We are adding Rs.30 as delivery charges with this order." This dialog is
     * shown regardless of window focus.
     */
    public static void showMinOrderDialog(final Activity act, String min, String charge, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title("Warning")
                .content("Minimum delivery amount is Rs." + min + ". We are adding Rs." + charge + " as delivery charges with this order.")
                .positiveText("OK");

        builder.onPositive(callback);
        builder.show();
    }

    public static void showMultipleVariantRemovalDialog(final Activity act, MaterialDialog.SingleButtonCallback goToCartCallback, MaterialDialog.SingleButtonCallback removalAllCallback) {
        if (!act.hasWindowFocus()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title("Warning")
                .content("This item contains multiple variants. Please go to cart to remove these items")
                .positiveText("GO TO CART")
                .negativeText("REMOVAL ALL");


        // Each button hands control to its own caller callback, and there is no plain cancel
        // button.
        builder.onPositive(goToCartCallback);
        builder.onNegative(removalAllCallback);
        builder.show();
    }

    public static void showPaymentBackDialog(final Activity act, MaterialDialog.SingleButtonCallback callback) {
        if (!act.hasWindowFocus()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title("Warning")
                .content("Are you sure you want to cancel the transaction?")
                .positiveText("Yes")
                .negativeText("No");

        // No has no handler of its own, so the callback runs only on Yes.
        builder.onPositive(callback);
        builder.show();
    }

    public static void showPromoDialog(final Activity act, MaterialDialog.InputCallback callback) {
        if (!act.hasWindowFocus()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title("Apply Promo")
                .positiveText("APPLY")
                .negativeText("CANCEL");

        // The caps-characters flag makes the keyboard type capitals by default. The callback still
        // receives the text exactly as entered.
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Sets the hint and an empty prefill. The callback receives the entered text when APPLY is
        // pressed.
        builder.input("Enter promo code here", "", callback);

        builder.show();
    }

    public static void showRateUsDialog(final Activity activity, MaterialDialog.SingleButtonCallback callback) {
        if (!activity.hasWindowFocus()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("Love it?")
                .content("Rate us on Playstore")
                .positiveText("Rate Now")
                .negativeText("Later");

        // Rate Now opens the store listing for this app's package; Later runs the caller's
        // callback.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                final String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.onNegative(callback);
        builder.show();
    }


    public static void showToppingCheckboxListDialog(final Activity activity, HomeFragmentV2 fragment, final MenuItemModel menuModel) {

        HomeFragmentV2 finalFragment = fragment;
        CustomizationAdapter adapter = new CustomizationAdapter(activity, menuModel.getTemplate(), fragment, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("Choose Customization")
                .adapter(adapter, null)
                .positiveText("Add Item(s)");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Add Item(s) acts only when the fragment's cart count is zero or less. With items
                // already in the cart, this handler adds nothing.
                if (finalFragment.getCartCount() <= 0) {
                    // Quantity is forced to 1 and sent as the string "1", with empty strings for
                    // the two remaining arguments.
                    menuModel.setQuantity(1);
                    finalFragment.updateCartQuantityWithParent(menuModel, menuModel.getId(), String.valueOf(menuModel.getQuantity()), "", "", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Only after the cart update succeeds is the item added to the
                            // fragment and its parent-child link shown, built from the item's
                            // parent id and "1". A failure changes nothing here.
                            ParentChildModel model = new ParentChildModel(menuModel.getParentId(), "1");
                            finalFragment.addMenuItem(menuModel);
                            finalFragment.showParentChild(menuModel.getId(), model);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });


        builder.show();
    }
}
