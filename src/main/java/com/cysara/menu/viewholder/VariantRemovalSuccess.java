/*
 * Completes a confirmed removal from the multiple-variant dialog once the zero-quantity update
 * succeeds. It records the item's quantity, which VariantRemovalDialogClick set to 0, as its
 * parent/child state, stores the item and calls removeEmptyEntry, then refreshes the row at the
 * minus listener's position, in the same order as MinusSuccessCallback.
 */
package com.cysara.menu.viewholder;

import com.cysara.callback.ResultCallback;
import com.cysara.model.ParentChildModel;

class VariantRemovalSuccess implements ResultCallback {

    final VariantRemovalDialogClick dialogClick;

    VariantRemovalSuccess(VariantRemovalDialogClick click) {
        dialogClick = click;
    }

    @Override
    public void onSuccess() {
        ParentChildModel model = new ParentChildModel(
                dialogClick.item.getParentId(),
                String.valueOf(dialogClick.item.getQuantity()));

        dialogClick.minusListener.holder.cartRepository.showParentChild(
                dialogClick.item.getId(),
                model);

        dialogClick.minusListener.holder.cartRepository.updateMenuItem(dialogClick.item);
        dialogClick.minusListener.holder.cartRepository.removeEmptyEntry(dialogClick.item.getId());

        dialogClick.minusListener.holder.updateVariantQty(dialogClick.item,
                dialogClick.minusListener.position);

        dialogClick.minusListener.holder.adapterCallback.refresh();

    }

    @Override
    public void onFailure() {

    }

}
