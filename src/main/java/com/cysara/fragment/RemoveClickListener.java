/*
 * Handles a tap on a variant row's remove control. It sets the variant's quantity to zero and
 * sends that through the sheet's cart manager. It passes a RemoveSuccessCallback holding this
 * listener's row index and view arrays.
 */
package com.cysara.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.model.MenuItemModel;

import java.util.List;

class RemoveClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List items;
    final int position;
    final TextView[] addTexts;
    final TextView[] qtyValueTexts;
    final LinearLayout[] qtyLayouts;
    final TextView[] removeTexts;

    RemoveClickListener(MenuBottomSheet menuBottomSheet, List items, int position, TextView[] addTexts, TextView[] qtyValueTexts, LinearLayout[] qtyLayouts, TextView[] removeTexts) {
        this.sheet = menuBottomSheet;
        this.items = items;
        this.position = position;
        this.addTexts = addTexts;
        this.qtyValueTexts = qtyValueTexts;
        this.qtyLayouts = qtyLayouts;
        this.removeTexts = removeTexts;
    }

    @Override
    public void onClick(View v) {
        final MenuItemModel item = (MenuItemModel) this.items.get(position);
        // The whole quantity is cleared at once, whatever the cart entry holds, so "0" is the
        // value sent.
        item.setQuantity(0);
        sheet.cartManager.updateCart(item, item.getId(), String.valueOf(item.getQuantity()), "", sheet.menuItem.getId(), new RemoveSuccessCallback(this,item));
    }

}
