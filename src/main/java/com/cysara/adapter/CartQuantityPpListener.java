/*
 * Uses the same quantity step as CartQuantityListener, one more than the stored database quantity
 * of the selected menu item, but sends the add result to a ToppingsAddCallback, which then adds
 * the toppings through ToppingQuantityCallback.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.cart.CartItemModel;

class CartQuantityPpListener implements SectionConstants.Listener {
    final MenuItemAddClickListener addClickListener;
    CartQuantityPpListener(MenuItemAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
    @Override
    public void onSuccess() {
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        // With no stored row the request asks for 1, and a stored qty of "4" gives "5". The parent
        // id comes from the item, and the last string argument is fixed at "0".
        int cartItem = 1;
        if(cm != null) {
            cartItem = cartItem + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) addClickListener.owner.activity).addItemToCart(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(cartItem), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new ToppingsAddCallback(this));
    }

    @Override
    public void onFailure() {

    }
}
