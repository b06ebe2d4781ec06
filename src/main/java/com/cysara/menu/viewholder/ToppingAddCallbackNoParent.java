/*
 * Handles one topping's update reply on the template selection path, reaching the holder and
 * position through templateSelection.callback.clickListener. Like the other topping callbacks, it
 * records the topping's parent/child state, refreshes the row, appends to the shared cartItems
 * list and counts down the shared counter, refreshing the home screen at zero.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class ToppingAddCallbackNoParent implements ResultCallback {

    final TemplateSelectionListener templateSelection;
    final List toppings;
    final int index;
    final List cartItems;
    final int[] counter;

    ToppingAddCallbackNoParent(TemplateSelectionListener selection, List list,
                               int i, List items, int[] count) {
        templateSelection = selection;
        toppings = list;
        index = i;
        cartItems = items;
        counter = count;
    }

    @Override
    public void onSuccess() {

        final ParentChildModel newModel = new ParentChildModel(
                selectedMenuItem.getParentId(),
                String.valueOf(selectedMenuItem.getQuantity()));

        templateSelection.callback.clickListener.holder.cartRepository.selectMenuItem(
                selectedMenuItem);

        templateSelection.callback.clickListener.holder.cartRepository.showParentChild(
                ((MenuItemModel) toppings.get(index)).getId(),
                newModel);

        templateSelection.callback.clickListener.holder.updateVariantQty(selectedMenuItem,
                templateSelection.callback.clickListener.position);
        templateSelection.callback.clickListener.holder.adapterCallback.refresh();

        // Here the entry takes the selected item's quantity instead of "1"; for example, a
        // quantity of 2 is stored as "2".
        CartItemV2 cartItem = new CartItemV2(
                ((MenuItemModel) toppings.get(index)).getId(),
                String.valueOf(selectedMenuItem.getQuantity()),
                "0",
                null);

        cartItems.add(cartItem);
        // Refresh once the last pending topping request has completed
        counter[0] = --counter[0];
        // Only successful replies decrement, so a failed request leaves the count above zero and
        // the refresh does not run.
        if (counter[0] == 0) {

            templateSelection.callback.clickListener.holder.cartRepository.refreshHomeScreen();

        }
    }

    @Override
    public void onFailure() {

    }

}
