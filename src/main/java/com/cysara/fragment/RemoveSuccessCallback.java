/*
 * Commits a removal once the cart update succeeds. It files a ParentChildModel built from the
 * parent id and "0", updates the stored item and calls removeEmptyEntry for the id. It then
 * redraws the row and notifies the refresh listener.
 */
package com.cysara.fragment;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

class RemoveSuccessCallback implements ResultCallback {
    final RemoveClickListener listener;
    final MenuItemModel item;

    RemoveSuccessCallback(RemoveClickListener removeClickListener, MenuItemModel item) {
        this.listener = removeClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        final ParentChildModel cartItem = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
        listener.sheet.cartManager.putParentChild(item.getId(), cartItem);
        listener.sheet.cartManager.updateMenuItem(item);
        // With quantity zero, updateQuantityViews next shows the add control if this call dropped
        // the entry or its qty reads "0" or empty. Otherwise it shows the remove control.
        listener.sheet.cartManager.removeEmptyEntry(item.getId());
        listener.sheet.updateQuantityViews(item, listener.position, listener.addTexts, listener.qtyValueTexts, listener.qtyLayouts, listener.removeTexts);
        listener.sheet.refreshListener.refresh();
    }

    @Override
    public void onFailure() {

    }

}
