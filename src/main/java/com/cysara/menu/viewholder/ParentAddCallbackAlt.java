/*
 * Performs the same quantity step as ParentAddCallback, adding one to the stored cart quantity of
 * selectedMenuItem, but hands the reply to ToppingListCallbackAlt, which reaches the holder
 * through this object's itemClickListener. onFailure does nothing, so no toppings are added in
 * that case.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.model.cart.CartItemModel;

class ParentAddCallbackAlt implements SectionConstants.Listener {

    final ItemClickListener itemClickListener;

    ParentAddCallbackAlt(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onSuccess() {
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
        int calcQty = 1;
        if (cm != null) {
            // The stored qty must be numeric, since an empty or non-numeric value makes parseInt
            // throw. Example: "2" sends "3".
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
                new ToppingListCallbackAlt(this));

    }

    @Override
    public void onFailure() {

    }

}
