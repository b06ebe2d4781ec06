/*
 * Called after each topping in a batch started by CartAddSuccessCallback is added to the cart. The
 * activity and adapter are reached through that callback's cartUpdate chain. Each success shows
 * the topping under the selected item, redraws the clicked row and appends a child CartItemV2 with
 * quantity "1" to the shared cartItems list. It then decrements the shared counter in remaining.
 * The success that brings the counter to zero sets up the action bar; two toppings mean the second
 * one does it.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.menu.viewholder.MenuItemViewHolder;

import java.util.List;

class ToppingAddSuccessCallback implements ResultCallback {
    /**
     * Path to the adapter, activity and holder used on success.
     */
    final CartAddSuccessCallback cartAddCallback;
    final List toppingList;
    final int index;
    final List cartItems;
    final int[] remaining;

    ToppingAddSuccessCallback(CartAddSuccessCallback cartAddCallback, List toppingList, int index, List cartItems, int[] remaining) {
        this.cartAddCallback = cartAddCallback;
        this.toppingList = toppingList;
        this.index = index;
        this.cartItems = cartItems;
        this.remaining = remaining;
    }

    @Override
    public void onSuccess() {

        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));

        ((SearchActivity) cartAddCallback.cartUpdate.clickListener.adapter.activity).openMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) cartAddCallback.cartUpdate.clickListener.adapter.activity).showParentChild(((MenuItemModel) toppingList.get(index)).getId(), parentChildModel);

        // Redraws the row that started the flow, using the selected item's quantity or the local
        // db.
        cartAddCallback.cartUpdate.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, cartAddCallback.cartUpdate.clickListener.holder);

        if (!((MenuItemModel) toppingList.get(index)).getIsPPItem().equals("1")) {
            ((MenuItemModel) toppingList.get(index)).getMappingIdV2();
        }
        cartItems.add(new CartItemV2(((MenuItemModel) toppingList.get(index)).getId(), "1", "0", null));
        // Shared by the batch; it must be set to the number of toppings before their adds start.
        remaining[0]--;
        if (remaining[0] == 0) {
            ((SearchActivity) cartAddCallback.cartUpdate.clickListener.adapter.activity).setupActionBar();
        }
    }

    /**
     * Failure leaves the counter as it was, so the action bar is not set up for that batch.
     */
    @Override
    public void onFailure() {

    }
}
