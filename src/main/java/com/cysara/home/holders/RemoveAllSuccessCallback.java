/*
 * Runs after the remove-all zero-quantity update succeeds: writes the parent-child record with the
 * item's quantity, 0 here, refreshes the variant display, shows the toast, redraws the row and
 * notifies the listener. Failure changes nothing.
 */
package com.cysara.home.holders;

import com.cysara.callback.ResultCallback;
import com.cysara.model.ParentChildModel;

class RemoveAllSuccessCallback implements ResultCallback {
    final RemoveAllClickCallback removeAllCallback;

    RemoveAllSuccessCallback(RemoveAllClickCallback removeAllCallback) {
        this.removeAllCallback = removeAllCallback;
    }

    @Override
    public void onSuccess() {
        ParentChildModel model = new ParentChildModel(removeAllCallback.menuItem.getParentId(), String.valueOf(removeAllCallback.menuItem.getQuantity()));
        removeAllCallback.minusListener.holder.homeFragment.showParentChild(removeAllCallback.menuItem.getId(), model);
        removeAllCallback.minusListener.holder.homeFragment.showVariants(removeAllCallback.menuItem);
        removeAllCallback.minusListener.holder.homeFragment.showToast(removeAllCallback.menuItem.getId());
        // At quantity 0 the stored cart row decides the row's view.
        removeAllCallback.minusListener.holder.updateQuantityView(removeAllCallback.menuItem);
        removeAllCallback.minusListener.holder.listener.refresh();
    }

    @Override
    public void onFailure() {
    }
}
