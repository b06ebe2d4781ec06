/*
 * Displays NotificationModel entries by reusing ActiveOrderViewHolder and its
 * active_order_item_layout row, calling the holder's bindNotification for each non-null entry.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.notification.NotificationModel;
import com.cysara.viewholder.ActiveOrderViewHolder;

import java.util.List;

/**
 * Notification Adapter
 */

public class NotificationAdapter  extends RecyclerView.Adapter<ActiveOrderViewHolder> {
    private List<NotificationModel> notifications;
    private Activity activity;

    public NotificationAdapter(Activity activity, List<NotificationModel> notifications) {
        this.notifications = notifications;
        this.activity = activity;
        new UenPreferences(activity);

    }

    @Override
    public ActiveOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater attaches nothing and applies no parent layout parameters;
        // RecyclerView adds the view later.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.active_order_item_layout, null);
        // Each holder is given the whole notification list along with the activity, not only its
        // own row.
        ActiveOrderViewHolder vh = new ActiveOrderViewHolder(v, activity, notifications);

        return vh;
    }

    @Override
    public void onBindViewHolder(ActiveOrderViewHolder holder, int position) {
        NotificationModel model = notifications.get(position);
        // A null entry still counts toward getItemCount and takes a row, but bindNotification is
        // skipped for it.
        if(model != null) {
            holder.bindNotification(model);

        }
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }
}
