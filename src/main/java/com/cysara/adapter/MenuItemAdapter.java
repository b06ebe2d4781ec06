/*
 * Lists MenuItemModel entries as featured cards, using featured_menu_item_layout and
 * FeaturedItemViewHolder. items and displayItems start as the same list. Counting and binding read
 * displayItems, while new holders are given items along with the home fragment and cart-refresh
 * listener.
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
import com.cysara.viewholder.FeaturedItemViewHolder;
import com.cysara.viewholder.MenuItemViewHolder;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<FeaturedItemViewHolder> {
    /**
     * items is the list handed to holders. displayItems is the list bound and counted. Both point
     * at the constructor's list.
     */
    private List<MenuItemModel> items, displayItems;
    private Activity activity;
    private HomeFragmentV2 menuItemListener;
    private MenuItemViewHolder.CartRefreshListener menuActionListener;

    public MenuItemAdapter(Activity activity, List<MenuItemModel> items,
                           HomeFragmentV2 menuItemListener,
                           MenuItemViewHolder.CartRefreshListener menuActionListener) {
        this.items = items;
        this.activity = activity;
        this.menuItemListener = menuItemListener;
        this.displayItems = items;
        this.menuActionListener = menuActionListener;
        new UenPreferences(activity);
    }

    @Override
    public void onBindViewHolder(FeaturedItemViewHolder holder, int position) {
        // A null model leaves the holder unbound for this position.
        MenuItemModel menuItemModel = displayItems.get(position);
        if (menuItemModel != null) {
            holder.bindItem(menuItemModel);
        }
    }


    @Override
    public int getItemCount() {
        // displayItems must be non-null, since its size is read directly.
        return displayItems.size();
    }



    @Override
    public FeaturedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.featured_menu_item_layout, null);
        // Holders receive items, not displayItems.
        return new FeaturedItemViewHolder(v, activity, items, menuItemListener, menuActionListener);
    }



}
