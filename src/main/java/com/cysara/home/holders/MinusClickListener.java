package com.cysara.home.holders;

import static com.cysara.activity.HomeActivity.cartItemsList;

import android.view.View;

import com.cysara.database.DatabaseUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

/**
 * Handles the minus tap for a popular item row: either asks about removing all variants, or lowers
 * the quantity, updates the in-memory cart list and sends the new quantity.
 */
class MinusClickListener implements View.OnClickListener {

    final PopularItemViewHolder holder;
    final MenuItemModel menuItem;

    MinusClickListener(PopularItemViewHolder holder, MenuItemModel menuItem) {
        this.holder = holder;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        final MenuItemModel menuModel = menuItem;
        // More than one stored cart row under this item as actual parent means several variants
        // are in the cart, so a dialog is shown before anything is lowered, instead of a direct
        // decrement.
        List<CartItemModel> cartItemList = DatabaseUtil.getCartItemByActualParent(menuModel.getId());

        if (cartItemList != null && cartItemList.size() > 1) {
            MaterialDialogUtil.showMultipleVariantRemovalDialog(
                    holder.activity,
                    new KeepVariantsClickCallback(this),
                    new RemoveAllClickCallback(this, menuModel)
            );
            return;
        }

        // A parent-child record, when present, is the base for the decrement in preference to the
        // model's own quantity.
        ParentChildModel pModel = holder.homeFragment.getParentChild(menuModel.getId());

        // Prepare ParentChild for Updating Quantity
        if (pModel != null) {
            int qty = Integer.parseInt(pModel.getQty());
            // Quantity never goes below zero: 1 or less becomes 0; e.g. 3 becomes 2 and 1 becomes
            // 0.
            if (qty > 1) {
                BLog.e("LIS", "LIS:: minus 1");
                menuModel.setQuantity(qty - 1);
            } else {
                BLog.e("LIS", "LIS:: minus 2");
                menuModel.setQuantity(0);
            }
        } else {
            if (menuModel.getQuantity() > 1) {
                BLog.e("LIS", "LIS:: minus 3");
                menuModel.setQuantity(menuModel.getQuantity() - 1);
            } else {
                BLog.e("LIS", "LIS:: minus 4");
                menuModel.setQuantity(0);
            }
        }

        lowerCartEntry(menuModel);
        // A single row or none: the decremented quantity, possibly 0, is sent to the cart
        // through the fragment.
        holder.homeFragment.updateCartQuantityWithParent(
                menuModel,
                menuModel.getId(),
                String.valueOf(menuModel.getQuantity()),
                "",
                "0",
                new UpdateQuantitySuccessCallback(this, menuModel)
        );
    }

    void lowerCartEntry(MenuItemModel menuModel) {
        // Decrease or remove the item in the in-memory cart list
        if (cartItemsList != null && !cartItemsList.getItems().isEmpty()) {
            cartItemsList.getItems();

            for (int i = 0; i < cartItemsList.getItems().size(); i++) {
                if (cartItemsList.getItems().get(i).getItemId().equals(menuModel.getId())) {
                    int qty = Integer.parseInt(cartItemsList.getItems().get(i).getQty());

                    BLog.e("HH", "MINUS QTY:: " + qty);

                    // A stored quantity of 1 or less removes the entry; otherwise it is lowered by
                    // one in place. Only the first matching entry is touched.
                    if (qty <= 1) {
                        cartItemsList.getItems().remove(cartItemsList.getItems().get(i));
                    } else {
                        CartItemV2 cm = cartItemsList.getItems().get(i);
                        cm.setQty(String.valueOf(qty - 1));
                        cartItemsList.getItems().set(i, cm);
                    }

                    break;
                }
            }
        }
    }
}
