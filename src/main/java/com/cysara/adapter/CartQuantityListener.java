/*
 * When a listener result succeeds, adds the selected menu item to the cart at one unit above what
 * the local database already holds for it, and passes the add result to a CartAddSuccessCallback
 * that goes on to the toppings.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.cart.CartItemModel;

class CartQuantityListener implements SectionConstants.Listener {
    final MenuItemAddClickListener addClickListener;
    CartQuantityListener(MenuItemAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
    @Override
    public void onSuccess() {
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        // Starts at 1 for an item with no stored row; a stored qty of "2" makes the request carry
        // "3". A non-numeric stored qty makes Integer.parseInt throw NumberFormatException.
        int cartItem = 1;
        if(cm != null) {
            cartItem = cartItem + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) addClickListener.owner.activity).addItemToCart(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(cartItem), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new CartAddSuccessCallback(this));
    }

    @Override
    public void onFailure() {

    }
}
