/*
 * Completes one topping add started by SpecialItemListener. On success it registers
 * selectedMenuItem with the activity, stores a parent-child record under the topping's id and
 * refreshes the tapped row. It then appends a child CartItemV2 to the list shared with its sibling
 * callbacks. onFailure does nothing, so a failed topping neither decrements the shared counter nor
 * adds an entry.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class SpecialToppingCallback implements ResultCallback {
    final SpecialItemListener itemListener;
    /**
     * Raw lists: items holds MenuItemModel, cartItems collects CartItemV2, and index selects this
     * callback's topping in items.
     */
    final List items;
    final int index;
    final List cartItems;
    final int[] remaining;

    SpecialToppingCallback(SpecialItemListener itemListener, List items, int index, List cartItems, int[] remaining) {
        this.itemListener = itemListener;
        this.items = items;
        this.index = index;
        this.cartItems = cartItems;
        this.remaining = remaining;
    }

    @Override
    public void onSuccess() {
        // The parent id and quantity come from selectedMenuItem, not from the topping, but the
        // record is stored under the topping's id.
        ParentChildModel pcm = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
        ((SearchActivity) itemListener.templateCallback.clickListener.adapter.activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) itemListener.templateCallback.clickListener.adapter.activity).putParentChildModel(((MenuItemModel) items.get(index)).getId(), pcm);
        itemListener.templateCallback.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, itemListener.templateCallback.clickListener.holder);
        cartItems.add(new CartItemV2(((MenuItemModel) items.get(index)).getId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()), "0", null));
        // refresh the action bar once the last pending topping has been added
        remaining[0]--;
        if (remaining[0] == 0)
            ((SearchActivity) itemListener.templateCallback.clickListener.adapter.activity).setupActionBar();
    }

    @Override
    public void onFailure() {

    }
}
