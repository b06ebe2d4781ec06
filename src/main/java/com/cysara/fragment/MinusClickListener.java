/*
 * Handles a tap on a variant row's minus control. It lowers the variant's quantity by one without
 * going below zero, starting from the cart entry's qty when one exists. It then sends the new
 * value through the sheet's cart manager with a MinusSuccessCallback that redraws the row.
 */
package com.cysara.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

import java.util.List;

class MinusClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List items;
    final int position;
    final TextView[] addTexts;
    final TextView[] qtyValueTexts;
    final LinearLayout[] qtyLayouts;
    final TextView[] removeTexts;

    MinusClickListener(MenuBottomSheet menuBottomSheet, List items, int position, TextView[] addTexts, TextView[] qtyValueTexts, LinearLayout[] qtyLayouts, TextView[] removeTexts) {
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
        final MenuItemModel item = (MenuItemModel) this.items.get(this.position);
        final ParentChildModel cartItem = sheet.cartManager.getCartItem(item.getId());
        // The cart entry's qty takes precedence over the item's own quantity. Example: an entry of
        // "3" gives 2, and an entry of "1" or "0" gives 0. The qty string must parse as an
        // integer.
        if (cartItem != null) {
            final int ins_count = Integer.parseInt(cartItem.getQty());
            if (ins_count > 1) {
                item.setQuantity(ins_count - 1);
            } else {
                item.setQuantity(0);
            }
        } else if (item.getQuantity() > 1) {
            item.setQuantity(item.getQuantity() - 1);
        } else {
            item.setQuantity(0);
        }
        sheet.cartManager.updateCart(item, item.getId(), String.valueOf(item.getQuantity()), "", sheet.menuItem.getId(), new MinusSuccessCallback(this,item));
    }

}
