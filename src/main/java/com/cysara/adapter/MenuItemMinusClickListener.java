/*
 * The cart changes go in three places: the database child rows decide whether a dialog is needed,
 * the static HomeActivity.cartItemsList is edited in place, and SearchActivity.updateCartItem
 * carries the new count. Its dialog buttons and its update callback each hold a reference to this
 * listener, to reach the adapter, the row holder and lowerCartEntry. lowerCartEntry is also used
 * by RemoveAllVariantsListener.
 */
package com.cysara.adapter;

import android.view.View;

import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

/**
 * Click handler for a menu item's minus button. It either asks how to remove several variants, or
 * lowers the quantity, mirrors the change in the in-memory cart list and updates the cart.
 */
class MenuItemMinusClickListener implements View.OnClickListener {
    final MenuItemModel item;
    final MenuItemAdapter2.MenuItemViewHolder holder;

    MenuItemMinusClickListener(MenuItemAdapter2 adapter, MenuItemModel item, MenuItemAdapter2.MenuItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    final MenuItemAdapter2 adapter;

    @Override
    public void onClick(View v) {
        final MenuItemModel model = item;

        // Cart rows are looked up in the database by this item's id as their actual parent. A null
        // result is treated like no rows.
        List<CartItemModel> childItems = DatabaseUtil.getCartItemByActualParent(model.getId());
        // Zero or one child cart row takes a direct update. Several child rows need the dialog,
        // before anything is lowered, because it is unclear which variant to remove.
        if (childItems != null && childItems.size() > 1) {
            // Cancel only refreshes the cart. The other button zeroes the item through
            // RemoveAllVariantsListener.
            MaterialDialogUtil.showMultipleVariantRemovalDialog(adapter.activity, new RemovalCancelListener(MenuItemMinusClickListener.this), new RemoveAllVariantsListener(MenuItemMinusClickListener.this, item));
            return;
        }

        // The count in HomeActivity.parentChildMap takes precedence over the model's own quantity.
        // For example, qty "3" becomes 2, while "1" or "0" becomes 0. Integer.parseInt throws on a
        // non-numeric value.
        ParentChildModel pc = HomeActivity.parentChildMap.get(model.getId());
        BLog.logError("LIS", "LIS:: minus called");
        if (pc != null) {
            int qty = Integer.parseInt(pc.getQty());
            if (qty > 1) {
                BLog.logError("LIS", "LIS:: minus 1");
                model.setQuantity(qty - 1);
            } else {
                BLog.logError("LIS", "LIS:: minus 2");
                model.setQuantity(0);
            }
        } else {
            if (model.getQuantity() > 1) {
                BLog.logError("LIS", "LIS:: minus 3");
                model.setQuantity(model.getQuantity() - 1);
            } else {
                BLog.logError("LIS", "LIS:: minus 4");
                model.setQuantity(0);
            }
        }

        // The in-memory cart line is lowered first, and then the new quantity is sent to
        // updateCartItem with an empty string and "0" as the extra arguments.
        lowerCartEntry(model);
        ((SearchActivity) adapter.activity).updateCartItem(model, model.getId(), String.valueOf(model.getQuantity()),"", "0", new MinusItemCallback(MenuItemMinusClickListener.this, model));
    }

    /**
     * Lowers the first cart line matching the item id by exactly one step, whatever the model's
     * quantity. A line at "3" becomes "2", and a line at "1" or lower is removed. A null or empty
     * list is left alone.
     */
    void lowerCartEntry(MenuItemModel model) {
        if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
            for (int i = 0; i < HomeActivity.cartItemsList.getItems().size(); i++) {
                if (HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(model.getId())) {
                    int qty = Integer.parseInt(HomeActivity.cartItemsList.getItems().get(i).getQty());
                    BLog.logError("HH", "MINUS QTY:: " + qty);
                    if (qty <= 1) {
                        // The line is removed by object and the loop breaks at once, so the index
                        // shift from removal never affects a later iteration.
                        HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));


                    } else {
                        CartItemV2 cartItem = HomeActivity.cartItemsList.getItems().get(i);
                        qty--;
                        cartItem.setQty(String.valueOf(qty));
                        // The same object is written back at index i. The qty change was already
                        // made on it.
                        HomeActivity.cartItemsList.getItems().set(i, cartItem);

                    }
                    break;

                }
            }
        }
    }
}
