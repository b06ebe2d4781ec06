/*
 * Handles the keep choice of the multiple-variant dialog: the cart and quantities are left as they
 * are, and the home fragment opens the cart.
 */
package com.cysara.home.holders;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class KeepVariantsClickCallback implements MaterialDialog.SingleButtonCallback {
    final MinusClickListener minusListener;

    KeepVariantsClickCallback(MinusClickListener minusListener) {
        this.minusListener = minusListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        minusListener.holder.homeFragment.openCart();
    }
}
