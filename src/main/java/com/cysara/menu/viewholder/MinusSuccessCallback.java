/*
 * Runs after a minus update succeeds. It records the item's already lowered quantity as its
 * parent/child state, stores the updated item and calls removeEmptyEntry for its id, then
 * refreshes the row at the listener's position. onFailure does nothing, so after a failed update
 * none of these steps run.
 */
package com.cysara.menu.viewholder;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

class MinusSuccessCallback implements ResultCallback {

    final MinusClickListener minusListener;
    final MenuItemModel item;

    MinusSuccessCallback(MinusClickListener minus, MenuItemModel model) {
        minusListener = minus;
        item = model;
    }

    @Override
    public void onSuccess() {
        ParentChildModel model = new ParentChildModel(item.getParentId(),
                String.valueOf(item.getQuantity()));
        minusListener.holder.cartRepository.showParentChild(item.getId(), model);
        minusListener.holder.cartRepository.updateMenuItem(item);
        minusListener.holder.cartRepository.removeEmptyEntry(item.getId());
        minusListener.holder.updateVariantQty(item, minusListener.position);
        minusListener.holder.adapterCallback.refresh();
    }

    @Override
    public void onFailure() {

    }

}
