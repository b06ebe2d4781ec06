/*
 * Cancel button of the multiple-variant removal dialog. It only refreshes the SearchActivity cart,
 * reached through the minus listener's adapter, and changes no quantity.
 */
package com.cysara.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.activity.SearchActivity;

class RemovalCancelListener implements MaterialDialog.SingleButtonCallback {

    final MenuItemMinusClickListener listener;

    RemovalCancelListener(MenuItemMinusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ((SearchActivity) listener.adapter.activity).refreshCart();
    }
}
