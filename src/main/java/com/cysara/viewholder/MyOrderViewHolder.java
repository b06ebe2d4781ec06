/*
 * Binds one past-order row and opens its detail screen when the card is tapped. bind shows the id,
 * start time and total, and maps the delivery status code and order type to text labels. The click
 * handler reads the order from the shared items list at the current adapter position. It puts the
 * order's id and a read-only flag in a Bundle for NavigateUtil.navigateToOrderDetail.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.OpenOrderModel;

import java.util.ArrayList;

/**
 * Because the class implements ViewTypeListener, an adapter can call bind with any
 * ViewTypeProvider, and only OpenOrderModel items change the row.
 */
public class MyOrderViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private TextView priceText;
    private TextView timeText;
    private TextView orderIdText;
    private TextView statusText;
    private TextView orderTypeText;
    private TextView pickInfoText;
    private CardView orderCard;
    private Activity activity;
    private ArrayList<ViewTypeProvider> items;

    public MyOrderViewHolder(View itemView, Activity activity, ArrayList<ViewTypeProvider> items) {
        super(itemView);
        this.activity = activity;
        this.items = items;
        initViews(itemView);
    }

    private void initViews(View itemView) {
        statusText = itemView.findViewById(R.id.order_status_txt);
        timeText = itemView.findViewById(R.id.order_time_txt);
        orderIdText = itemView.findViewById(R.id.order_id_txt);
        priceText = itemView.findViewById(R.id.order_price_txt);
        orderCard = itemView.findViewById(R.id.my_order_card);
        orderTypeText = itemView.findViewById(R.id.order_type_txt);
        pickInfoText = itemView.findViewById(R.id.pick_info_txt);
        // The listener is set once per holder in initViews and looks the order up again on each
        // tap, so it follows whatever item the holder is showing.
        orderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes that every entry in this adapter at a bound position is an
                // OpenOrderModel. Any other ViewTypeProvider throws ClassCastException.
                OpenOrderModel model = (OpenOrderModel) items.get(getAdapterPosition());
                Bundle bundle = new Bundle();
                // Without an id the bundle stays empty, but navigation to the detail screen still
                // happens.
                if (model != null && model.getId() != null && !model.getId().isEmpty()) {
                    bundle.putString("orderId", model.getId());
                    bundle.putBoolean("isReadOnly", true);
                }
                NavigateUtil.navigateToOrderDetail(activity, bundle);
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider item) {
        // instanceof is false for null, so null items and other ViewTypeProvider types leave the row
        // unchanged. The model != null check below can therefore never fail.
        if (item instanceof OpenOrderModel) {
            OpenOrderModel model = (OpenOrderModel) item;
            if (model != null) {
                // For example, an id of 42 shows as "#42".
                orderIdText.setText("#" + model.getId());
                timeText.setText(model.getStartTime());
                priceText.setText(activity.getString(R.string.rupee_symbol) + model.getTotal());
                if (!TextUtils.isEmpty(model.getDeliveryStatus())) {
                    statusText.setVisibility(View.VISIBLE);
                    // Codes "0" to "5" map to labels, with "4" and "5" both shown as Cancelled.
                    // Any other non-empty code hides the status text.
                    if (model.getDeliveryStatus().equals("0")) {
                        statusText.setText("Pending");
                    } else if (model.getDeliveryStatus().equals("1")) {
                        statusText.setText("Accepted");
                    } else if (model.getDeliveryStatus().equals("2")) {
                        statusText.setText("Out for Delivery");
                    } else if (model.getDeliveryStatus().equals("3")) {
                        // Order type "2" is a takeaway order
                        if (!TextUtils.isEmpty(model.getOrderType()) && model.getOrderType().equals("2")) {
                            statusText.setText("Picked Up");
                        } else {
                            statusText.setText("Delivered");
                        }
                    } else if (model.getDeliveryStatus().equals("4")) {
                        statusText.setText("Cancelled");
                    } else if (model.getDeliveryStatus().equals("5")) {
                        statusText.setText("Cancelled");
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                }
                // Order type "2" shows Takeaway together with the pick-up info, and any other or
                // empty type shows Delivery with that info hidden.
                if (!TextUtils.isEmpty(model.getOrderType()) && model.getOrderType().equals("2")) {
                    orderTypeText.setText("Takeaway");
                    pickInfoText.setVisibility(View.VISIBLE);
                } else {
                    orderTypeText.setText("Delivery");
                    pickInfoText.setVisibility(View.GONE);
                }
            }
        }
    }
}
