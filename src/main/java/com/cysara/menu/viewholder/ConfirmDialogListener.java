package com.cysara.menu.viewholder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback tied to one MinusClickListener; pressing the button opens the cart through the holder's
 * fragment.
 */
class ConfirmDialogListener implements MaterialDialog.SingleButtonCallback {
    final MinusClickListener minusListener;

    ConfirmDialogListener(MinusClickListener listener) {
        this.minusListener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Reaches the fragment through the minus listener's viewHolder, so that listener must keep
        // its holder reference.
        minusListener.holder.cartRepository.openCart();
    }
}
