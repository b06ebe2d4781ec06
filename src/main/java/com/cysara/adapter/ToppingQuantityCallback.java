/*
 * Handles completion of one topping request sent by ToppingsAddCallback on the
 * CartQuantityPpListener path. All instances of a pass share the topping list, the added-items
 * list and a one-element countdown. Each success records the selected item with the activity and
 * the owner's cart list, stores a parent/child link under the topping's id, adds a quantity "1"
 * topping entry and decrements the shared count. Reaching zero triggers setupActionBar.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class ToppingQuantityCallback implements ResultCallback {
    final ToppingsAddCallback toppingsCallback;
    final List toppings;
    final int index;
    final List addedItems;
    /**
     * Shared with every other instance from the same loop; it starts at the activity's cart count.
     */
    final int[] remainingCount;

    ToppingQuantityCallback(ToppingsAddCallback toppingsCallback, List toppings,
                            int index, List addedItems, int[] remainingCount) {
        this.toppingsCallback = toppingsCallback;
        this.toppings = toppings;
        this.index = index;
        this.addedItems = addedItems;
        this.remainingCount = remainingCount;
    }

    @Override
    public void onSuccess() {
        // Uses the selected item's own quantity in the link, where ToppingsAddCallback used a
        // fixed "1" for the main item.
        ParentChildModel parentChildModel =
                new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(),
                String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
        ((SearchActivity) toppingsCallback.ppListener.addClickListener.owner.activity)
                .addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)toppingsCallback.ppListener.addClickListener.owner
                .activity).putParentChildModel(((MenuItemModel)toppings.get(index)).getId(), parentChildModel);
        toppingsCallback.ppListener.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem,
                toppingsCallback.ppListener.addClickListener.cartItems);
        if (!((MenuItemModel) toppings.get(index)).getIsPPItem().equals("1"))
            ((MenuItemModel) toppings.get(index)).getMappingIdV2();
        // Appended to the list that ToppingsAddCallback created for this pass, so it collects one
        // entry per successful topping.
        addedItems.add(new CartItemV2(((MenuItemModel) toppings.get(index)).getId(), "1",
                 "0", null));
        // With a starting count of 2, the first success leaves 1 and does nothing more; the second
        // reaches 0 and refreshes the action bar.
        remainingCount[0]--;
        if (remainingCount[0] == 0) {
            ((SearchActivity) toppingsCallback.ppListener.addClickListener.owner.activity)
                    .setupActionBar();
        }
    }

    @Override
    public void onFailure() {

    }
}
