/*
 * Handles each topping reply for the ToppingListCallbackAlt loop the same way ToppingAddCallback
 * does. It records the topping's parent/child state from selectedMenuItem, refreshes the row found
 * through parentAddAlt.itemClickListener, appends the topping to the shared cartItems list and
 * counts down the shared counter. The home screen is refreshed only when that count reaches zero,
 * after the last successful reply.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class ToppingAddCallbackAlt implements ResultCallback {

    final ToppingListCallbackAlt toppingListAlt;
    final List toppings;
    final int index;
    final List cartItems;
    /**
     * Shared with every callback of the same loop and starts at the cart count.
     */
    final int[] counter;

    ToppingAddCallbackAlt(ToppingListCallbackAlt callback, List list, int i, List items, int[] count) {
        toppingListAlt = callback;
        toppings = list;
        index = i;
        cartItems = items;
        counter = count;
    }

    @Override
    public void onSuccess() {
        final ParentChildModel newModel1 = new ParentChildModel(
                selectedMenuItem.getParentId(),
                String.valueOf(selectedMenuItem.getQuantity()));
        toppingListAlt.parentAddAlt.itemClickListener.holder.cartRepository.selectMenuItem(
                selectedMenuItem);
        // The parent/child record is keyed by the topping's id, while its parent id and quantity
        // come from the selected item.
        toppingListAlt.parentAddAlt.itemClickListener.holder.cartRepository.showParentChild(
                ((MenuItemModel) toppings.get(index)).getId(),
                newModel1);
        toppingListAlt.parentAddAlt.itemClickListener.holder.updateVariantQty(selectedMenuItem,
                toppingListAlt.parentAddAlt.itemClickListener.position);
        toppingListAlt.parentAddAlt.itemClickListener.holder.adapterCallback.refresh();
        String mappingId;
        if (((MenuItemModel) toppings.get(index)).getIsPPItem().equals("1")) {
            mappingId = "";
        } else {
            mappingId = ((MenuItemModel) toppings.get(index)).getMappingIdV2();
        }
        // Each topping is recorded at quantity "1" with no children, regardless of the selected
        // item's quantity.
        CartItemV2 newEntry = new CartItemV2(
                ((MenuItemModel) toppings.get(index)).getId(),
                "1",
                "0",
                null);
        cartItems.add(newEntry);
        // Refresh once the last pending topping request has completed
        counter[0] = --counter[0];
        if (counter[0] == 0) {
            toppingListAlt.parentAddAlt.itemClickListener.holder.cartRepository.refreshHomeScreen();
        }
    }

    @Override
    public void onFailure() {

    }

}
