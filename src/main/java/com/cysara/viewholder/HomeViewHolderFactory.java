/*
 * Builds the RecyclerView holder for each home-screen row type. createViewHolder uses a
 * HomeViewTypeUtilV2 value to choose the holder class and its extra arguments. inflateItemView
 * uses the same value to choose the layout resource that the holder wraps. The two switches must
 * list the same cases, because a type found in only one of them falls to that switch's default
 * branch and gets a mismatched view or holder. The activity, the fragment and the cart listener
 * are passed straight through to the holders whose constructors take them.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.MarkerTag;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.home.HomeViewTypeUtilV2;
import com.cysara.home.holders.BusinessHeaderHolder;
import com.cysara.home.holders.CarouselViewHolder;
import com.cysara.home.holders.FavoritesViewHolder;
import com.cysara.home.holders.HomeBannerViewHolder;
import com.cysara.home.holders.HomeListViewHolder;
import com.cysara.home.holders.HomeSectionHolder;
import com.cysara.home.holders.ImageSliderViewHolder;
import com.cysara.home.holders.NewOutletHolder;
import com.cysara.home.holders.OrderTrackingViewHolder;
import com.cysara.home.holders.ProfileProgressViewHolder;
import com.cysara.menu.viewholder.ActivityBannerViewHolder;

import java.util.ArrayList;

public class HomeViewHolderFactory {
    /**
     * Returns a new holder for every non-null viewType, and any type without its own case ends in
     * the default branch. A null viewType throws NullPointerException at the enum switch, so
     * callers must always supply a value.
     */
    public static RecyclerView.ViewHolder createViewHolder(Activity activity,
                                                           ViewGroup parent,
                                                           HomeViewTypeUtilV2 viewType,
                                                           HomeFragmentV2 homeFragment,
                                                           ArrayList<ViewTypeProvider> items,
                                                           MenuItemViewHolder.CartRefreshListener cartIncrementListener, MarkerTag tag) {

        switch (viewType) {
            case LAYOUT_HOME_BANNER_1X1:
                return new HomeBannerViewHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_CROUSEL:
                // This case uses the same holder class and layout as LAYOUT_HOME_SAFETY_MEASURES,
                // and the string argument is the only difference: "2" here and "13" there.
                return new CarouselViewHolder(inflateItemView(parent, viewType), activity, homeFragment, "2");
            case LAYOUT_HOME_INFO:
                return new BusinessHeaderHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_LIST_3XN:
                // The 3xN and 2xN list types inflate the same home_list_v2_layout. The last
                // argument to HomeSectionHolder, 1 here and 2 for LAYOUT_HOME_LIST_2XN, is the
                // only thing that sets them apart.
                return new HomeSectionHolder(inflateItemView(parent, viewType), activity, homeFragment, 1);
            case LAYOUT_HOME_LIST_2XN:
                return new HomeSectionHolder(inflateItemView(parent, viewType), activity, homeFragment, 2);
            case LAYOUT_HOME_NEW_OUTLET:
                return new NewOutletHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_ORDER_TRACKING:
                return new OrderTrackingViewHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_CROUSEL_BANNER:
                return new ImageSliderViewHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_DIVIDER:
                // The divider row uses ActivityBannerViewHolder over home_divider_layout, which is
                // the same holder class the default branch uses.
                return new ActivityBannerViewHolder(inflateItemView(parent, viewType), activity);
            case LAYOUT_HOME_FAV_ITEMS:
                return new FavoritesViewHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_PROFILE_COMPLETE:
                return new ProfileProgressViewHolder(inflateItemView(parent, viewType), activity, homeFragment);
            case LAYOUT_HOME_SAFETY_MEASURES:
                return new CarouselViewHolder(inflateItemView(parent, viewType), activity, homeFragment, "13");
            case LAYOUT_HOME_SIMPLE_LIST:
                return new HomeListViewHolder(inflateItemView(parent, viewType), activity, homeFragment, cartIncrementListener);
            case LAYOUT_HOME_FEATURED_ITEMS_GRID:
                // The grid and carousel featured rows share featured_items_home_layout and
                // HorizontalListViewHolder. They differ only in the string passed, "2" for the
                // grid and "1" for the carousel.
                return new HorizontalListViewHolder(inflateItemView(parent, viewType), activity, homeFragment,"2", cartIncrementListener);
            case LAYOUT_HOME_FEATURED_ITEMS_CAROUSEL:
                return new HorizontalListViewHolder(inflateItemView(parent, viewType), activity, homeFragment,"1", cartIncrementListener);

            default:
                // Unlisted types still get a holder, so RecyclerView never receives null from
                // here. For such a type, inflateItemView's default returns a bare View with no
                // child views, not an inflated layout.
                ActivityBannerViewHolder holder = new ActivityBannerViewHolder(inflateItemView(parent, viewType), activity);
                return holder;

        }
    }

    /**
     * Maps a view type to its layout resource. Passing the parent with attachToRoot false lets the
     * root's LayoutParams be generated from the parent but leaves attaching the view to
     * RecyclerView. Attaching it here as well would make RecyclerView's own add fail, because the
     * view would already have a parent.
     */
    private static View inflateItemView(ViewGroup parent, HomeViewTypeUtilV2 viewType) {
        switch (viewType) {

            case LAYOUT_HOME_BANNER_1X1:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner_v2_layout, parent, false);
            case LAYOUT_HOME_CROUSEL:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_crousel_v2_layout, parent, false);
            case LAYOUT_HOME_INFO:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_info_v2_layout, parent, false);
            case LAYOUT_HOME_LIST_3XN:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_v2_layout, parent, false);
            case LAYOUT_HOME_LIST_2XN:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_v2_layout, parent, false);
            case LAYOUT_HOME_NEW_OUTLET:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_order_tracking_layout, parent, false);
            case LAYOUT_HOME_ORDER_TRACKING:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_order_tracking_layout, parent, false);
            case LAYOUT_HOME_CROUSEL_BANNER:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_crousel_banner_layout, parent, false);
            case LAYOUT_HOME_DIVIDER:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_divider_layout, parent, false);
            case LAYOUT_HOME_FAV_ITEMS:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fav_layout, parent, false);
            case LAYOUT_HOME_PROFILE_COMPLETE:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_profile_complete_layout, parent, false);
            case LAYOUT_HOME_SAFETY_MEASURES:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_crousel_v2_layout, parent, false);
            case LAYOUT_HOME_SIMPLE_LIST:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_simple_list_layout, parent, false);
            case LAYOUT_HOME_FEATURED_ITEMS_GRID:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_items_home_layout, parent, false);
            case LAYOUT_HOME_FEATURED_ITEMS_CAROUSEL:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_items_home_layout, parent, false);
            default:
                // Creates an empty View in the parent's context instead of inflating a resource,
                // so it has no children and no LayoutParams of its own.
                return new View(parent.getContext());
        }
    }
}
