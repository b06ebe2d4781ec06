package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.viewholder.AppState;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

/**
 * Callback for one wizard topping; all callbacks from one batch share the remaining counter and
 * the cartItems list.
 */
class WizardToppingCallback implements ResultCallback {
    final CartAddSuccessCallback cartCallback;
    final List items;
    final int index;
    final List cartItems;
    final int[] remaining;

    WizardToppingCallback(CartAddSuccessCallback cartCallback, List items, int index, List cartItems, int[] remaining) {
        this.cartCallback = cartCallback;
        this.items = items;
        this.index = index;
        this.cartItems = cartItems;
        this.remaining = remaining;
    }

    @Override
    public void onSuccess() {
        ParentChildModel pcm = new ParentChildModel(AppState.MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(AppState.MenuItemViewHolder.selectedMenuItem.getQuantity()));
        ((SearchActivity) cartCallback.addListener.clickListener.adapter.activity).addMenuItem(AppState.MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) cartCallback.addListener.clickListener.adapter.activity).putParentChildModel(((MenuItemModel) items.get(index)).getId(), pcm);
        cartCallback.addListener.clickListener.adapter.updateQuantityView(AppState.MenuItemViewHolder.selectedMenuItem, cartCallback.addListener.clickListener.holder);

        // parentId is computed but never used below.
        String parentId = (((MenuItemModel) items.get(index)).getIsPPItem().equals("1")) ? "0" : ((MenuItemModel) items.get(index)).getMappingIdV2();
        // Each topping is recorded with quantity "1", whatever the selected item's quantity.
        cartItems.add(new CartItemV2(((MenuItemModel) items.get(index)).getId(), "1", "0", null));

        // refresh the action bar once the last pending topping has been added
        remaining[0]--;
        // The refresh happens only when every topping in the batch succeeds, since failures never
        // decrement the counter.
        if (remaining[0] == 0)
            ((SearchActivity) cartCallback.addListener.clickListener.adapter.activity).setupActionBar();
    }

    @Override
    public void onFailure() {

    }
}
