/*
 * Shows the order confirmation screen. It plays a success animation, loads one order by its id
 * from the cart API using the "view" action, and fills the summary, price-breakdown and item cards
 * from the response. onCreate reads the orderId argument first; onCreateView then binds the views
 * and starts the request, because the request callbacks touch those views. The response callback
 * stores the order and its items in fields, which showOrderDetails and renderOrderItems read
 * afterwards. The call-to-action card reads order and trackable when tapped and opens either order
 * tracking or a read-only order details screen.
 */
package com.cysara.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.cysara.R;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.response.order.ViewOrderResponse;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.order_action.OrderItemDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderSuccessFragment extends BaseFragment {

    private Activity activity;
    private UenPreferences prefs;
    private View rootView;

    private String orderId = "";

    private TextView orderIdText, dateText, modeText, priceText,
            ctaText, subtotalText, discountText, deliveryText, walletText,
            cashbackText, totalText;
    private LinearLayout walletLayout, discountLayout, deliveryLayout, cashbackLayout,
            menuItemsLayout;

    private ProgressBar progressBar;
    private ScrollView scrollView;
    private CardView ctaCard, summaryCard, detailCard;
    private LinearLayout errorLayout;
    private LottieAnimationView successAnimation;

    /**
     * Set by showOrderDetails from the order's track flag. It stays false until a usable response
     * arrives, so a tap before then takes the view-details branch.
     */
    private boolean trackable = false;

    // Models
    private OrderDetailsModel order = null;
    /**
     * Filled from the response rows before the order record is chosen, so renderOrderItems (called
     * from showOrderDetails) sees the current list.
     */
    private List<OrderItemDetails> items = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefs = new UenPreferences(activity);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_success_fragment_layout, container, false);
        // Must run before fetchOrderDetails, because both request callbacks change the visibility
        // of progressBar, scrollView, errorLayout and the cards.
        bindViews();
        fetchOrderDetails();
        return rootView;
    }

    /**
     * Rebuilds the item rows from items. The container is cleared first so a repeated call does
     * not stack duplicate rows. When items is null or empty, the container is left empty and
     * detailCard keeps whatever visibility it already had.
     */
    private void renderOrderItems() {
        menuItemsLayout.removeAllViews();

        if (items == null || items.isEmpty()) {
            return;
        }

        detailCard.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            OrderItemDetails item = items.get(i);
            // Each row is inflated without a parent and attached to menuItemsLayout by addView at
            // the end of the loop.
            View v = activity.getLayoutInflater().inflate(
                    com.cysara.R.layout.order_success_item_layout, null);
            TextView name = v.findViewById(com.cysara.R.id.item_name);
            TextView quantity = v.findViewById(com.cysara.R.id.item_qty);
            TextView price = v.findViewById(com.cysara.R.id.item_price);
            View divider = v.findViewById(com.cysara.R.id.divider);

            name.setText(item.getItemName());
            // Unit price and quantity share one label: a unit price of 120 and a quantity of 2
            // display "120 x 2". The line total goes in a separate label behind the rupee symbol
            // string.
            quantity.setText(item.getItemPrice() + " x " + item.getQty());
            price.setText(activity.getString(com.cysara.R.string.rupee_symbol) + item.getTotal());
            // Every row except the last gets a divider. With three items, rows 0 and 1 show it and
            // row 2 hides it.
            if (i != items.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            menuItemsLayout.addView(v);
        }
    }

    /**
     * If the bundle lacks the key, getString returns null and overwrites the "" default. The
     * TextUtils.isEmpty check in fetchOrderDetails treats null and empty the same way.
     */
    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {

            orderId = bundle.getString("orderId");
        }

        BLog.e("SUC", "checkBundle orderId - " + orderId);
    }

    private void fetchOrderDetails() {
        BLog.e("SUC", "orderId - " + orderId);
        // When the connectivity check fails, the method returns before the spinner is shown, so
        // the screen stays as inflated.
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }

        // Without an order id no request is sent and no card becomes visible.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        UenApiInterface uenApiInterface = UenApiClient.create();
        // Requests the order using the current business id, the user's token and contact mapping
        // id, the "view" action and this order id. The result arrives asynchronously in the
        // callback below.
        uenApiInterface.getCartApi(prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getToken(), prefs.getUserData().getContactMappingId(),
                "view", "", "", orderId, "1", "1")
                .enqueue(new Callback<ViewOrderResponse>() {
                    @Override
                    public void onResponse(Call<ViewOrderResponse> call, Response<ViewOrderResponse> response) {
                        // Any HTTP response, including one whose body reports an error, hides the
                        // spinner and error layout and shows the scroll view.
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);

                        // A null response or a null body fills nothing, so the cards keep their
                        // inflated visibility.
                        if (response == null) {

                        } else if (response.body() == null) {

                        } else {
                            //success case
                            ViewOrderResponse data = response.body();

                            // In this code, a null error field is what marks the body as a
                            // successful result.
                            if (data != null && data.getError() == null) {

                                if (data.getRows() != null) {

                                    // Items are assigned even when no order record follows. They
                                    // are only rendered through showOrderDetails, though.
                                    items = data.getRows().getOrderItemDetails();

                                    // Only the first order record is used. An empty list skips
                                    // showOrderDetails, so neither the summary nor the items
                                    // appear.
                                    if (data.getRows().getOrderDetails() != null && data.getRows().getOrderDetails().size() > 0) {
                                        order = data.getRows().getOrderDetails().get(0);
                                        showOrderDetails();
                                    }
                                }
                            }
                        }

                        // The rate-us dialog appears after every response, whichever branch ran
                        // above. Its button only dismisses it.
                        MaterialDialogUtil.showRateUsDialog(activity, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ViewOrderResponse> call, Throwable t) {
                        // On a transport failure, the error layout replaces all content and all
                        // three cards are hidden.
                        errorLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        detailCard.setVisibility(View.GONE);
                        ctaCard.setVisibility(View.GONE);
                        summaryCard.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Looks up the views, starts the success animation and wires the call-to-action card.
     * subtotalLayout is kept only as a local.
     */
    private void bindViews() {
        summaryCard = rootView.findViewById(com.cysara.R.id.card_1);
        detailCard = rootView.findViewById(com.cysara.R.id.detail_card);
        totalText = rootView.findViewById(R.id.total);
        walletLayout = rootView.findViewById(R.id.wallet_ll);
        cashbackLayout = rootView.findViewById(R.id.cashback_ll);
        walletText = rootView.findViewById(R.id.wallet);
        cashbackText = rootView.findViewById(R.id.cashback);

        subtotalText = rootView.findViewById(R.id.subtotal);
        discountText = rootView.findViewById(R.id.discount);
        deliveryText = rootView.findViewById(R.id.delivery);
        LinearLayout subtotalLayout = rootView.findViewById(R.id.subtotal_ll);
        discountLayout = rootView.findViewById(R.id.discount_ll);
        deliveryLayout = rootView.findViewById(R.id.delivery_ll);
        menuItemsLayout = rootView.findViewById(R.id.menu_items_ll);
        errorLayout = rootView.findViewById(R.id.sww_ll);
        scrollView = rootView.findViewById(R.id.scroll_order);
        ctaText = rootView.findViewById(R.id.cta_txt);
        ctaCard = rootView.findViewById(R.id.cta_card);
        progressBar = rootView.findViewById(R.id.progressBar);
        orderIdText = rootView.findViewById(R.id.order_id);
        dateText = rootView.findViewById(R.id.date);
        modeText = rootView.findViewById(R.id.mode);
        priceText = rootView.findViewById(R.id.price);
        successAnimation = rootView.findViewById(R.id.success_view);
        successAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The animation starts as soon as the views are bound, independently of the order request.
        successAnimation.setVisibility(View.VISIBLE);
        successAnimation.playAnimation();


        ctaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // trackable and order are read at tap time, so the choice follows the most recent
                // showOrderDetails call.
                if (trackable) {
                    //track order
                    NavigateUtil.navigateToTrackOrderActivity(activity, order, null);
                } else {
                    //view details
                    Bundle bundle = new Bundle();
                    // If order is null, the details screen receives an empty bundle with neither
                    // orderId nor isReadOnly.
                    if (order != null) {
                        bundle.putString("orderId", order.getOrderId());
                        bundle.putBoolean("isReadOnly", true);
                    }
                    NavigateUtil.navigateToOrderDetail(activity, bundle);
                    // The host activity is closed after navigating, so going back does not return
                    // to this confirmation screen.
                    activity.finish();
                }
            }
        });
    }

    /**
     * Fills the summary and price breakdown from order, then renders the items. Nothing happens
     * while order is null. priceText and totalText both show the order total.
     */
    private void showOrderDetails() {

        if (order != null) {
            ctaCard.setVisibility(View.VISIBLE);
            summaryCard.setVisibility(View.VISIBLE);

            orderIdText.setText("#" + order.getOrderId());
            dateText.setText(DateUtil.convertToReadableDateNoTime(order.getInvoicedAt()));
            modeText.setText(order.getPaymentMode());
            priceText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + order.getTotalAmt());
            totalText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + order.getTotalAmt());

            //set cta
            if (!TextUtils.isEmpty(order.getTrackOrder()) && order.getTrackOrder().equals("1")) {
                // Only the exact string "1" makes the order trackable. Null, empty or any other
                // value gives the details label and clears trackable.
                ctaText.setText("Track Your Order");
                trackable = true;

            } else {
                ctaText.setText("View Order Details");
                trackable = false;
            }

            //set price details
            subtotalText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + order.getSubTotal());
            // The discount row shows only when the value is non-empty and not exactly "0". A value
            // such as "0.00" still shows.
            if (!TextUtils.isEmpty(order.getDiscount()) && !order.getDiscount().equals("0")) {
                discountLayout.setVisibility(View.VISIBLE);
                discountText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + order.getDiscount());
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            // Delivery charges follow the same show/hide rule as the discount, written as a nested
            // check.
            if (!TextUtils.isEmpty(order.getDeliveryCharges())) {
                if (order.getDeliveryCharges().equals("0")) {
                    deliveryLayout.setVisibility(View.GONE);
                } else {
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + order.getDeliveryCharges());
                }
            } else {
                deliveryLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(order.getWallet_amount()) && !order.getWallet_amount().equals("0")) {
                walletLayout.setVisibility(View.VISIBLE);
                // The wallet amount is shown as a deduction. A value of "50" displays "- "
                // followed by the rupee symbol string and 50.
                walletText.setText("- " + activity.getString(com.cysara.R.string.rupee_symbol) + order.getWallet_amount());
            } else {
                walletLayout.setVisibility(View.GONE);
            }
            // Both the cashback value and the cashback message must be non-empty, but only the
            // value is displayed. The message only controls whether the row can appear.
            if (!TextUtils.isEmpty(order.getCashbackvalue()) && !TextUtils.isEmpty(order.getCashbackMsg())) {
                if (order.getCashbackvalue().equals("0")) {
                    cashbackLayout.setVisibility(View.GONE);
                } else {
                    cashbackLayout.setVisibility(View.VISIBLE);
                    cashbackText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + order.getCashbackvalue());
                }
            } else {
                cashbackLayout.setVisibility(View.GONE);
            }

            //set order items
            renderOrderItems();
        }
    }

}
