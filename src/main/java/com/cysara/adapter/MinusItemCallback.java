/*
 * After a successful minus update, redraws the item's parent and child views on the
 * SearchActivity, re-adds the item to its menu items and refreshes the row's quantity display
 * through the adapter and the listener's holder. A failed update does nothing.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.callback.ResultCallback;

class MinusItemCallback implements ResultCallback {
    final MenuItemMinusClickListener listener;
    final MenuItemModel item;

    MinusItemCallback(MenuItemMinusClickListener listener, MenuItemModel item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // A fresh ParentChildModel is built from the item's parent id and its current quantity,
        // rather than taken from HomeActivity.parentChildMap.
        ParentChildModel pc = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
        ((SearchActivity) listener.adapter.activity).showParentChild(item.getId(), pc);
        ((SearchActivity) listener.adapter.activity).addMenuItem(item);
        ((SearchActivity) listener.adapter.activity).showChildItems(item.getId());
        listener.adapter.updateQuantityView(item, listener.holder);
    }

    @Override
    public void onFailure() {

    }
}
