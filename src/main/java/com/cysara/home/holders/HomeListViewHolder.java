/*
 * Shows one home-feed section as an optional title above a vertical nested list, filled on each
 * bind from a HomeGenericModelV2. The activity, fragment and cart-refresh listener the holder is
 * built with go unchanged to each SimpleListAdapter it builds.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.SimpleListAdapter;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.model.response.homev2.HomeGenericModelV2;

public class HomeListViewHolder extends RecyclerView.ViewHolder
  implements ViewTypeListener {

    private RecyclerView itemsRecycler;
    private Activity activity;
    private TextView titleText;
    private HomeFragmentV2 listener;
    private CartRefreshListener refresher;

    public HomeListViewHolder(View itemView, Activity activity,
                              HomeFragmentV2 listener,
                              CartRefreshListener refresher) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        this.refresher = refresher;
        titleText = itemView.findViewById(R.id.list_title);
        itemsRecycler = itemView.findViewById(R.id.recycler_list_v2);
        // The layout manager is set once here because the holder is reused across binds, and only
        // the adapter changes per bind.
        itemsRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    @Override
    public void bind(ViewTypeProvider provider) {
        // A null provider or any type other than HomeGenericModelV2 is ignored, so the views keep
        // whatever the previous bind left in them.
        if (provider != null) {
            if(provider instanceof HomeGenericModelV2){
                HomeGenericModelV2 homeGenericModelV2 = (HomeGenericModelV2) provider;
                if (!TextUtils.isEmpty(homeGenericModelV2.getTitle())) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(homeGenericModelV2.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }
                // A new adapter replaces the old one on every bind, so a recycled holder shows
                // only the current section's items_popular list.
                SimpleListAdapter simpleListAdapter = new SimpleListAdapter(activity, homeGenericModelV2.getItems_popular(), listener, refresher);
                itemsRecycler.setAdapter(simpleListAdapter);
            }
        }
    }
}
