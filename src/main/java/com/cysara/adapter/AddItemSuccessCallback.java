/*
 * Runs after the activity has added the selected item to the cart. It refreshes the activity's
 * view of that item and the clicked row's quantity. It then records the item in the shared
 * HomeActivity.cartItemsList as a nested CartItemV2 tree under the id of the model the sheet was
 * opened for. When the activity reports a positive cart count, that many of its menu items, taken
 * by position, become children of the selected item's entry. Otherwise the selected item is added
 * with an empty child list.
 */
package com.cysara.adapter;

import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.menu.viewholder.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

class AddItemSuccessCallback implements ResultCallback {
    final AddItemCallback addItemCallback;
    final int quantity;

    AddItemSuccessCallback(AddItemCallback addItemCallback, int quantity) {
        this.addItemCallback = addItemCallback;
        this.quantity = quantity;
    }

    @Override
    public void onSuccess() {
        // Reads the shared MenuItemViewHolder.selectedMenuItem, so this must run before another
        // selection changes it.
        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

        // The parent/child record carries the selected item's parent id and a fixed count of "1".
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");

        ((SearchActivity) addItemCallback.clickListener.adapter.activity).openMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) addItemCallback.clickListener.adapter.activity).showParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);

        // Redraws the clicked row; updateQuantityView shows the in-memory quantity, or the local
        // db quantity when that is zero.
        addItemCallback.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, addItemCallback.clickListener.holder);

        ((SearchActivity) addItemCallback.clickListener.adapter.activity).getCartCount();

        if (((SearchActivity) addItemCallback.clickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItemModel> addToCartItems = ((SearchActivity) addItemCallback.clickListener.adapter.activity).getMenuItems();

            if (addToCartItems != null && addToCartItems.size() > 0) {

                List<CartItemV2> cartItemV2List = new ArrayList<>();
                // Each child takes the menu item at the same position with quantity "1"; a cart
                // count of 2 takes menu items 0 and 1.
                for (int j = 0; j < ((SearchActivity) addItemCallback.clickListener.adapter.activity).getCartCount(); j++) {
                    cartItemV2List.add(new CartItemV2(addToCartItems.get(j).getId(), "1", "0", null));
                }

                ((SearchActivity) addItemCallback.clickListener.adapter.activity).setupActionBar();

                // bundle item
                List<CartItemV2> cartItemV2ListParent = new ArrayList<>();

                // The selected item sits between the outer model entry and the children and
                // carries the computed total, e.g. model M, then selected S with quantity 3, then
                // the children.
                cartItemV2ListParent.add(
                        new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(quantity), "0", cartItemV2List)
                );

                HomeActivity.cartItemsList.getItems().add(
                        new CartItemV2(addItemCallback.model.getId(), "1", "0", cartItemV2ListParent)
                );

            }
        } else {

            List<CartItemV2> cartItemV2List = new ArrayList<>();
            cartItemV2List.add(
                    new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(quantity), "0", new ArrayList<>())
            );

            // Each success appends a new top-level entry, even when one with the same model id is
            // already in the list.
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(addItemCallback.model.getId(), "1", "0", cartItemV2List));
        }
    }

    /**
     * Failure leaves the views and the shared list unchanged.
     */
    @Override
    public void onFailure() {

    }
}
