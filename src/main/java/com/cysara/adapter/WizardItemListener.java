/*
 * Handles confirmation of a topping sheet for a MenuItemAddClickListener, whose adapter supplies
 * the activity. On confirm, it looks up MenuItemViewHolder.selectedMenuItem in the local cart
 * database to get a quantity one above the stored one. It then adds the item to the cart under its
 * own parent id and passes the result to a WizardAddCallback. Cancelling does nothing.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;

class WizardItemListener implements ToppingBottomSheet.SheetListener {
    final MenuItemAddClickListener clickListener;
    final MenuItemModel menuItem;

    WizardItemListener(MenuItemAddClickListener clickListener, MenuItemModel menuItem) {
        this.clickListener = clickListener;
        this.menuItem = menuItem;
    }

    @Override
    public void onConfirm() {
        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());


        // A stored qty that is not an integer makes parseInt throw NumberFormatException before
        // anything is added.
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: cm - " + cm);
        // 1 when the item is not yet stored, otherwise the stored qty plus one; a stored "2"
        // becomes 3. The same value goes to addToCart and to WizardAddCallback, so the nested cart
        // entry matches it.
        int calcQty = 1;
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        BLog.e("LIS", "LIS:: calcQty - " + calcQty);

        ((SearchActivity) clickListener.adapter.activity).addToCart(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new WizardAddCallback(this, calcQty));
    }

    /**
     * Nothing is recorded on cancel, so no cart entry is appended for the item.
     */
    @Override
    public void onCancel() {

    }
}
