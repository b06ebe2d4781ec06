/*
 * Confirm button of the multiple-variant removal dialog. It zeroes the item, lowers its in-memory
 * cart line by one step and sends the zero quantity to SearchActivity.updateCartItem, with
 * RemoveAllVariantsCallback redrawing on success.
 */
package com.cysara.adapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.activity.SearchActivity;
import com.cysara.model.MenuItemModel;

class RemoveAllVariantsListener implements MaterialDialog.SingleButtonCallback {

    final MenuItemMinusClickListener listener;
    final MenuItemModel item;

    RemoveAllVariantsListener(MenuItemMinusClickListener listener, MenuItemModel item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The quantity is set to 0 first, so the value sent below is the string "0".
        item.setQuantity(0);
        listener.lowerCartEntry(item);

        SearchActivity menuActivity = (SearchActivity) listener.adapter.activity;
        menuActivity.updateCartItem(item, item.getId(), String.valueOf(item.getQuantity()),"", "0", new RemoveAllVariantsCallback(RemoveAllVariantsListener.this));
    }
}
