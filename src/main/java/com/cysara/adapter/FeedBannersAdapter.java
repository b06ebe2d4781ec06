/*
 * Shows feed banners in a RecyclerView, one FeedBannerViewHolder per FeedBannersModel, inflated
 * from banner_home_item_layout. The constructor keeps the banner list and the home fragment. Those
 * are passed to every holder at creation, and bindBanner draws the banner at each position.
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
import com.cysara.model.response.feed.FeedBannersModel;
import com.cysara.menu.viewholder.FeedBannerViewHolder;

import java.util.List;

public class FeedBannersAdapter extends RecyclerView.Adapter<FeedBannerViewHolder> {
    /**
     * Must be non-null; getItemCount reads its size without a null check.
     */
    private List<FeedBannersModel> banners;
    Activity activity;

    private HomeFragmentV2 homeItemListener;


    public FeedBannersAdapter(Activity activity, List<FeedBannersModel> banners,
                              HomeFragmentV2 homeItemListener) {
        this.banners = banners;
        this.activity = activity;
        new UenPreferences(activity);
        this.homeItemListener = homeItemListener;
    }

    @Override
    public void onBindViewHolder(FeedBannerViewHolder holder, int position) {
        FeedBannersModel banner = banners.get(position);
        // Null banners are left unbound.
        if (banner != null) {
            holder.bindBanner(banner);
        }
    }


    @Override
    public int getItemCount() {
        return banners.size();
    }


    @Override
    public FeedBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_home_item_layout, null);
        // The holder receives the full banner list and the home fragment, not only the banner it
        // will show.
        return new FeedBannerViewHolder(v, activity, banners, homeItemListener);
    }


}
