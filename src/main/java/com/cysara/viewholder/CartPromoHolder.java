/*
 * Shows the cart's promo-code row and cashback message from a PromoModel. Tapping the row opens
 * PromoActivity for a result, but only when the cart is editable and no promo is applied. Tapping
 * the remove control either removes the applied promo through the controller and reloads the cart,
 * or forwards to the row tap. Both listeners share the promo field set by bind, and a flag drops
 * taps that come within 500 ms of the last accepted one.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.PromoActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.logs.BLog;
import com.cysara.model.PromoModel;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CartPromoHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private Activity activity;
    private ArrayList<PromoModel> promoModels;
    private PromoModel promo = null;
    /**
     * Debounce flag. It is only set and cleared on the main thread, by the click listener and its
     * delayed reset.
     */
    private Boolean promoClicking = false;

    private LinearLayout promoLayout, cashbackLayout;
    private TextView promoCodeText, promoSubText, cashbackText, removeText;

    /**
     * The controller is used inside both listeners with no null check, so it must be non-null.
     */
    public CartPromoHolder(@NonNull View itemView, Activity activity, final CartFragment controller) {
        super(itemView);
        this.activity = activity;
        this.promoModels = promoModels;

        removeText = itemView.findViewById(R.id.promo_remove_txt);
        promoCodeText = itemView.findViewById(R.id.promo_code_txt);
        promoSubText = itemView.findViewById(R.id.promo_code_sub_txt);
        promoLayout = itemView.findViewById(R.id.promo_code_ll);
        cashbackLayout = itemView.findViewById(R.id.cashback_ll);
        cashbackText = itemView.findViewById(R.id.cashback_txt);

        promoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLog.e("CartPromo", "promoClickedExecuting = " + String.valueOf(promoClicking));
                // The flag is set even when no activity is started, so any tap blocks further taps
                // for 500 ms.
                if (promoClicking) return;

                promoClicking = true;
                if (!controller.isReadOnly() && promo != null && !promo.isApplied()) {
                    Intent promoIntent = new Intent(activity, PromoActivity.class);
                    promoIntent.putExtra("isReadOnly", false);
                    promoIntent.putExtra("order_id", controller.getOrderId());
                    promoIntent.putExtra("current_mapping_id", controller.getContactMappingId());
                    // The list goes in as a Serializable extra, so the cast throws
                    // ClassCastException if getPromoModelList returns a non-serializable list.
                    if (promo != null) promoIntent.putExtra("promo_list", (Serializable) promo.getPromoModelList());
                    // The result arrives in the activity's onActivityResult with request code 200,
                    // not in this holder.
                    activity.startActivityForResult(promoIntent, 200);
                }

                // Ignore repeated clicks for a short moment
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promoClicking = false;
                    }
                }, 500);
            }
        });

        removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!controller.isReadOnly()) {
                    // While the resolved order type is "-1", the remove control does nothing.
                    if (controller.resolveOrderType().equals("-1")) return;

                    if (promo != null && promo.isApplied()) {
                        try {
                            // "0" is passed to applyPromo for removal. On success the local model
                            // is marked unapplied and redrawn before the cart reloads. Failures
                            // and exceptions leave the row unchanged.
                            controller.applyPromo("0", promo.getPromoCode(), new
                                    ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    if (promo != null) {
                                        promo.setApplied(false);
                                        bindPromo(promo);
                                        controller.loadCart();
                                    }
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        } catch (Exception ex) {

                        }
                    } else if (promo != null && !promo.isApplied()) {
                        // When nothing is applied, the control acts as a row tap, including the
                        // debounce.
                        promoLayout.performClick();
                    }
                }
            }
        });
    }

    /**
     * Items other than PromoModel leave the row as last bound.
     */
    @Override
    public void bind(ViewTypeProvider item) {
        if (item instanceof PromoModel) {
            promo = (PromoModel) item;
            if (promo != null) bindPromo(promo);
        }
    }

    private void bindPromo(PromoModel promoModel) {

        if (promoModel != null) {
            BLog.e("PROMO", "isApplied - " + promoModel.isApplied());

            // The remove control shows the close glyph string when a promo is applied and the
            // angle glyph otherwise.
            if (promoModel.isApplied()) {
                promoCodeText.setVisibility(View.VISIBLE);
                promoCodeText.setText(promoModel.getPromoCode());
                promoSubText.setText(" Applied!");
                removeText.setText(activity.getString(R.string.fa_close));
            } else {
                promoCodeText.setVisibility(View.GONE);
                removeText.setText(activity.getString(R.string.fa_angle_right));
                promoSubText.setText("Apply Promo Code");
            }

            OrderDetailsModel orderDetailsModel = promoModel
                    .getOrderDetailsModel();
            if (orderDetailsModel != null) {

                // Cashback shows only when both the received value and the message are non-empty.
                // A model with no order details keeps the cashback row's previous visibility.
                if (!TextUtils.isEmpty(orderDetailsModel.getCashbackReceived()) &&
                        !TextUtils.isEmpty(orderDetailsModel.getCashbackMsg())) {
                    cashbackLayout.setVisibility(View.VISIBLE);
                    cashbackText.setText(orderDetailsModel.getCashbackMsg());
                } else {
                    cashbackLayout.setVisibility(View.GONE);
                }

            }
        }
    }
}
