/*
 * Handles a tap on a variant row's add control. It sets that variant's quantity to 1 and asks the
 * sheet's cart manager to update the cart. It passes an AddSuccessCallback that carries this
 * listener's row index and view arrays, so the row can be redrawn on success.
 */
package com.cysara.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.model.MenuItemModel;

import java.util.List;

class AddClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List items;
    final int position;
    final TextView[] addTexts;
    final TextView[] qtyValueTexts;
    final LinearLayout[] qtyLayouts;
    final TextView[] removeTexts;

    AddClickListener(MenuBottomSheet menuBottomSheet, List items, int position, TextView[] addTexts, TextView[] qtyValueTexts, LinearLayout[] qtyLayouts, TextView[] removeTexts) {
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
        MenuItemModel item = (MenuItemModel) this.items.get(position);
        item.setQuantity(1);
        // The quantity is set to 1 before this check, so an empty parent id leaves the item at 1
        // without any cart update.
        if (sheet.menuItem.getId().isEmpty()) {
            return;
        }
        sheet.cartManager.updateCart(item, item.getId(), String.valueOf(item.getQuantity()), "", sheet.menuItem.getId(), new AddSuccessCallback(this,item));
    }

}
