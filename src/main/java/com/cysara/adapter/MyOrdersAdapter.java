/*
 * Lists orders in a RecyclerView using one row layout built as MyOrderViewHolder. Binding goes
 * through the ViewTypeListener interface, so the holder built in onCreateViewHolder must implement
 * it for the cast in onBindViewHolder to succeed.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.helper.UenPreferences;
import com.cysara.viewholder.MyOrderViewHolder;

import java.util.ArrayList;

/**
 * MyOrdersAdapter.java
 */

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list counts as zero rows in getItemCount.
     */
    private ArrayList<ViewTypeProvider> orders;
    private Activity activity;

    public MyOrdersAdapter(Activity activity, ArrayList<ViewTypeProvider> orders) {

        this.orders = orders;
        this.activity = activity;
        new UenPreferences(activity);
    }

    @Override
    public int getItemCount() {

        if(orders == null) {
            return 0;
        }else {
            return orders.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ViewTypeListener)holder).bind(orders.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_orders_item_layout, viewGroup, false);

        // Each holder receives the activity and the full order list.
        return new MyOrderViewHolder(itemView, activity, orders);
    }

}
