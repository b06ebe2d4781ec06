/*
 * Shows the order's payment mode. A value of "COD", compared ignoring case, shows "Cash Payment"
 * in the Red colour resource; any other non-empty value shows "Prepaid" in colorPrimary.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.ModelModel;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.util.ArrayList;

public class CartPaymentModeHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private ArrayList<ModelModel> models;
    private TextView paymentModeText;

    /**
     * Only the activity is needed later, to resolve colour resources in bind.
     */
    public CartPaymentModeHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.models = models;
        paymentModeText = itemView.findViewById(R.id.pay_mode_txt);

    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item instanceof OrderDetailsModel) {
            OrderDetailsModel orderDetailsModel = (OrderDetailsModel) item;

            // An empty or missing mode changes nothing, so the text and colour from the layout or
            // from an earlier bind remain.
            if (orderDetailsModel != null && !TextUtils.isEmpty(orderDetailsModel.getPaymentMode())) {
                if (orderDetailsModel.getPaymentMode().equalsIgnoreCase("COD")) {
                    paymentModeText.setText("Cash Payment");
                    paymentModeText.setTextColor(activity.getResources().getColor(R.color.Red));
                } else {
                    paymentModeText.setText("Prepaid");
                    paymentModeText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }
            }
        }


    }
}
