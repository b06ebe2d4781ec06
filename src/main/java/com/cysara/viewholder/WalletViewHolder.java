/*
 * Shows the wallet balance in the cart and toggles whether the wallet is used. bind fills in the
 * balance and ticks the checkbox when the order has a non-zero wallet amount. Tapping the row asks
 * the CartFragment to switch wallet use; on success the checkbox is flipped and the cart reloaded.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.ModelModel;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.util.ArrayList;

public class WalletViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private TextView walletBalance;
    private LinearLayout walletLayout;
    private Activity activity;
    private ArrayList<ModelModel> items;
    private CheckBox walletCheckBox;

    public WalletViewHolder(View view, Activity activity, CartFragment fragment) {
        super(view);
        this.activity = activity;
        walletLayout = view.findViewById(R.id.wallet_ll);
        new UenPreferences(activity);
        walletCheckBox = view.findViewById(R.id.wallet_chk);
        walletBalance = view.findViewById(R.id.wallet_balance);


        // The row, not the checkbox, carries the listener. The code sent follows the current tick:
        // 2 when checked, 1 when not.
        walletLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int includeExcludeWallet;
                if(walletCheckBox.isChecked()){
                    includeExcludeWallet = 2;
                }else{
                    includeExcludeWallet = 1;
                }
                fragment.updateWallet(includeExcludeWallet, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The checkbox changes only after the fragment reports success, so a
                        // failed update leaves it as it was.
                        walletCheckBox.setChecked(!walletCheckBox.isChecked());
                        if (fragment != null) {
                            fragment.loadCart();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item instanceof OrderDetailsModel) {
            OrderDetailsModel orderDataModel=(OrderDetailsModel) item;
            BLog.e("CW", "orderDataModel - " + orderDataModel);
            if (orderDataModel != null) {
                BLog.e("CW", "getWallet_total - " + orderDataModel.getWallet_total());
                // An empty total leaves the previous balance text in place.
                if (!TextUtils.isEmpty(orderDataModel.getWallet_total())) {
                    walletBalance.setText(activity.getString(R.string.rupee_symbol)+orderDataModel.getWallet_total());
                }

                // The checkbox follows wallet_amount: for example "50" ticks it, while "0" or
                // empty clears it.
                if (!TextUtils.isEmpty(orderDataModel.getWallet_amount()) && !orderDataModel.getWallet_amount().equals("0")) {
                    walletCheckBox.setChecked(true);
                }else{
                    walletCheckBox.setChecked(false);
                }
            }
        }
    }
}
