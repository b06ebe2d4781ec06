/*
 * Shows popular MenuItemModel entries with popular_home_item_layout and MenuItemViewHolder3. The
 * constructor keeps the list, the home fragment, a CartFragment and the cart-refresh listener. All
 * of these go to every holder built in onCreateViewHolder. onBindViewHolder passes the model at
 * each position to bind.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.CartFragment;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuItemModel;
import com.cysara.viewholder.MenuItemViewHolder;
import com.cysara.menu.viewholder.MenuItemViewHolder3;

import java.util.ArrayList;
import java.util.List;

public class PopularHomeAdapter extends RecyclerView.Adapter<MenuItemViewHolder3> {
    private List<MenuItemModel> items = new ArrayList<>();

    Activity activity;

    private HomeFragmentV2 menuItemListener;
    /**
     * Kept beside the home fragment so the same adapter can serve the cart screen; both references
     * go to every holder.
     */
    private CartFragment popularItemListener;
    private MenuItemViewHolder.CartRefreshListener menuActionListener;

    public PopularHomeAdapter(Activity activity, List<MenuItemModel> items,
                              HomeFragmentV2 menuItemListener,
                              CartFragment popularItemListener,
                              MenuItemViewHolder.CartRefreshListener menuActionListener) {
        // The list must be non-null, since getItemCount reads its size without a check.
        this.items = items;
        this.activity = activity;
        this.menuItemListener = menuItemListener;
        this.popularItemListener = popularItemListener;
        this.menuActionListener = menuActionListener;
        new UenPreferences(activity);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder3 holder, int position) {
        MenuItemModel menu = items.get(position);
        // Null entries are skipped, leaving that holder unbound.
        if (menu != null) {
            holder.bind(menu);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public MenuItemViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_home_item_layout, null);
        // The holder receives the full list and all three listeners, not only the model it shows.
        return new MenuItemViewHolder3(v, activity, items,
                menuItemListener, popularItemListener, menuActionListener);
    }


}
