/*
 * Handles the result of the topping sheet opened by ItemSelectionCallback. On confirm it sends one
 * add request per topping the search activity holds, each linked to the selected menu item and
 * sent at the quantity of ItemSelectionCallback's item. It then appends one CartItemV2 for the
 * selected item to HomeActivity.cartItemsList, with the shared list of added toppings as its
 * children. On cancel it appends a plain entry for the callback's item with no children.
 */
package com.cysara.adapter;

import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

class SpecialItemCartListener implements ToppingBottomSheet.SheetListener {
    final ItemSelectionCallback itemSelectionCallback;
    SpecialItemCartListener(ItemSelectionCallback itemSelectionCallback) {
        this.itemSelectionCallback = itemSelectionCallback;
    }
    @Override
    public void onConfirm() {
        BLog.e("VM","ITEM:: added item name = "+ MenuItemViewHolder.selectedMenuItem.getItemName()+"    id = "+ MenuItemViewHolder.selectedMenuItem.getId());

        BLog.e("VM","ITEM:: added item templateId = "+ MenuItemViewHolder.selectedMenuItem.getTemplateId());
        BLog.e("VM","PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
        BLog.e("VM","PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM","PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());

        // cartItem is one above the stored quantity, for example 1 with no row or 3 for a stored
        // "2". It only feeds the log lines; the topping requests use the menu item's own quantity.
        int cartItem = 1;
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());

        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: cm - " + cm);
        if(cm != null) {
            cartItem = cartItem + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        BLog.e("LIS", "LIS:: calcQty - " + cartItem);

        // counts down as each topping callback completes
        int[] remainingCount = {((SearchActivity)itemSelectionCallback.addClickListener.owner.activity).getCartCount()};
        // Each ToppingQuantityCompletionCallback decrements the shared counter, and the one that
        // brings it to zero calls setupActionBar.
        if (((SearchActivity)itemSelectionCallback.addClickListener.owner.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity)itemSelectionCallback.addClickListener.owner.activity).getMenuItems();
            if (toppingList != null && toppingList.size() > 0) {
                List<CartItemV2> addedItems = new ArrayList<>();
                // Unlike the other topping loops, every topping here is linked to the selected
                // item's id whatever its isPPItem flag. Its quantity is that of
                // itemSelectionCallback.menuItem rather than "1".
                for (int j = 0; j < ((SearchActivity)itemSelectionCallback.addClickListener.owner.activity).getCartCount(); j++) {
                    ((SearchActivity)itemSelectionCallback.addClickListener.owner.activity).addItemToCart(toppingList.get(j), toppingList.get(j).getId(),
                            String.valueOf(itemSelectionCallback.menuItem.getQuantity()), "", MenuItemViewHolder.selectedMenuItem.getId(),
                            new ToppingQuantityCompletionCallback(this, toppingList, j, addedItems, remainingCount));
                }
                // addedItems is filled by the topping callbacks as they complete
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", addedItems));
            } else {
                // Without toppings the entry carries null instead of an empty child list.
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", null));
            }
        } else {
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", null));
        }
    }

    @Override
    public void onCancel() {
        // Uses itemSelectionCallback.menuItem rather than the static selectedMenuItem that
        // onConfirm reads.
        HomeActivity.cartItemsList.getItems().add(new CartItemV2(itemSelectionCallback.menuItem.getId(), "1", "0", null));
    }
}
