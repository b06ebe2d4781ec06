/*
 * Adds one to the stored cart quantity of the static selectedMenuItem after an earlier step on the
 * item-click path succeeds, and sends it with the item's parent id; ToppingListCallback then adds
 * the toppings. Example: a stored qty of "4" sends "5", and no row sends "1".
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.model.cart.CartItemModel;

class ParentAddCallback implements SectionConstants.Listener {

    final ItemClickListener itemClickListener;

    ParentAddCallback(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onSuccess() {

        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
        int calcQty = 1;
        if (cm != null) {
            // There is no empty check here, so the stored qty must be numeric or parseInt throws
            // and no update is sent.
            int qty = Integer.parseInt(cm.getQty());
            calcQty = 1 + qty;
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        itemClickListener.holder.cartRepository.updateCartQuantityWithParent(
                selectedMenuItem,
                selectedMenuItem.getId(),
                String.valueOf(calcQty),
                selectedMenuItem.getParentId(),
                "0",
                new ToppingListCallback(this));

    }

    @Override
    public void onFailure() {

    }

}
