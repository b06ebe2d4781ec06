/*
 * Holds one notification row: the constructor keeps the activity, looks up the title and
 * description views and wires the card to open the active orders detail screen, while
 * bindNotification fills the text each time the adapter shows a row.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.response.notification.NotificationModel;

import java.util.List;

public class ActiveOrderViewHolder extends RecyclerView.ViewHolder {

    private CardView orderCard;
    private TextView titleText, descText;
    private Activity activity;

    public ActiveOrderViewHolder(View itemView, Activity activity, List<NotificationModel> list) {
        super(itemView);
        this.activity = activity;
        titleText = itemView.findViewById(R.id.title_txt);
        descText = itemView.findViewById(R.id.desc_txt);
        setupCardClick(itemView);
    }

    private void setupCardClick(View itemView) {
        orderCard = itemView.findViewById(R.id.my_order_card);
        orderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call passes null and nothing from the bound notification, so every card
                // makes the same navigation call whichever row was tapped.
                NavigateUtil.navigateToActiveOrdersDetail(activity, null);
            }
        });
    }

    /**
     * Shows the notification's own title and message.
     */
    public void bindNotification(NotificationModel notificationModel) {
        // Both texts are set on every bind, which overwrites whatever a recycled row showed
        // before.
        titleText.setText(notificationModel.getTitle());
        descText.setText(notificationModel.getDescription());
    }
}
