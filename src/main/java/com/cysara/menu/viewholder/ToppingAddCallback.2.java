package com.cysara.menu.viewholder;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

/**
 * Per-topping add callback; records the topping as a child cart item,
 * counts down the pending toppings and refreshes the activity state
 * once all of them have been added.
 */
class ToppingAddCallback implements ResultCallback {

    /**
     * loopCount is shared among all callbacks from one ToppingListCallback run, and cartItems is
     * the shared child list.
     */
    final ToppingListCallback listener;
    final List toppingList;
    final int index;
    final List cartItems;
    final int[] loopCount;

    ToppingAddCallback(
            ToppingListCallback listener,
            List toppingList,
            int index,
            List cartItems,
            int[] loopCount) {
        this.listener = listener;
        this.toppingList = toppingList;
        this.index = index;
        this.cartItems = cartItems;
        this.loopCount = loopCount;
    }

    @Override
    public void onSuccess() {

        ParentChildModel parentChild = new ParentChildModel(
                MenuItemViewHolder.selectedMenuItem.getParentId(),
                String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));

        listener.wizard.addClick.holder.cartRepository
                .openItemDetail(MenuItemViewHolder.selectedMenuItem);
        listener.wizard.addClick.holder.cartRepository
                .openParentChild(((MenuItemModel) toppingList.get(index)).getId(), parentChild);

        listener.wizard.addClick.holder.updateVariantQty(
                MenuItemViewHolder.selectedMenuItem, listener.wizard.addClick.position);

        listener.wizard.addClick.holder.adapterCallback.refresh();

        // getIsPPItem() returning null throws here. Only "1" skips the mapping lookup.
        if (!((MenuItemModel) toppingList.get(index)).getIsPPItem().equals("1")) {
            ((MenuItemModel) toppingList.get(index)).getMappingIdV2();
        }

        cartItems.add(new CartItemV2(
                ((MenuItemModel) toppingList.get(index)).getId(), "1", "0", null));

        // refreshActivityState runs only when the last pending success brings the count to exactly
        // 0. A failure never decrements, so one failed topping means no refresh.
        loopCount[0]--;
        if (loopCount[0] == 0) {
            listener.wizard.addClick.holder.cartRepository.refreshActivityState();
        }
    }

    @Override
    public void onFailure() {
    }
}
