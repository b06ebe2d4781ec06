/*
 * Handles completion of one topping request sent by SpecialItemCartListener after the topping
 * sheet is confirmed. Each success records the selected menu item with the search activity and the
 * owner's cart list, stores a parent/child link under the topping's id, and adds a topping entry
 * to the list that SpecialItemCartListener already attached to the selected item's cart entry. A
 * one-element countdown shared by the pass calls setupActionBar when the last success brings it to
 * zero.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class ToppingQuantityCompletionCallback implements ResultCallback {
    final SpecialItemCartListener specialCallback;
    final List toppings;
    final int index;
    final List addedItems;
    /**
     * Starts at the activity's cart count when SpecialItemCartListener builds it; every instance
     * of that pass holds the same array.
     */
    final int[] remainingCount;

    ToppingQuantityCompletionCallback(SpecialItemCartListener specialCallback, List toppings,
                                      int index, List addedItems, int[] remainingCount) {
        this.specialCallback = specialCallback;
        this.toppings = toppings;
        this.index = index;
        this.addedItems = addedItems;
        this.remainingCount = remainingCount;
    }

    @Override
    public void onSuccess() {
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder
                .selectedMenuItem.getParentId(),
                String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
        ((SearchActivity)specialCallback.itemSelectionCallback.addClickListener.owner
                .activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)specialCallback.itemSelectionCallback.addClickListener.owner.activity)
                .putParentChildModel(((MenuItemModel)toppings.get(index)).getId(),
                        parentChildModel);
        specialCallback.itemSelectionCallback.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem,
                specialCallback.itemSelectionCallback.addClickListener.cartItems);
        // The topping entry carries the selected item's quantity as a string, for example "2" when
        // that item's quantity is 2, where the other topping callbacks use "1".
        addedItems.add(new CartItemV2(((MenuItemModel) toppings.get(index)).getId(),
                String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()),
                "0", null));
        // Only the decrement that reaches exactly 0 refreshes the action bar, so a count of 4
        // needs four successes.
        remainingCount[0]--;
        if (remainingCount[0] == 0) {
            ((SearchActivity)specialCallback.itemSelectionCallback.addClickListener.owner.activity)
                    .setupActionBar();

        }
    }

    @Override
    public void onFailure() {

    }
}
