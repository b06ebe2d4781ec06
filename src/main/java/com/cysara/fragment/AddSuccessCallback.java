/*
 * Finishes an add once the cart update reports success. It stores the item in the cart manager and
 * files a ParentChildModel, built from the item's parent id and "1", under the item id. It then
 * redraws the row and calls the sheet's refresh listener.
 */
package com.cysara.fragment;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

class AddSuccessCallback implements ResultCallback {
    final AddClickListener listener;
    final MenuItemModel item;

    AddSuccessCallback(AddClickListener addClickListener, MenuItemModel item) {
        this.listener = addClickListener;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // The "1" matches the quantity that AddClickListener set before sending the update.
        final ParentChildModel cartItem = new ParentChildModel(item.getParentId(), "1");
        listener.sheet.cartManager.addMenuItem(item);
        listener.sheet.cartManager.putParentChild(item.getId(), cartItem);
        listener.sheet.updateQuantityViews(item, listener.position, listener.addTexts, listener.qtyValueTexts, listener.qtyLayouts, listener.removeTexts);
        listener.sheet.refreshListener.refresh();
    }

    @Override
    public void onFailure() {

    }

}
