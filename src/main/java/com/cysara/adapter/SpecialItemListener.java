/*
 * Receives the outcome of the topping sheet that TemplateDialogCallback opens after a plain item
 * is added. On confirm, it sends each of the activity's first getCartCount() menu items to the
 * cart as a child of MenuItemViewHolder.selectedMenuItem. Each send gets a SpecialToppingCallback,
 * and all of them share one child list and one countdown. It then appends a CartItemV2 for the
 * tapped item to the static HomeActivity.cartItemsList. On cancel, or when the cart count is zero,
 * that entry is appended with no children.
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

/**
 * Reaches the activity and the tapped item through templateCallback and its clickListener.
 */
class SpecialItemListener implements ToppingBottomSheet.SheetListener {
    final TemplateDialogCallback templateCallback;

    SpecialItemListener(TemplateDialogCallback templateCallback) {
        this.templateCallback = templateCallback;
    }

    @Override
    public void onConfirm() {
        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());


        // calcQty is 1 when the item is not in the local cart database; otherwise it is the stored
        // qty plus one, so a stored "2" gives 3. A stored qty that is not an integer makes
        // parseInt throw.
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("LIS", "LIS:: cm - " + cm);
        int calcQty = 1;
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        BLog.e("LIS", "LIS:: calcQty - " + calcQty);

        // A one-element array, so every SpecialToppingCallback created below decrements the same
        // counter. It starts at the cart count, which equals the number of addToCart calls the
        // loop makes.
        final int[] remaining = new int[]{((SearchActivity) templateCallback.clickListener.adapter.activity).getCartCount()};
        if (((SearchActivity) templateCallback.clickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity) templateCallback.clickListener.adapter.activity).getMenuItems();

            if (toppingList != null && toppingList.size() > 0) {
                List<CartItemV2> cartItems = new ArrayList<>();
                // The loop runs to the cart count rather than toppingList.size(), so toppingList
                // must hold at least that many items. Each topping is sent with the tapped item's
                // quantity and with selectedMenuItem's id as its parent.
                for (int j = 0; j < ((SearchActivity) templateCallback.clickListener.adapter.activity).getCartCount(); j++) {
                    ((SearchActivity) templateCallback.clickListener.adapter.activity).addToCart(toppingList.get(j), toppingList.get(j).getId(), String.valueOf(templateCallback.menuItem.getQuantity()), "", MenuItemViewHolder.selectedMenuItem.getId(), new SpecialToppingCallback(this, toppingList, j, cartItems, remaining));
                }
                // The tapped item's entry carries cartItems, the list that the
                // SpecialToppingCallbacks fill as their calls succeed.
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(templateCallback.menuItem.getId(), String.valueOf(templateCallback.menuItem.getQuantity()), "0", cartItems));
            }
        } else
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(templateCallback.menuItem.getId(), String.valueOf(templateCallback.menuItem.getQuantity()), "0", null));
    }

    @Override
    public void onCancel() {
        // On cancel the tapped item is still recorded, because it was added to the cart before the
        // sheet opened; it is just recorded without toppings.
        HomeActivity.cartItemsList.getItems().add(new CartItemV2(templateCallback.menuItem.getId(), String.valueOf(templateCallback.menuItem.getQuantity()), "0", null));
    }
}
