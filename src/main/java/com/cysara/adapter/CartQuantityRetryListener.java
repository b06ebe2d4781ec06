/*
 * Adds the selected menu item at its stored database quantity plus one and passes the result to a
 * ToppingsAddSuccessCallback, whose topping requests report back through ToppingItemAddCallback.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.cart.CartItemModel;

class CartQuantityRetryListener implements SectionConstants.Listener {
    final MenuItemAddClickListener addClickListener;
    CartQuantityRetryListener(MenuItemAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
    @Override
    public void onSuccess() {
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        // Quantity begins at 1 and adds the stored qty when a cart row exists, so a stored "0"
        // still yields 1 and "1" yields 2. parseInt throws on a non-numeric value.
        int cartItem = 1;
        if(cm != null) {
            cartItem = cartItem + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        ((SearchActivity) addClickListener.owner.activity).addItemToCart(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(cartItem), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new ToppingsAddSuccessCallback(this));
    }

    @Override
    public void onFailure() {

    }
}
