/*
 * Handles a tap on a variant row's plus control. It raises the variant's quantity by one, up to
 * 50, starting from the cart entry's qty when one exists. It stores the item in the cart manager
 * and sends the new value with a PlusSuccessCallback that redraws the row.
 */
package com.cysara.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

import java.util.List;

class PlusClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List items;
    final int position;
    final TextView[] addTexts;
    final TextView[] qtyValueTexts;
    final LinearLayout[] qtyLayouts;
    final TextView[] removeTexts;

    PlusClickListener(MenuBottomSheet menuBottomSheet, List items, int position, TextView[] addTexts, TextView[] qtyValueTexts, LinearLayout[] qtyLayouts, TextView[] removeTexts) {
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
        // Example: an entry of "3" gives 4. An entry of "50" leaves the item's quantity unchanged,
        // so the value sent is whatever the item already held.
        if (cartItem != null) {
            int ins_count = Integer.parseInt(cartItem.getQty());
            if (ins_count < 50) {
                item.setQuantity(ins_count + 1);
            }
        } else {
            // Without an entry, a quantity of 0 becomes 1.
            if (item.getQuantity() < 50) {
                item.setQuantity(item.getQuantity() + 1);
            }
        }
        sheet.cartManager.addMenuItem(item);
        sheet.cartManager.updateCart(item, item.getId(), String.valueOf(item.getQuantity()), "", sheet.menuItem.getId(), new PlusSuccessCallback(this,item));
    }

}
