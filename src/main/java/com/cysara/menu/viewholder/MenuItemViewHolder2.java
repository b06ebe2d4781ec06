/*
 * Gives the featured-menu row holder a second class name in this package; it adds no fields or
 * behaviour of its own and defers all binding and click handling to
 * home.holders.MenuItemViewHolder.
 */
package com.cysara.menu.viewholder;

import android.app.Activity;
import android.view.View;

import com.cysara.fragment.HomeFragmentV2;
import com.cysara.model.MenuItemModel;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;

import java.util.List;

/**
 * The featured-menu row under the name adapter/FeaturedMenuAdapter uses; the row is
 * home.holders.MenuItemViewHolder.
 */
public class MenuItemViewHolder2 extends com.cysara.home.holders.MenuItemViewHolder {

    public MenuItemViewHolder2(View itemView, Activity activity, List<MenuItemModel> menuItems,
                               HomeFragmentV2 cartActions, CartRefreshListener refresher) {
        // Arguments go through unchanged and in the same order, so any change to the parent
        // constructor's signature has to be made here too.
        super(itemView, activity, menuItems, cartActions, refresher);
    }
}
