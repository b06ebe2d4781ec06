/*
 * Responds to the topping bottom sheet. On confirm it adds one to the stored cart quantity of the
 * static selectedMenuItem and sends that total, with the item's parent id, to the repository.
 * AddItemSuccessCallback takes over once the update succeeds and reads itemClickListener and item
 * back from this object.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;

class AddItemWithQtyCallback implements ToppingBottomSheet.SheetListener {

    final ItemClickListener itemClickListener;
    final MenuItemModel item;

    AddItemWithQtyCallback(ItemClickListener listener, MenuItemModel model) {
        itemClickListener = listener;
        item = model;
    }

    @Override
    public void onConfirm() {

        BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

        // Looks up the existing cart row by item id; null means the item is not yet in the cart.
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());

        BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: cm - " + cm);

        // Example: with no stored row "1" is sent; a stored qty of "2" gives calcQty 3, sent as
        // "3".
        int calcQty = 1;

        if (cm != null) {
            // An empty stored qty counts as 0; any other non-numeric value makes parseInt throw
            // and no update is sent.
            int qty = cm.getQty().isEmpty() ? 0 : Integer.parseInt(cm.getQty());
            calcQty = 1 + qty;
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        BLog.e("LIS", "LIS:: calcQty - " + calcQty);
        itemClickListener.holder.cartRepository.updateCartQuantityWithParent(
                selectedMenuItem,
                selectedMenuItem.getId(),
                String.valueOf(calcQty),
                selectedMenuItem.getParentId(),
                "0",
                new AddItemSuccessCallback(this));
    }

    /**
     * Cancelling the sheet sends nothing and leaves the cart unchanged.
     */
    @Override
    public void onCancel() {

    }

}
