/*
 * Shows one promo code from a list of promos. The constructor caches the views and sets two click
 * handlers that find the tapped item by adapter position in the list passed in. Apply returns that
 * promo to the calling screen as a result and closes the activity; copy puts its code on the
 * clipboard and shows a toast. bindPromo fills the code and description, hides apply when the host
 * fragment is read-only, and shows the cashback/discount box only for a promo with a display name.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.fragment.PromoFragment;
import com.cysara.helper.AppUtil;
import com.cysara.model.response.order_action.PromoModel;

import java.util.ArrayList;
import java.util.List;

public class PromoViewHolder extends RecyclerView.ViewHolder {

    private PromoFragment toggleHost;
    private TextView promo, promoDesc, applyPromo,discountType;
    private LinearLayout cashbackll;
    private ImageView copyPromo;
    private TextView cashbackAmount;

    private List<PromoModel> promoModelList = new ArrayList<>();

    public PromoViewHolder(View itemView, final Activity activity, final List<PromoModel> promoModelList, PromoFragment toggleHost) {
        super(itemView);
        this.toggleHost = toggleHost;

        copyPromo = itemView.findViewById(R.id.copy_promo);
        cashbackll = itemView.findViewById(R.id.cashback_ll);
        cashbackAmount = itemView.findViewById(R.id.cashback_amt);
        promo = itemView.findViewById(R.id.promo);
        promoDesc = itemView.findViewById(R.id.promo_desc);
        applyPromo = itemView.findViewById(R.id.apply_promo);
        discountType = itemView.findViewById(R.id.discount_type);


        applyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the list passed to the constructor must
                // hold the same items in the same order as the adapter's data, or another promo is
                // chosen.
                PromoModel promoModel = promoModelList.get(getAdapterPosition());
                Intent returnIntent = new Intent();
                // The caller must read the promo back under AppConstants.promoModelKey and expect
                // result code 200.
                returnIntent.putExtra(AppConstants.promoModelKey, promoModel);
                activity.setResult(200, returnIntent);
                activity.finish();
            }
        });
        copyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoModel promoModel = promoModelList.get(getAdapterPosition());
                // Only the promo code is copied, and the toast repeats it: code SAVE50 shows
                // "Promo code SAVE50 copied!".
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Acme coupon code", promoModel.getCode());
                clipboard.setPrimaryClip(clip);
                AppUtil.showToast(activity, "Promo code " + promoModel.getCode() + " copied!");
            }
        });
    }

    public void bindPromo(PromoModel promoModel) {
        if (promoModel != null) {
            promo.setText(promoModel.getCode());
            promoDesc.setText(promoModel.getDescription());
            // With no host fragment, the apply button keeps the visibility it had from the layout
            // or a previous bind.
            if (toggleHost != null) {
                if (toggleHost.isReadOnly()) {
                    applyPromo.setVisibility(View.GONE);
                } else {
                    applyPromo.setVisibility(View.VISIBLE);
                }
            }
            // The type is matched ignoring case, so "Cashback" or "DISCOUNT" also match; both fill
            // the box the same way, with the type as label and the display name as amount. A type
            // that is neither leaves the box as the previous bind left it.
            if (!TextUtils.isEmpty(promoModel.getDisplay_name())) {
                if (promoModel.getPromo_type().equalsIgnoreCase("cashback")) {
                    cashbackll.setVisibility(View.VISIBLE);
                    discountType.setText(promoModel.getPromo_type());
                    cashbackAmount.setText(promoModel.getDisplay_name());
                } else if (promoModel.getPromo_type().equalsIgnoreCase("discount")) {
                    cashbackll.setVisibility(View.VISIBLE);
                    discountType.setText(promoModel.getPromo_type());
                    cashbackAmount.setText(promoModel.getDisplay_name());
                }
            } else {
                cashbackll.setVisibility(View.GONE);
            }
        }
    }


}
