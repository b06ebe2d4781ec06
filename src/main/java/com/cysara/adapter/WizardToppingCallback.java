/*
 * Completes one topping add in a wizard flow that is reached through a CartAddSuccessCallback. On
 * success it registers selectedMenuItem with the activity and stores a parent-child record under
 * the topping's id. It calls the owner adapter's addToCart with the click listener's cartItems,
 * then appends a CartItemV2 for the topping, at quantity "1", to the shared list. A one-element
 * counter shared by sibling callbacks triggers setupActionBar when it reaches zero. Failures leave
 * the counter untouched.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class WizardToppingCallback implements ResultCallback {
    /**
     * Its chain quantityListener.addClickListener.owner gives both the adapter and, through it,
     * the activity.
     */
    final CartAddSuccessCallback cartAddCallback;
    final List toppings;
    final int index;
    final List addedItems;
    final int[] remainingCount;

    WizardToppingCallback(CartAddSuccessCallback cartAddCallback, List toppings,
                                 int index, List addedItems, int[] remainingCount) {
        this.cartAddCallback = cartAddCallback;
        this.toppings = toppings;
        this.index = index;
        this.addedItems = addedItems;
        this.remainingCount = remainingCount;
    }

    @Override
    public void onSuccess() {
        // The parent id and quantity are taken from selectedMenuItem even though the record is
        // keyed by the topping's id.
        ParentChildModel parentChildModel =
                new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(),
                String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
        ((SearchActivity) cartAddCallback.quantityListener.addClickListener.owner.activity)
                .addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)cartAddCallback.quantityListener.addClickListener.owner.activity)
                .putParentChildModel(((MenuItemModel)toppings.get(index)).getId(), parentChildModel);
        cartAddCallback.quantityListener.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem,
                cartAddCallback.quantityListener.addClickListener.cartItems);
        // getIsPPItem() must not be null here, because equals is called on it.
        if (!((MenuItemModel) toppings.get(index)).getIsPPItem().equals("1"))
            ((MenuItemModel) toppings.get(index)).getMappingIdV2();
        // Every topping entry gets quantity "1", whatever selectedMenuItem's quantity is.
        addedItems.add(new CartItemV2(((MenuItemModel) toppings.get(index)).getId(), "1",
                 "0", null));
        // With three toppings the counter goes 3, 2, 1, 0. Only the third success refreshes the
        // action bar, in whatever order the calls complete.
        remainingCount[0]--;
        if (remainingCount[0] == 0) {
            ((SearchActivity) cartAddCallback.quantityListener.addClickListener.owner.activity)
                    .setupActionBar();
        }
    }

    @Override
    public void onFailure() {

    }
}
