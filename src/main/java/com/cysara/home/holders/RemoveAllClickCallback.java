/*
 * Sets the item quantity to 0, lowers its cart-list entry through MinusClickListener, then sends
 * that zero quantity to the home fragment.
 */
package com.cysara.home.holders;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.model.MenuItemModel;

/**
 * Dialog choice that removes the item completely by sending quantity 0; nothing was lowered before
 * the dialog.
 */
class RemoveAllClickCallback implements MaterialDialog.SingleButtonCallback {
    final MenuItemModel menuItem;
    final MinusClickListener minusListener;

    RemoveAllClickCallback(MinusClickListener minusListener, MenuItemModel menuItem) {
        this.minusListener = minusListener;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        menuItem.setQuantity(0);
        // lowerCartEntry drops an entry at quantity 1 or less, otherwise lowers it by one.
        minusListener.lowerCartEntry(menuItem);

        minusListener.holder.homeFragment.updateCartQuantityWithParent(
                menuItem,
                menuItem.getId(),
                String.valueOf(menuItem.getQuantity()),
                "",
                "0",
                new RemoveAllSuccessCallback(this)
        );
    }
}
