/*
 * Binds one row of the sectioned menu list. A single layout carries several alternative blocks: a
 * reviews summary, a static explore title, a banner strip, a popular-items grid, an empty state,
 * or an expandable section header. bindSection picks one block from the MenuSectionModel and hides
 * the rest. bind and onExpandedChanged keep the header's up or down arrow in step with the
 * expanded state. At construction the fragment decides whether the expandable area shows, and it
 * is also passed to the child adapters.
 */
package com.cysara.menu.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.adapter.FeedBannersAdapter;
import com.cysara.adapter.FeaturedMenuAdapter;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.AppUtil;
import com.cysara.model.MenuSectionModel;
import com.cysara.viewholder.MenuItemViewHolder;
import com.cysara.views.ExpandableViewHolder;
import com.cysara.views.SectionItem;

import java.util.List;

public class MenuSectionViewHolder extends ExpandableViewHolder implements ViewTypeListener {

    private Activity activity;
    private TextView avgRatingTxt, ratingCountTxt;
    private AppCompatRatingBar ratingBar;
    private LinearLayout reviewLl;
    private LinearLayout expandableSectionLl, emptyLl, popLl;
    private TextView sectionTxt,arrowSectionTxt;
    private LinearLayout sectionLl;
    private RecyclerView bannerRecycler, popularRecycler;
    private FeaturedMenuAdapter popularAdapter;
    /**
     * Queried at construction for variant and search mode, and passed as the listener to both
     * child adapters.
     */
    private HomeFragmentV2 sectionState;
    /**
     * Passed to FeaturedMenuAdapter so changes made in the popular grid can request a cart
     * refresh.
     */
    private MenuItemViewHolder.CartRefreshListener adapterListener;
    private TextView exploreMenuTitleTxt;

    public MenuSectionViewHolder(View itemView, Activity activity, List<? extends SectionItem> itemsList, HomeFragmentV2 sectionState, MenuItemViewHolder.CartRefreshListener listener) {
        super(itemView);
        this.activity = activity;
        this.sectionState = sectionState;
        this.adapterListener = listener;

        avgRatingTxt = itemView.findViewById(R.id.avg_rating_txt);
        ratingCountTxt = itemView.findViewById(R.id.rating_count_txt);
        ratingBar = itemView.findViewById(R.id.rating_bar);
        reviewLl = itemView.findViewById(R.id.review_ll);

        expandableSectionLl = itemView.findViewById(R.id.expandable_section_ll);
        TextView popTxt = itemView.findViewById(R.id.pop_txt);
        emptyLl = itemView.findViewById(R.id.empty_ll);
        popLl = itemView.findViewById(R.id.pop_ll);
        sectionTxt = itemView.findViewById(R.id.section_txt);
        sectionLl = itemView.findViewById(R.id.section_ll);
        arrowSectionTxt = itemView.findViewById(R.id.arrow_section_txt);
        bannerRecycler = itemView.findViewById(R.id.banner_recycler);
        exploreMenuTitleTxt = itemView.findViewById(R.id.explore_menu_title_txt);
        popularRecycler = itemView.findViewById(R.id.popular_recycler);

        // Banners scroll horizontally; popular items form a two-column grid.
        bannerRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        popularRecycler.setLayoutManager(new GridLayoutManager(activity, 2));

        // Decided once per holder. In variant or search mode the expandable area and the explore
        // title start hidden, though the static-title branch of bindSection can still show the
        // explore title.
        if (sectionState.isSectionVariantMode() || sectionState.isSearchMode()) {
            expandableSectionLl.setVisibility(View.GONE);
            exploreMenuTitleTxt.setVisibility(View.GONE);
        } else {
            expandableSectionLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(ViewTypeProvider item) {
        // bind updates only the section name and arrow; the visible block is chosen by
        // bindSection.
        if (item instanceof MenuSectionModel) {
            MenuSectionModel itemModel = (MenuSectionModel) item;
            if (itemModel != null) {
                sectionTxt.setText(AppUtil.capitalizeEachLetter(itemModel.getSectionName()));
                if (itemModel.isItemsShown()) {
                    arrowSectionTxt.setText(activity.getString(R.string.fa_angle_up));
                } else {
                    arrowSectionTxt.setText(activity.getString(R.string.fa_angle_down));
                }
            }
        }

    }

    @Override
    public void onExpandedChanged(boolean expanded) {
        // The arrow mirrors the new state: angle up when expanded, angle down when collapsed.
        super.onExpandedChanged(expanded);
        if (expanded) {
            arrowSectionTxt.setText(activity.getString(R.string.fa_angle_up));
        } else {
            arrowSectionTxt.setText(activity.getString(R.string.fa_angle_down));
        }
    }

    public void bindSection(MenuSectionModel item) {
        if (item != null) {
            // Each branch hides the views of the other branches, so a recycled holder shows only
            // the content of the current item.
            if (item.getReviews() != null) {
                reviewLl.setVisibility(View.VISIBLE);
                sectionLl.setVisibility(View.GONE);
                emptyLl.setVisibility(View.GONE);
                bannerRecycler.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                popLl.setVisibility(View.GONE);
                exploreMenuTitleTxt.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getReviews().getAvg_rating())) {
                    avgRatingTxt.setText(item.getReviews().getAvg_rating());
                    // The average rating must parse as a float. An empty value falls back to 4.0
                    // for both the text and the bar.
                    ratingBar.setRating(Float.parseFloat(item.getReviews().getAvg_rating()));
                } else {
                    avgRatingTxt.setText("4.0");
                    ratingBar.setRating(4.0f);
                }
                if (!TextUtils.isEmpty(item.getReviews().getRating_count())) {
                    ratingCountTxt.setVisibility(View.VISIBLE);
                    // For example, a count of "120" shows "120 ratings"; an empty count hides the
                    // label.
                    final String ratingText = item.getReviews().getRating_count() + " ratings";
                    ratingCountTxt.setText(ratingText);
                } else {
                    ratingCountTxt.setVisibility(View.GONE);
                }
            } else if (item.isAddStaticTitle()) {
                reviewLl.setVisibility(View.GONE);
                emptyLl.setVisibility(View.GONE);
                bannerRecycler.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                popLl.setVisibility(View.GONE);
                exploreMenuTitleTxt.setVisibility(View.VISIBLE);
                sectionLl.setVisibility(View.GONE);
            } else if (item.getBanners() != null && item.getBanners().size() > 0) {
                // A new adapter is built on each bind, with the fragment as its listener.
                FeedBannersAdapter adapter = new FeedBannersAdapter(activity, item.getBanners(), sectionState);
                bannerRecycler.setAdapter(adapter);
                bannerRecycler.setVisibility(View.VISIBLE);
                emptyLl.setVisibility(View.GONE);
                reviewLl.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                sectionLl.setVisibility(View.GONE);
                popLl.setVisibility(View.GONE);
                exploreMenuTitleTxt.setVisibility(View.GONE);
            } else if (item.getPopular() != null && item.getPopular().size() > 0) {
                emptyLl.setVisibility(View.GONE);
                // Reads the shared static flag in HomeActivity before this holder sets it below,
                // so init holds its earlier state.
                boolean init = HomeActivity.isMenuLoaded;
                popularAdapter = new FeaturedMenuAdapter(activity, item.getPopular(), sectionState, adapterListener);
                popularRecycler.setAdapter(popularAdapter);
                popularRecycler.setVisibility(View.VISIBLE);
                bannerRecycler.setVisibility(View.GONE);
                sectionLl.setVisibility(View.GONE);
                popLl.setVisibility(View.VISIBLE);
                reviewLl.setVisibility(View.GONE);
                exploreMenuTitleTxt.setVisibility(View.GONE);
                // The flag is static, so every holder and screen that reads
                // HomeActivity.isMenuLoaded sees it true once any popular grid has been bound.
                HomeActivity.isMenuLoaded = true;
            } else if (item.isShowEmptyView()) {
                emptyLl.setVisibility(View.VISIBLE);
                bannerRecycler.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                sectionLl.setVisibility(View.GONE);
                popLl.setVisibility(View.GONE);
                exploreMenuTitleTxt.setVisibility(View.GONE);
                reviewLl.setVisibility(View.GONE);
            } else {
                emptyLl.setVisibility(View.GONE);
                bannerRecycler.setVisibility(View.GONE);
                popLl.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                sectionLl.setVisibility(View.VISIBLE);
                exploreMenuTitleTxt.setVisibility(View.GONE);
                reviewLl.setVisibility(View.GONE);
                // The fallback header row shows the section name, then expands or collapses from
                // isItemsShown, so the model's flag decides the state each time the holder is
                // rebound.
                sectionTxt.setText(AppUtil.capitalizeEachLetter(item.getSectionName()));
                if (item.isItemsShown()) {
                    expand();
                } else {
                    collapse();
                }
            }
        }
    }
}
