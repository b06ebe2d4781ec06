/*
 * Handles one repository success in a batch of per-item adds, where each instance knows the index
 * of its item in itemList. On success it records the static selectedMenuItem and a parent link
 * keyed on that item, refreshes the row, and appends a child entry to the shared cartItems list.
 * Every instance in a batch gets the same one-element loopCount array, and each success decrements
 * it.
 */
package com.cysara.menu.viewholder;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class WizardItemAddCallback implements ResultCallback {

    final AddClickListener addClick;
    final List itemList;
    final int index;
    final List cartItems;
    final int[] loopCount;

    WizardItemAddCallback(AddClickListener addClick, List itemList, int index, List cartItems, int[] loopCount) {
        this.addClick = addClick;
        this.itemList = itemList;
        this.index = index;
        this.cartItems = cartItems;
        this.loopCount = loopCount;
    }

    @Override
    public void onSuccess() {

        // The link takes the selected item's parent id and quantity, but it is stored under the id
        // of the item at index.
        ParentChildModel parentChild = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(),String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
        addClick.holder.cartRepository.selectMenuItem(MenuItemViewHolder.selectedMenuItem);
        addClick.holder.cartRepository.showParentChild(((MenuItemModel)itemList.get(index)).getId(), parentChild);

        addClick.holder.updateVariantQty(MenuItemViewHolder.selectedMenuItem, addClick.position);

        addClick.holder.adapterCallback.refresh();

        if (!((MenuItemModel)itemList.get(index)).getIsPPItem().equals("1")) {
            ((MenuItemModel)itemList.get(index)).getMappingIdV2();
        }

        // Each child entry has quantity "1", "0" and no children of its own.
        cartItems.add(new CartItemV2(((MenuItemModel) itemList.get(index)).getId(), "1", "0", null));

        loopCount[0]--;
        // Only the success that brings the shared count to zero refreshes the home screen; with a
        // count of 3, the third success does it.
        if (loopCount[0] == 0) {
            addClick.holder.cartRepository.refreshHomeScreen();
        }
    }

    @Override
    public void onFailure() {
    }
}
