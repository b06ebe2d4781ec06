/*
 * Runs when one topping from a wizard batch has been added to the cart. It refreshes the
 * activity's view of the selected item and the clicked row. It also appends the topping to the
 * shared cartItems list as a CartItemV2 with quantity "1". The one-element remaining array is
 * shared by all callbacks of a batch. Only the success that brings it to zero rebuilds the action
 * bar; with three toppings it starts at 3, and the third success calls setupActionBar.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.menu.viewholder.MenuItemViewHolder;

import java.util.List;

class PlusSuccessCallback implements ResultCallback {
    final WizardV2AddCallback wizardAddCallback;
    /**
     * The list and index together pick out this callback's own topping.
     */
    final List toppingList;
    final int index;
    final List cartItems;
    final int[] remaining;

    PlusSuccessCallback(WizardV2AddCallback wizardAddCallback, List toppingList, int index, List cartItems, int[] remaining) {
        this.wizardAddCallback = wizardAddCallback;
        this.toppingList = toppingList;
        this.index = index;
        this.cartItems = cartItems;
        this.remaining = remaining;
    }

    @Override
    public void onSuccess() {

        // The parent/child record carries the selected item's current quantity as a string.
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));

        ((SearchActivity) wizardAddCallback.wizardListener.clickListener.adapter.activity).openMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) wizardAddCallback.wizardListener.clickListener.adapter.activity).showParentChild(((MenuItemModel) toppingList.get(index)).getId(), parentChildModel);

        wizardAddCallback.wizardListener.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, wizardAddCallback.wizardListener.clickListener.holder);

        if (!((MenuItemModel) toppingList.get(index)).getIsPPItem().equals("1")) {
            ((MenuItemModel) toppingList.get(index)).getMappingIdV2();
        }
        cartItems.add(new CartItemV2(((MenuItemModel) toppingList.get(index)).getId(), "1", "0", null));
        remaining[0]--;
        if (remaining[0] == 0) {
            ((SearchActivity) wizardAddCallback.wizardListener.clickListener.adapter.activity).setupActionBar();
        }
    }

    /**
     * A failure does not decrement remaining, so that batch never reaches zero or rebuilds the
     * action bar.
     */
    @Override
    public void onFailure() {

    }
}
