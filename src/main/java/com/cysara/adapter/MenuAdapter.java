/*
 * Shows menu items in a RecyclerView where each MenuItemViewHolder renders its own row; the
 * adapter only inflates menu_item_layout and hands over the item at each position. Each holder
 * also gets the activity, the full item list, the MenuListFragment callback and the cart refresh
 * listener.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.MenuListFragment;
import com.cysara.model.MenuItemModel;
import com.cysara.viewholder.MenuItemViewHolder;

import java.util.ArrayList;

/**
 * MenuAdapter.java
 */

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list is shown as zero rows rather than failing.
     */
    private ArrayList<MenuItemModel> menuItems;
    private Activity activity;
    private MenuListFragment callback;
    private MenuItemViewHolder.CartRefreshListener listener;

    public MenuAdapter(Activity activity, ArrayList<MenuItemModel> menuItems, MenuListFragment callback, MenuItemViewHolder.CartRefreshListener listener) {

        this.menuItems = menuItems;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        if(menuItems == null) {
            return 0;
        }else {
            return menuItems.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((MenuItemViewHolder)holder).bind(menuItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_item_layout, viewGroup, false);

        // The whole list and both callbacks go to every holder.
        return new MenuItemViewHolder(itemView, activity, menuItems, callback, listener);
    }
}
