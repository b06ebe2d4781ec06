package com.cysara.menu.viewholder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.model.MenuItemModel;

/**
 * Confirm handler for the multi-variant removal dialog; it removes the whole item rather than
 * stepping it down by one.
 */
class VariantRemovalDialogClick implements MaterialDialog.SingleButtonCallback {

    final MinusClickListener minusListener;
    final MenuItemModel item;

    VariantRemovalDialogClick(MinusClickListener minus, MenuItemModel model) {
        minusListener = minus;
        item = model;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Nothing was lowered before the dialog: the quantity is zeroed and the shared cart entry
        // lowered here, so the string passed below is always "0".
        item.setQuantity(0);
        minusListener.lowerCartEntry(item);
        minusListener.holder.cartRepository.updateCartQuantityWithParent(
                item,
                item.getId(),
                String.valueOf(item.getQuantity()),
                "",
                "0",
                new VariantRemovalSuccess(this));
    }

}
