/*
 * Binds menu items to rows inflated from simple_list_item_layout, each backed by the home
 * package's MenuItemViewHolder. Every holder receives the activity, the whole list, the
 * HomeFragmentV2 callback and the cart refresh listener, and binding passes it one item.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuItemModel;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.home.holders.MenuItemViewHolder;

import java.util.List;

public class SimpleListAdapter extends RecyclerView.Adapter<MenuItemViewHolder> {

    private List<MenuItemModel> items;
    private Activity activity;
    private HomeFragmentV2 callback;
    private CartRefreshListener viewHolderListener;

    public SimpleListAdapter(Activity activity, List<MenuItemModel> items, HomeFragmentV2 callback, CartRefreshListener viewHolderListener) {
        this.items = items;
        this.activity = activity;
        this.viewHolderListener = viewHolderListener;
        this.callback = callback;
        new UenPreferences(activity);

    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        MenuItemModel item = items.get(position);
        // A null entry is skipped, so its holder keeps whatever it showed before.
        if(item != null){
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null. Its size is read directly.
        return items.size();
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's own layout parameters are not resolved against
        // the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_layout, null);
        MenuItemViewHolder rcv = new MenuItemViewHolder(itemLayoutView, activity, items, callback, viewHolderListener);
        return rcv;
    }

}
