/*
 * Success callback for the remove-all-variants action. It does the same redraw as
 * MinusItemCallback, but takes the item from the RemoveAllVariantsListener and the holder from
 * that listener's minus listener, so the count it shows is the zero set there.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.model.ParentChildModel;
import com.cysara.callback.ResultCallback;

class RemoveAllVariantsCallback implements ResultCallback {
    final RemoveAllVariantsListener parent;

    RemoveAllVariantsCallback(RemoveAllVariantsListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        ParentChildModel pc = new ParentChildModel(parent.item.getParentId(), String.valueOf(parent.item.getQuantity()));
        ((SearchActivity) parent.listener.adapter.activity).showParentChild(parent.item.getId(), pc);
        ((SearchActivity) parent.listener.adapter.activity).addMenuItem(parent.item);
        ((SearchActivity) parent.listener.adapter.activity).showChildItems(parent.item.getId());
        parent.listener.adapter.updateQuantityView(parent.item, parent.listener.holder);
    }

    @Override
    public void onFailure() {

    }
}
