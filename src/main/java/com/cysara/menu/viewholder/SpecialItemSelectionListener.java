/*
 * Reads everything about the chosen item from the static MenuItemViewHolder.selectedMenuItem, so
 * that field must be set before the sheet is confirmed. The fields addClick and menuItem are kept
 * only for SingleItemAddCallback, which reads them once the repository call finishes. Cancelling
 * the sheet does nothing.
 */
package com.cysara.menu.viewholder;

import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;

/**
 * Fired when a special-item bottom sheet is confirmed.
 * It recalculates the qty against the cart DB and dispatches
 * the single-item add call.
 */
class SpecialItemSelectionListener implements ToppingBottomSheet.SheetListener {

    final AddClickListener addClick;
    final MenuItemModel menuItem;

    SpecialItemSelectionListener(AddClickListener addClick, MenuItemModel menuItem) {
        this.addClick = addClick;
        this.menuItem = menuItem;
    }

    @Override
    public void onConfirm() {

        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());


        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: cm - " + cm);
        // With no cart row in the database the quantity sent is 1; a stored "2" becomes 3.
        int calcQty = 1;

        if (cm != null) {
            // The stored quantity must be a decimal string, or Integer.parseInt throws.
            calcQty = Integer.parseInt(cm.getQty());
            calcQty = calcQty + 1;
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        BLog.e("LIS", "LIS:: calcQty - " + calcQty);


        // Unlike the single-item tap, this call passes the selected item's own parent id.
        addClick.holder.cartRepository.updateCartQuantityWithParent(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(),
                String.valueOf(calcQty), MenuItemViewHolder.selectedMenuItem.getParentId(), "0",
                new SingleItemAddCallback(SpecialItemSelectionListener.this));
    }

    /**
     * Nothing is added or undone when the sheet is dismissed.
     */
    @Override
    public void onCancel() {
    }
}
