/*
 * Builds and shows bottom sheets for a menu item. Each method creates a sheet and puts the item in
 * its arguments bundle as a serializable under "menu_item_model". It then shows the sheet through
 * the support fragment manager of the given activity, which must be a BaseActivity. Template
 * sheets use MenuBottomSheet and variant sheets use MenuItemBottomSheet. The from-home template
 * method and both variant methods also give the sheet a fragment or provider and the cart refresh
 * listener before showing it.
 */
package com.cysara.helper;

import android.app.Activity;
import android.os.Bundle;

import com.cysara.activity.BaseActivity;
import com.cysara.fragment.MenuDataProvider;
import com.cysara.fragment.MenuBottomSheet;
import com.cysara.fragment.MenuListFragment;
import com.cysara.fragment.MenuItemBottomSheet;
import com.cysara.model.MenuItemModel;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;

public class BottomSheetUtil {

    /**
     * Opens the template bottom sheet for the given menu item.
     */
    public static void openTemplateSheet(final Activity act, MenuListFragment fragment, MenuItemModel model, CartRefreshListener homeActionListener) {
        final MenuBottomSheet sheet = new MenuBottomSheet();
        Bundle b = new Bundle();
        b.putSerializable("menu_item_model", model);
        sheet.setArguments(b);
        // getTag() is read before the sheet is added, so it is null here and the sheet is shown
        // without a tag. The cast throws ClassCastException if act is not a BaseActivity.
        sheet.show(((BaseActivity) act).getSupportFragmentManager(), sheet.getTag());
    }

    public static void openTemplateSheetFromHome(final Activity act, MenuDataProvider fragment, MenuItemModel model, CartRefreshListener homeActionListener) {
        final MenuBottomSheet sheet = new MenuBottomSheet();
        sheet.setListeners(fragment, homeActionListener);
        Bundle b = new Bundle();
        b.putSerializable("menu_item_model", model);
        sheet.setArguments(b);
        sheet.show(((BaseActivity) act).getSupportFragmentManager(), sheet.getTag());
    }

    /**
     * Opens the variant bottom sheet for the given menu item.
     */
    public static void openVariantSheet(final Activity act, final MenuListFragment fragment, MenuItemModel model, CartRefreshListener homeActionListener) {
        final MenuItemBottomSheet sheet = new MenuItemBottomSheet();
        sheet.setCallbacks(fragment, homeActionListener);
        Bundle b = new Bundle();
        b.putSerializable("menu_item_model", model);
        sheet.setArguments(b);
        sheet.show(((BaseActivity) act).getSupportFragmentManager(), sheet.getTag());
    }

    public static void openVariantSheetFromHome(final Activity act, final MenuDataProvider fragment, MenuItemModel model, CartRefreshListener homeActionListener) {
        final MenuItemBottomSheet sheet = new MenuItemBottomSheet();
        // The from-home methods take a MenuDataProvider where the others take a MenuListFragment.
        // The sheet gets it, with the refresh listener, before show is called.
        sheet.setCallbacks(fragment, homeActionListener);
        Bundle b = new Bundle();
        b.putSerializable("menu_item_model", model);
        sheet.setArguments(b);
        sheet.show(((BaseActivity) act).getSupportFragmentManager(), sheet.getTag());
    }

}
