/*
 * Finishes a special-item add after the repository confirms the quantity update started by
 * SpecialItemSelectionListener. It records the static selectedMenuItem with a parent link of
 * quantity "1", refreshes its row, and then appends one two-level entry to the activity's cart
 * list. The outer level is the listener's menu item and the inner level is the selected item. When
 * the repository reports a positive cart count and has menu items, the inner item gets one child
 * per counted item and the home screen is refreshed; otherwise the inner item gets an empty child
 * list. Failure only logs.
 */
package com.cysara.menu.viewholder;

import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

class SingleItemAddCallback implements ResultCallback {


    /**
     * Gives access to the click listener's holder and position and to the outer menu item of the
     * entry.
     */
    final SpecialItemSelectionListener listener;

    SingleItemAddCallback(SpecialItemSelectionListener listener) {

        this.listener = listener;
    }


    @Override
    public void onFailure() {
        BLog.e("CASE", "CASE 1 onFailure ");

    }

    @Override
    public void onSuccess() {
        BLog.e("HomeMenu", "CASE 1 handleAddItemApiCall");

        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

        // The link always stores "1", whatever quantity SpecialItemSelectionListener sent to the
        // repository.
        ParentChildModel parentChild = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");

        listener.addClick.holder.cartRepository.selectMenuItem(MenuItemViewHolder.selectedMenuItem);
        listener.addClick.holder.cartRepository.showParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChild);

        listener.addClick.holder.updateVariantQty(MenuItemViewHolder.selectedMenuItem, listener.addClick.position);

        listener.addClick.holder.adapterCallback.refresh();


        listener.addClick.holder.cartRepository.getCartCount();
        if (listener.addClick.holder.cartRepository.getCartCount() > 0) {
            List<MenuItemModel> toppingList = listener.addClick.holder.cartRepository.getMenuItems();

            if (toppingList != null && toppingList.size() > 0) {

                List<CartItemV2> childList = new ArrayList<>();

                // One child is made per counted cart item, taken in order from the repository's
                // menu items; a count of 2 gives children for items 0 and 1, each with quantity
                // "1".
                for (int j = 0; j < listener.addClick.holder.cartRepository.getCartCount(); j++) {
                    CartItemV2 c_order = new CartItemV2(toppingList.get(j).getId(), "1", "0", null);
                    childList.add(c_order);
                }

                BLog.e("CASE", "CASE 1 if ");

                listener.addClick.holder.cartRepository.refreshHomeScreen();
                List<CartItemV2> itemList = new ArrayList<>();
                itemList.add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", childList));

                // The outer entry uses the listener's menu item, and its single child is the
                // selected item carrying the children built above.
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(listener.menuItem.getId(), "1", "0", itemList));

            }
        } else {
            BLog.e("CASE", "CASE 1 else ");

            List<CartItemV2> itemList = new ArrayList<>();
            // Here the inner item gets an empty list, not null, and the home screen is not
            // refreshed.
            itemList.add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", new ArrayList<CartItemV2>()));
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(listener.menuItem.getId(), "1", "0", itemList));

        }
    }
}
