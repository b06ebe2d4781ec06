/*
 * Commits an increment once the cart update succeeds. It updates the stored item and files a
 * ParentChildModel, built from the parent id and the quantity, under the item id. It then redraws
 * the row and notifies the refresh listener.
 */
package com.cysara.fragment;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

class PlusSuccessCallback implements ResultCallback {
    final PlusClickListener listener;
    final MenuItemModel item;

    PlusSuccessCallback(PlusClickListener plusClickListener, MenuItemModel item) {
        this.listener = plusClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // The quantity is passed as a string, so 4 is stored as "4".
        final ParentChildModel cartItem = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
        listener.sheet.cartManager.updateMenuItem(item);
        listener.sheet.cartManager.putParentChild(item.getId(), cartItem);
        listener.sheet.updateQuantityViews(item, listener.position, listener.addTexts, listener.qtyValueTexts, listener.qtyLayouts, listener.removeTexts);
        listener.sheet.refreshListener.refresh();
    }

    @Override
    public void onFailure() {

    }

}
