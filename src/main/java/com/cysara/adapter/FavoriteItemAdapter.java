/*
 * Shows a list of MenuItemModel entries in a RecyclerView, each row inflated from
 * home_fav_item_layout and drawn by a PopularItemViewHolder. The constructor stores the list and
 * both listeners. onCreateViewHolder hands that same list and those listeners to every holder it
 * builds. onBindViewHolder passes the model at a position to the holder's bind method.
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
import com.cysara.home.holders.PopularItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteItemAdapter extends RecyclerView.Adapter<PopularItemViewHolder> {
    /**
     * Replaced by the constructor argument, so the caller's list must be non-null: getItemCount
     * calls size() on it without a check.
     */
    private List<MenuItemModel> items = new ArrayList<>();

    Activity activity;

    private HomeFragmentV2 menuItemListener;
    private MenuItemViewHolder.CartRefreshListener menuActionListener;

    public FavoriteItemAdapter(Activity activity, List<MenuItemModel> items,
                               HomeFragmentV2 menuItemListener,
                               MenuItemViewHolder.CartRefreshListener menuActionListener) {
        this.items = items;
        this.activity = activity;
        this.menuItemListener = menuItemListener;
        this.menuActionListener = menuActionListener;
        new UenPreferences(activity);
    }

    @Override
    public void onBindViewHolder(PopularItemViewHolder holder, int position) {
        MenuItemModel menu = items.get(position);
        // A null entry is skipped, so the holder at that position is not rebound.
        if (menu != null) {
            holder.bind(menu);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public PopularItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_fav_item_layout, null);
        // Every holder gets the adapter's own list reference, not a copy made here, together with
        // the home fragment and cart-refresh listeners.
        return new PopularItemViewHolder(v, activity, items, menuItemListener, menuActionListener);
    }


}
