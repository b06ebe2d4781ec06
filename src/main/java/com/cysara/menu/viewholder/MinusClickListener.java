/*
 * Handles the minus button on a menu row. It lowers the item's quantity by one, mirrors that in
 * the shared HomeActivity.cartItemsList, then sends the new quantity to the repository and lets
 * MinusSuccessCallback update the row. When several cart rows share the item as actual parent, it
 * shows a dialog instead, whose confirm action, VariantRemovalDialogClick, zeroes the item through
 * lowerCartEntry. The position field indexes items and is also passed to updateVariantQty on
 * success.
 */
package com.cysara.menu.viewholder;

import android.view.View;

import com.cysara.activity.HomeActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;

import java.util.List;

class MinusClickListener implements View.OnClickListener {

    final MenuItemViewHolder holder;
    final List items;
    final int position;

    MinusClickListener(MenuItemViewHolder viewHolder, List list, int i) {
        holder = viewHolder;
        items = list;
        position = i;
    }

    @Override
    public void onClick(View v) {
        BLog.e("LIS", "LIS:: minus called");
        MenuItemModel item = (MenuItemModel) items.get(position);

        // With more than one cart row under this item as actual parent, the user must confirm before
        // anything is lowered, and the dialog path clears the item completely.
        List<CartItemModel> cartItemsList = DatabaseUtil.getCartItemByActualParent(item.getId());
        if (cartItemsList != null && cartItemsList.size() > 1) {
            MaterialDialogUtil.showMultipleVariantRemovalDialog(holder.activity,
                    new ConfirmDialogListener(this),
                    new VariantRemovalDialogClick(this, item)
            );
            return;
        }

        // When a parent/child record exists, its quantity wins over the model's own; its qty must
        // be numeric or parseInt throws before anything is sent.
        ParentChildModel existingParentChild = holder.cartRepository.getParentChild(item.getId());

        if (existingParentChild != null) {
            int qty1 = Integer.parseInt(existingParentChild.getQty());
            // Example: a stored qty of "3" sets quantity 2; "1" or less sets 0.
            if (qty1 > 1) {
                BLog.e("LIS", "LIS:: minus 1");
                item.setQuantity(qty1 - 1);
            } else {
                BLog.e("LIS", "LIS:: minus 2");
                item.setQuantity(0);

            }
        } else {

            // Without a record the model's own quantity is used: 4 becomes 3, and 1 or less
            // becomes 0.
            if (item.getQuantity() > 1) {
                BLog.e("LIS", "LIS:: minus 3");
                item.setQuantity(item.getQuantity() - 1);

            } else {
                BLog.e("LIS", "LIS:: minus 4");

                item.setQuantity(0);
            }
        }

        // The local list is lowered before the repository call, so it changes even if that call
        // later fails.
        lowerCartEntry(item);
        holder.cartRepository.updateCartQuantityWithParent(
                item,
                item.getId(),
                String.valueOf(item.getQuantity()),
                "",
                "0",
                new MinusSuccessCallback(this, item)
        );

    }

    /**
     * Lowers the first HomeActivity.cartItemsList entry whose item id matches: a qty above 1 drops
     * by one, otherwise the entry is removed. Does nothing when the list is null or empty or when
     * no id matches.
     */
    void lowerCartEntry(MenuItemModel item) {
        if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
            BLog.e("HM", "...");
            HomeActivity.cartItemsList.getItems();

            for (int h = 0; h < HomeActivity.cartItemsList.getItems().size(); h++) {
                if (HomeActivity.cartItemsList.getItems().get(h).getItemId().equals(item.getId())) {
                    int qty = Integer.parseInt(HomeActivity.cartItemsList.getItems().get(h).getQty());
                    BLog.e("HH", "MINUS QTY:: " + qty);
                    if (qty > 1) {
                        HomeActivity.cartItemsList.getItems().get(h).setQty(String.valueOf(qty - 1));
                        HomeActivity.cartItemsList.getItems().set(h, HomeActivity.cartItemsList.getItems().get(h));
                    } else {
                        HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(h));
                    }
                    // The break stops after one entry, which also keeps the removal from shifting
                    // indexes in the middle of the loop.
                    break;
                }
            }
        }
    }

}
