/*
 * Shows the contact and timing details of an order. The constructor only caches views. bind,
 * called through ViewTypeListener, acts only on an OrderDetailsModel: it sets the phone number,
 * shows the update time and email rows only when their values are non-empty, and makes the phone
 * number open the dialer with that number.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.helper.DateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.ModelModel;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.util.ArrayList;

public class OrderDetailsViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private ArrayList<ModelModel> items;
    private TextView deliveryText, phoneText,timeText,nameText;
    private LinearLayout nameLayout,timeLayout;


    public OrderDetailsViewHolder(View itemView, final Activity act) {
        super(itemView);
        activity = act;
        items = items;

        LinearLayout cartMenuLayout = itemView.findViewById(R.id.cart_menu_ll);
        deliveryText = itemView.findViewById(R.id.delivery_txt);
        phoneText = itemView.findViewById(R.id.phn_txt);
        timeText = itemView.findViewById(R.id.time_txt);
        nameText = itemView.findViewById(R.id.name_txt);
        nameLayout = itemView.findViewById(R.id.name_ll);
        LinearLayout phoneLayout = itemView.findViewById(R.id.phn_ll);
        timeLayout = itemView.findViewById(R.id.time_ll);




    }

    /**
     * Any other ViewTypeProvider is ignored, leaving the views as the last bind set them.
     */
    @Override
    public void bind(ViewTypeProvider t) {

        if (t instanceof OrderDetailsModel) {

            final OrderDetailsModel orderDetailsModel = (OrderDetailsModel) t;

            if (orderDetailsModel != null){

                BLog.e("CUST", "getMobile - " + orderDetailsModel.getMobile());
                BLog.e("CUST", "getUpdatedAt - " + orderDetailsModel.getUpdatedAt());
                phoneText.setText(orderDetailsModel.getMobile());

                // The updatedAt string goes through DateUtil.convertToReadableDate; an empty value
                // hides the whole time row instead of leaving blank text.
                if (!TextUtils.isEmpty(orderDetailsModel.getUpdatedAt())){
                    timeText.setText(DateUtil.convertToReadableDate(orderDetailsModel.getUpdatedAt()));
                    timeLayout.setVisibility(View.VISIBLE);
                }
                else
                    timeLayout.setVisibility(View.GONE);

                // The value shown in nameText inside nameLayout is the email; an empty email hides
                // that row.
                if (!TextUtils.isEmpty(orderDetailsModel.getEmail())){
                    nameText.setText(orderDetailsModel.getEmail());
                    nameLayout.setVisibility(View.VISIBLE);
                }
                else
                    nameLayout.setVisibility(View.GONE);

                // A new listener is set on every bind and replaces the one from the row this
                // holder showed before, so the dialer gets the current order's number.
                phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call; mobile 9876543210 gives the URI tel:9876543210.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + orderDetailsModel.getMobile()));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }

                    }
                });

            }

        }

    }

}
