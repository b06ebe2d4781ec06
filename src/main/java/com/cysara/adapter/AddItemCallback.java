/*
 * Handles confirmation of the topping sheet for one menu item. It works out the new cart quantity
 * for the shared MenuItemViewHolder.selectedMenuItem from the local cart database, then asks the
 * SearchActivity to add the item. An AddItemSuccessCallback that carries that quantity is passed
 * along. Cancelling the sheet does nothing.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.menu.viewholder.MenuItemViewHolder;

class AddItemCallback implements ToppingBottomSheet.SheetListener {
    /**
     * Gives access to the adapter, and through it the activity and row holder;
     * AddItemSuccessCallback reads it through this object.
     */
    final MenuItemClickListener clickListener;
    /**
     * The item whose click opened the sheet; the success callback uses its id for the outer cart
     * entry.
     */
    final MenuItemModel model;

    AddItemCallback(MenuItemClickListener clickListener, MenuItemModel model) {
        this.clickListener = clickListener;
        this.model = model;
    }

    @Override
    public void onConfirm() {
        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());

        // Starts at one for the unit being added; if the item is already in the local cart, its
        // stored quantity is added, e.g. stored "2" gives 3. A non-numeric stored quantity makes
        // parseInt throw NumberFormatException.
        int qty = 1;
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: cm - " + cm);

        if (cm != null) {
            qty += Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        BLog.e("LIS", "LIS:: calcQty - " + qty);
        // The same total goes to addToCart as a string and to the success callback as an int.
        final int quantity = qty;

        ((SearchActivity) clickListener.adapter.activity).addToCart(
                MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(qty),
                MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new AddItemSuccessCallback(AddItemCallback.this, quantity));
    }

    /**
     * Cancelling leaves the cart and the views as they were.
     */
    @Override
    public void onCancel() {
    }
}
