/*
 * Handles completion of one topping request sent by ToppingsAddSuccessCallback. All instances from
 * one pass share the topping list, the added-items list and a one-element countdown array. On
 * success it records the selected menu item with the search activity and the owner's cart list,
 * links the topping's id to the selected item's parent, appends a quantity "1" entry for the
 * topping and decrements the counter. The instance that brings the counter to zero calls
 * setupActionBar.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class ToppingItemAddCallback implements ResultCallback {
    final ToppingsAddSuccessCallback successCallback;
    final List toppings;
    final int index;
    final List addedItems;
    /**
     * A one-element array, so every instance in the pass decrements the same value; it starts at
     * the activity's cart count.
     */
    final int[] remainingCount;

    ToppingItemAddCallback(ToppingsAddSuccessCallback successCallback, List toppings,
                                  int index, List addedItems, int[] remainingCount) {
        this.successCallback = successCallback;
        this.toppings = toppings;
        this.index = index;
        this.addedItems = addedItems;
        this.remainingCount = remainingCount;
    }

    @Override
    public void onSuccess() {
        // The link takes the selected item's parent id and quantity but is stored under this
        // topping's id.
        ParentChildModel parentChildModel =
                new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(),
                        String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
        ((SearchActivity) successCallback.retryListener.addClickListener.owner.activity)
                .addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)successCallback.retryListener.addClickListener.owner.activity)
                .putParentChildModel(((MenuItemModel)toppings.get(index)).getId(), parentChildModel);
        successCallback.retryListener.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem,
                successCallback.retryListener.addClickListener.cartItems);
        if (!((MenuItemModel) toppings.get(index)).getIsPPItem().equals("1"))
            ((MenuItemModel) toppings.get(index)).getMappingIdV2();
        addedItems.add(new CartItemV2(((MenuItemModel) toppings.get(index)).getId(), "1",
                "0", null));
        // With a starting count of 3, the third success drops it to 0, and only that call
        // refreshes the action bar; the order in which toppings finish does not matter.
        remainingCount[0]--;
        if (remainingCount[0] == 0) {
            ((SearchActivity) successCallback.retryListener.addClickListener.owner.activity)
                    .setupActionBar();
        }
    }

    @Override
    public void onFailure() {

    }
}
