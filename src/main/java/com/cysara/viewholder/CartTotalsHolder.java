/*
 * Renders the bill summary for an OrderDetailsModel: grand total, subtotal, total, delivery
 * charge, discount, savings, GST, wallet deduction and cashback, each prefixed with the
 * rupee_symbol string. Optional rows show only when their value is non-empty and is not that
 * field's zero string. The delivery row depends on the CartFragment's order type and takes its
 * charge text from the controller. The minimum-order note reads the current business from
 * UenPreferences.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.ModelModel;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.util.ArrayList;

public class CartTotalsHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private UenPreferences preferences;
    private CartFragment controller;
    private ArrayList<ModelModel> models;
    private TextView grandTotalText;
    private TextView subtotalText;
    private TextView deliveryText;
    private TextView deliveryNoteText;
    private TextView taxesText;
    private TextView totalText;
    private TextView savingsText;
    private TextView discountText;
    private TextView taxTitleText;
    private TextView cashbackText;
    private TextView walletBalanceText;
    private LinearLayout deliveryLayout, savingsLayout, taxLayout, cashbackLayout, discountLayout,
            walletLayout;

    public CartTotalsHolder(@NonNull View itemView, Activity activity, CartFragment controller) {
        super(itemView);
        this.activity = activity;
        this.controller = controller;
        preferences = new UenPreferences(activity);
        models = models;

        deliveryNoteText = itemView.findViewById(R.id.delivery_note_txt);
        savingsText = itemView.findViewById(R.id.savings_txt);
        savingsLayout = itemView.findViewById(R.id.savings_ll);
        walletLayout = itemView.findViewById(R.id.wallet_ll);
        walletBalanceText = itemView.findViewById(R.id.wallet_balance_txt);
        discountLayout = itemView.findViewById(R.id.discount_ll);
        discountText = itemView.findViewById(R.id.discount_txt);

        LinearLayout totalLayout = itemView.findViewById(R.id.cart_menu_ll);
        grandTotalText = itemView.findViewById(R.id.cart_grand_total_txt);
        taxesText = itemView.findViewById(R.id.cart_taxes_txt);
        subtotalText = itemView.findViewById(R.id.cart_subtotal_txt);
        totalText = itemView.findViewById(R.id.cart_total_txt);
        deliveryLayout = itemView.findViewById(R.id.delivery_ll);
        deliveryText = itemView.findViewById(R.id.delivery_txt);
        taxLayout = itemView.findViewById(R.id.tax_ll);
        cashbackLayout = itemView.findViewById(R.id.cashback_ll);
        cashbackText = itemView.findViewById(R.id.cashback_txt);
        taxTitleText = itemView.findViewById(R.id.tax_title_txt);

    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item instanceof OrderDetailsModel) {
            OrderDetailsModel orderDetailsModel = (OrderDetailsModel) item;

            if (orderDetailsModel != null) {


                // Grand total and total both show getTotalAmt. Values are shown exactly as the
                // model gives them, with no number formatting.
                grandTotalText.setText(activity.getString(R.string.rupee_symbol) + orderDetailsModel
                                .getTotalAmt());

                subtotalText.setText(activity.getString(R.string.rupee_symbol) + orderDetailsModel
                        .getSubTotal());

                totalText.setText(activity.getString(R.string.rupee_symbol) + orderDetailsModel
                        .getTotalAmt());

                BLog.e("CP", "getDeliveryCharges - " + orderDetailsModel.getDeliveryCharges());
                // This is read on every bind, even for pick-up, so getCurrentBusiness must return
                // non-null or this line throws NullPointerException.
                String dMinValue = preferences.getCurrentBusiness().getOnlineOrdersMinValue();

                // The delivery row shows only for order type "1" with a controller. Any other
                // type, or a null controller, hides it.
                if (controller != null && controller.getOrderType().equals("1")) {
                    deliveryLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderDetailsModel.getDeliveryCharges())) {
                        // The free test matches the exact string "0". A charge of "0.00" fails
                        // that test and is shown as a paid charge.
                        if (orderDetailsModel.getDeliveryCharges().equals("0")) {
                            // Free Delivery
                            deliveryText.setText("Yay! Free Delivery");
                            deliveryNoteText.setVisibility(View.GONE);
                            deliveryText.setTextColor(activity.getResources().getColor(R.color
                                    .green_material));
                        } else {
                            // Not Free
                            deliveryText.setText(activity.getString(R.string.rupee_symbol) +
                                    controller.getDeliveryCharges());
                            deliveryNoteText.setVisibility(View.VISIBLE);
                            // Example: a minimum value of "199" gives the note "(Delivery Charges
                            // Applicable for Orders Below " followed by the rupee_symbol string,
                            // "199" and ")".
                            if (!TextUtils.isEmpty(dMinValue)) {
                                deliveryNoteText.setText("(Delivery Charges Applicable for Orders " +
                                        "Below " + activity.getString(R.string.rupee_symbol) +
                                        dMinValue + ")");
                            } else deliveryNoteText.setText("(Additional Charges)");
                        }
                    } else {
                        // A missing or empty charge counts as free delivery.
                        deliveryText.setText("Yay! Free Delivery");
                        deliveryText.setTextColor(activity.getResources().getColor(R.color
                                .green_material));
                        deliveryNoteText.setVisibility(View.GONE);
                    }
                } else {
                    deliveryLayout.setVisibility(View.GONE);
                }

                // The tax row title is always "GST", whatever the data says.
                taxTitleText.setText("GST");

                // Discount and wallet amounts get a leading "- " to show them as deductions;
                // savings does not.
                if (!TextUtils.isEmpty(orderDetailsModel.getDiscount()) && !orderDetailsModel
                        .getDiscount().equals("0")) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setText("- " + activity.getString(R.string.rupee_symbol) +
                            orderDetailsModel.getDiscount());
                } else {
                    discountLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(orderDetailsModel.getSaving()) && !orderDetailsModel
                        .getSaving().equals("0")) {
                    savingsLayout.setVisibility(View.VISIBLE);
                    savingsText.setText(activity.getString(R.string.rupee_symbol) +
                            orderDetailsModel.getSaving());
                } else {
                    savingsLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(orderDetailsModel.getTaxes())) {
                    // Taxes use "0.00" as their zero string, unlike the "0" used for the other
                    // fields. So a tax value of "0" still shows a row reading the rupee symbol
                    // plus "0".
                    if (orderDetailsModel.getTaxes().equals("0.00")) {
                        taxLayout.setVisibility(View.GONE);
                    } else {
                        taxLayout.setVisibility(View.VISIBLE);
                        taxesText.setText(activity.getString(R.string.rupee_symbol) + orderDetailsModel
                                .getTaxes());
                    }
                } else {
                    taxLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(orderDetailsModel.getWallet_amount()) && !orderDetailsModel
                        .getWallet_amount().equals("0")) {
                    walletLayout.setVisibility(View.VISIBLE);
                    walletBalanceText.setText("- " + activity.getString(R.string.rupee_symbol) +
                            orderDetailsModel.getWallet_amount());
                } else {
                    walletLayout.setVisibility(View.GONE);
                }

                // Cashback needs both a value and a message, but only the value is displayed here.
                // A value of "0" hides the row.
                if (!TextUtils.isEmpty(orderDetailsModel.getCashbackvalue()) && !TextUtils
                        .isEmpty(orderDetailsModel.getCashbackMsg())) {
                    if (orderDetailsModel.getCashbackvalue().equals("0")) {
                        cashbackLayout.setVisibility(View.GONE);
                    } else {
                        cashbackLayout.setVisibility(View.VISIBLE);
                        cashbackText.setText(activity.getString(R.string.rupee_symbol) +
                                orderDetailsModel.getCashbackvalue());
                    }
                } else {
                    cashbackLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
