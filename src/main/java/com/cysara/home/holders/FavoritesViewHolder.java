/*
 * Shows the favourite items of a home section as a horizontally scrolling list under an optional
 * title. The constructor installs a horizontal LinearLayoutManager once. Each bind then builds a
 * new FavoriteItemAdapter from the model's fav items, passing the fragment as the action listener
 * and a cart-refresh callback that only writes a log line.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.FavoriteItemAdapter;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.cysara.viewholder.MenuItemViewHolder;

public class FavoritesViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private RecyclerView favRecycler;
    private TextView favTitleTxt;
    private HomeFragmentV2 actionListener;

    public FavoritesViewHolder(final View itemView, final Activity activity, final HomeFragmentV2 homeFragmentV2) {
        super(itemView);
        this.activity = activity;
        new UenPreferences(activity);
        actionListener = homeFragmentV2;
        favRecycler = itemView.findViewById(R.id.fav_recycler);
        favTitleTxt = itemView.findViewById(R.id.fav_items);
        // The layout manager is set once here, because bind replaces only the adapter.
        favRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item == null) return;
        if (item instanceof HomeGenericModelV2) {
            HomeGenericModelV2 itemModel = (HomeGenericModelV2) item;
            if (!TextUtils.isEmpty(itemModel.getTitle())) {
                favTitleTxt.setVisibility(View.VISIBLE);
                favTitleTxt.setText(itemModel.getTitle());
            } else {
                favTitleTxt.setVisibility(View.GONE);
            }
            // A new adapter on every bind makes a recycled holder show the current model's list.
            // Its refresh callback only logs, so a cart refresh requested from these items
            // triggers nothing further in this holder.
            FavoriteItemAdapter favItemAdapter = new FavoriteItemAdapter(activity, itemModel.getFav_items(), actionListener, new MenuItemViewHolder.CartRefreshListener() {
                @Override
                public void refresh() {
                    BLog.e("FH", "onNotifyAdapter");
                }
            });
            favRecycler.setAdapter(favItemAdapter);
        }
    }
}
