/*
 * Handles the reply to one topping's cart update sent by ToppingListCallback. It refreshes the
 * parent row, records the topping's parent/child state using the selected item's parent id and
 * quantity, appends the topping to the shared cartItems list and counts down the shared counter.
 * All topping callbacks of one loop share that list and counter, so entries are added in reply
 * order, not index order.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class ToppingAddCallback implements ResultCallback {

    final ToppingListCallback toppingList;
    final List toppings;
    final int index;
    final List cartItems;
    /**
     * A one-element array, so every callback of one loop decrements the same count.
     */
    final int[] counter;

    ToppingAddCallback(ToppingListCallback callback, List list, int i, List items, int[] count) {
        toppingList = callback;
        toppings = list;
        index = i;
        cartItems = items;
        counter = count;
    }

    @Override
    public void onSuccess() {
        ParentChildModel model = new ParentChildModel(
                selectedMenuItem.getParentId(),
                String.valueOf(selectedMenuItem.getQuantity()));

        toppingList.holder.cartRepository.selectMenuItem(
                selectedMenuItem);

        toppingList.holder.cartRepository.showParentChild(
                ((MenuItemModel) toppings.get(index)).getId(),
                model);

        toppingList.holder.updateVariantQty(selectedMenuItem,
                toppingList.position);
        toppingList.holder.adapterCallback.refresh();

        String mappingId;
        // Items whose getIsPPItem is "1" get an empty mapping id; all others use getMappingIdV2.
        if (((MenuItemModel) toppings.get(index)).getIsPPItem().equals("1")) {
            mappingId = "";
        } else {
            mappingId = ((MenuItemModel) toppings.get(index)).getMappingIdV2();
        }

        CartItemV2 cartItem = new CartItemV2(
                ((MenuItemModel) toppings.get(index)).getId(),
                "1",
                "0",
                null);
        cartItems.add(cartItem);
        // Refresh once the last pending topping request has completed
        counter[0] = --counter[0];
        // Example: three toppings start the counter at 3, and only the third successful reply
        // reaches 0 and refreshes. A failed reply never decrements, so the refresh is then
        // skipped.
        if (counter[0] == 0) {
            toppingList.holder.cartRepository.refreshHomeScreen();
        }
    }

    @Override
    public void onFailure() {

    }

}
