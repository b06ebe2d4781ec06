/*
 * Continues the flow from AddItemCallback once the user answers the topping sheet. On confirm, the
 * repository's current menu items are taken as the chosen toppings, and each is sent to the
 * repository linked to the static selectedMenuItem. A cart-list entry for selectedMenuItem is then
 * appended. On cancel, the entry is appended for the tapped item instead, with no children. The
 * holder and the tapped item's quantity are read through callback.clickListener and
 * callback.menuItem.
 */
package com.cysara.menu.viewholder;

import com.cysara.activity.HomeActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fired when the toppings sheet for a template item is confirmed.
 * Adds each topping as a child entry linked to the selected item,
 * then adds the selected item to HomeActivity.cartItemsList.
 */
class TemplateSelectionListener implements ToppingBottomSheet.SheetListener {

    /**
     * The callback that opened the sheet; it leads back to the click listener and the tapped item.
     */
    final AddItemCallback callback;

    TemplateSelectionListener(AddItemCallback callback) {
        this.callback = callback;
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
        int calcQty = 1;

        if (cm != null) {
            calcQty = Integer.parseInt(cm.getQty());
            calcQty = calcQty + 1;
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        BLog.e("LIS", "LIS:: calcQty - " + calcQty);


        // A one-element array, so every topping callback gets the same counter and a change made
        // by one is seen by all; a count of 3 starts it at 3.
        int[] q = new int[]{callback.clickListener.holder.cartRepository.getCartCount()};


        if (callback.clickListener.holder.cartRepository.getCartCount() > 0) {
            List<MenuItemModel> toppingList = callback.clickListener.holder.cartRepository.getMenuItems();

            if (toppingList != null && toppingList.size() > 0) {
                // The same list goes to every topping callback and to the cart entry below.
                ArrayList<CartItemV2> childOrderList = new ArrayList<>();

                for (int j = 0; j < callback.clickListener.holder.cartRepository.getCartCount(); j++) {
                    // Each topping is sent with the tapped item's quantity, an empty parent id and
                    // the selected item's id, together with its index j so its callback can find
                    // it in toppingList.
                    callback.clickListener.holder.cartRepository.updateCartQuantityWithParent(toppingList.get(j),
                            toppingList.get(j).getId(),
                            String.valueOf(callback.menuItem.getQuantity()), "", MenuItemViewHolder.selectedMenuItem.getId(),
                            new ToppingAddCallbackNoParent(TemplateSelectionListener.this, toppingList, j, childOrderList, q));
                }


                BLog.e("HM", "...");
                // The entry is appended right after the requests are issued, without waiting for
                // any callback.
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", childOrderList));

            }else {
                BLog.e("HM", "...");
                // Without toppings the entry has quantity "1" and null children.
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", null));

            }
        } else {
            BLog.e("HM", "...");
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", null));

        }


    }

    @Override
    public void onCancel() {
        BLog.e("HM", "...");
        // Cancel uses the tapped item's id, not selectedMenuItem's, and adds no children.
        HomeActivity.cartItemsList.getItems().add(new CartItemV2(callback.menuItem.getId(), "1", "0", null));

    }
}
