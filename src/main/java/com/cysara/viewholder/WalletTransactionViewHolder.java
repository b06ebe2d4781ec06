/*
 * Shows one wallet transaction: an optional order id, the creation time, an optional transaction
 * name and a signed, colored amount. The constructor keeps the activity, for colors and strings,
 * and the transaction list, which bindTransaction uses to hide the divider under the last row.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.model.wallet.WalletTransactionModel;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    private List<WalletTransactionModel> walletItems = new ArrayList<>();
    private TextView timeText, descText, priceText, orderIdText;
    private View divider;

    public WalletTransactionViewHolder(View v, Activity activity, List<WalletTransactionModel> list) {
        super(v);
        this.activity = activity;
        this.walletItems = list;

        divider = v.findViewById(R.id.divider);
        orderIdText = v.findViewById(R.id.wallet_order_id);
        priceText = v.findViewById(R.id.wallet_price);
        descText = v.findViewById(R.id.wallet_desc);
        timeText = v.findViewById(R.id.wallet_time);


    }

    public void bindTransaction(WalletTransactionModel walletTransactionModel) {

        if (walletTransactionModel != null) {

            // An empty order id hides the label; otherwise it reads "Order #" plus the id, so id
            // 1042 shows "Order #1042".
            if (TextUtils.isEmpty(walletTransactionModel.getOrderId())) {
                orderIdText.setVisibility(View.GONE);
            } else {
                orderIdText.setVisibility(View.VISIBLE);
                orderIdText.setText("Order #" + walletTransactionModel.getOrderId());
            }
            // The creation time is shown exactly as the model holds it, with no date formatting.
            timeText.setText(walletTransactionModel.getCreatedAt());

            if (!TextUtils.isEmpty(walletTransactionModel.getTxn_name())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(walletTransactionModel.getTxn_name());
            } else {
                descText.setVisibility(View.GONE);
            }


//          CREDIT
            if (!TextUtils.isEmpty(walletTransactionModel.getTxn_type()) && walletTransactionModel.getTxn_type().equals("1")) {
                // Type "1" gives a green amount prefixed by "+ " and the rupee_symbol string, and
                // type "2" gives a crimson one with "- ". Any other type leaves the text and color
                // from the previous bind.
                priceText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.green_material));
                priceText.setText("+ " + activity.getString(R.string.rupee_symbol) + walletTransactionModel.getAmount());
            }

//          DEBIT
            else if (!TextUtils.isEmpty(walletTransactionModel.getTxn_type()) && walletTransactionModel.getTxn_type().equals("2")) {
                priceText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.Crimson));
                priceText.setText("- " + activity.getString(R.string.rupee_symbol) + walletTransactionModel.getAmount());
            }


            // Only the final row hides the divider: for a list of 5, position 4 hides it and
            // positions 0 to 3 show it. The list must be the one the adapter shows.
            if (getAdapterPosition() == walletItems.size() - 1)
                divider.setVisibility(View.GONE);
            else
                divider.setVisibility(View.VISIBLE);
        }
    }

}
