/*
 * Commits a decrement once the cart update succeeds. It files a ParentChildModel built from the
 * parent id and the new quantity, updates the stored item and calls removeEmptyEntry for the id.
 * It then redraws the row and notifies the refresh listener.
 */
package com.cysara.fragment;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

class MinusSuccessCallback implements ResultCallback {
    final MinusClickListener listener;
    final MenuItemModel item;

    MinusSuccessCallback(MinusClickListener minusClickListener, MenuItemModel item) {
        this.listener = minusClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        final ParentChildModel cartItem = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
        // This is written before updateQuantityViews, which reads the entry back when the quantity
        // has reached zero.
        listener.sheet.cartManager.putParentChild(item.getId(), cartItem);
        listener.sheet.cartManager.updateMenuItem(item);
        listener.sheet.cartManager.removeEmptyEntry(item.getId());
        listener.sheet.updateQuantityViews(item, listener.position, listener.addTexts, listener.qtyValueTexts, listener.qtyLayouts, listener.removeTexts);
        listener.sheet.refreshListener.refresh();
    }

    @Override
    public void onFailure() {

    }

}
