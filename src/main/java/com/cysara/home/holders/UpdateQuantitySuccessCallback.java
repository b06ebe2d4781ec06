package com.cysara.home.holders;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

/**
 * After a single minus update succeeds, syncs the parent-child record, the variant view, the count
 * entry (dropped at 0) and the row's quantity display.
 */
class UpdateQuantitySuccessCallback implements ResultCallback {
    final MinusClickListener minusListener;
    final MenuItemModel menuItem;

    UpdateQuantitySuccessCallback(MinusClickListener minusListener, MenuItemModel menuItem) {
        this.minusListener = minusListener;
        this.menuItem = menuItem;
    }

    @Override
    public void onSuccess() {
        // The recorded quantity is the already-decremented model value; e.g. 2 after a minus from
        // 3.
        ParentChildModel model = new ParentChildModel(menuItem.getParentId(), String.valueOf(menuItem.getQuantity()));

        minusListener.holder.homeFragment.showParentChild(menuItem.getId(), model);
        minusListener.holder.homeFragment.showVariants(menuItem);
        if (menuItem.getQuantity() == 0) {
            minusListener.holder.homeFragment.showToast(menuItem.getId());
        }
        minusListener.holder.updateQuantityView(menuItem);
        minusListener.holder.listener.refresh();
    }

    @Override
    public void onFailure() {
    }
}
