/*
 * Renders MenuItemModel entries as featured cards using featured_menu_item_layout and
 * MenuItemViewHolder2. The constructor stores the list and two listeners, and each holder created
 * receives them. Binding looks up the model by position and passes it to bind when it is not null.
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
import com.cysara.viewholder.MenuItemViewHolder;
import com.cysara.menu.viewholder.MenuItemViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class FeaturedMenuAdapter extends RecyclerView.Adapter<MenuItemViewHolder2> {
    private List<MenuItemModel> items = new ArrayList<>();

    Activity activity;
    private HomeFragmentV2 homeItemListener;
    private MenuItemViewHolder.CartRefreshListener menuActionListener;

    public FeaturedMenuAdapter(Activity activity, List<MenuItemModel> items,
                               HomeFragmentV2 homeItemListener,
                               MenuItemViewHolder.CartRefreshListener menuActionListener) {
        this.items = items;
        this.activity = activity;
        this.homeItemListener = homeItemListener;
        this.menuActionListener = menuActionListener;
        new UenPreferences(activity);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder2 holder, int position) {
        // Positions come from getItemCount, so they index straight into the stored list.
        MenuItemModel menuItem = items.get(position);
        if (menuItem != null) {
            holder.bind(menuItem);
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder and
        // items.get is not reached.
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    @Override
    public MenuItemViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.featured_menu_item_layout, null);
        // Each holder is given the whole list and both listeners, so it can refer back to other
        // entries or report actions to the home fragment and cart listener.
        return new MenuItemViewHolder2(v, activity, items, homeItemListener, menuActionListener);
    }


}
