/*
 * Finishes adding a menu item once the quantity update sent by AddItemWithQtyCallback succeeds. It
 * marks the item in the repository's parent/child state, refreshes its row, then appends a nested
 * entry to HomeActivity.cartItemsList. Every value comes from the static selectedMenuItem as it is
 * when the reply arrives, so that field must still hold the added item by then. The outer entry
 * wraps the selected item, which in turn wraps one child per topping the repository reports, or
 * none when the cart count is zero.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

class AddItemSuccessCallback implements ResultCallback {

    final AddItemWithQtyCallback addWithQty;

    AddItemSuccessCallback(AddItemWithQtyCallback callback) {
        addWithQty = callback;
    }

    @Override
    public void onSuccess() {
        BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

        // The parent/child quantity is fixed at "1" here, whatever total the cart update sent.
        final ParentChildModel newModel = new ParentChildModel(
                selectedMenuItem.getParentId(),
                "1");

        addWithQty.itemClickListener.holder.cartRepository.selectMenuItem(
                selectedMenuItem);

        addWithQty.itemClickListener.holder.cartRepository.showParentChild(
                selectedMenuItem.getId(),
                newModel);
        addWithQty.itemClickListener.holder.updateVariantQty(selectedMenuItem,
                addWithQty.itemClickListener.position);
        addWithQty.itemClickListener.holder.adapterCallback.refresh();

        addWithQty.itemClickListener.holder.cartRepository.getCartCount();

        // A positive cart count means toppings are present; if getMenuItems is then null or empty,
        // nothing is appended at all.
        if (addWithQty.itemClickListener.holder.cartRepository.getCartCount() > 0) {
            final List<MenuItemModel> toppingList = addWithQty.itemClickListener.holder.cartRepository.getMenuItems();
            if (toppingList != null && toppingList.size() > 0) {

                final List<CartItemV2> cartItems = new ArrayList<>();
                // The loop runs getCartCount times and indexes toppingList, so that list must hold
                // at least that many entries; each topping gets quantity "1" and no children.
                for (int j = 0; j < addWithQty.itemClickListener.holder.cartRepository.getCartCount(); j++) {
                    CartItemV2 cartItem = new CartItemV2(
                            toppingList.get(j).getId(),
                            "1",
                            "0",
                            null);

                    cartItems.add(cartItem);

                }
                BLog.e("HM", "...");

                // The home screen is refreshed before newEntry is appended below.
                addWithQty.itemClickListener.holder.cartRepository.refreshHomeScreen();

                final List<CartItemV2> parentList = new ArrayList<>();

                CartItemV2 addedItem = new CartItemV2(
                        selectedMenuItem.getId(),
                        "1",
                        "0",
                        cartItems);

                parentList.add(addedItem);
                // Example: with toppings T1 and T2, the entry nests as item -> selected item ->
                // [T1, T2], each at quantity "1".
                CartItemV2 newEntry = new CartItemV2(
                        addWithQty.item.getId(),
                        "1",
                        "0",
                        parentList);
                HomeActivity.cartItemsList.getItems().add(newEntry);

            }

        } else {
            BLog.e("HM", "...");
            // With no toppings, the selected item gets an empty child list rather than null.
            final List<CartItemV2> toppingList = new ArrayList<>();

            CartItemV2 addedItem = new CartItemV2(
                    selectedMenuItem.getId(),
                    "1",
                    "0",
                    new ArrayList<>());
            toppingList.add(addedItem);

            CartItemV2 newEntry = new CartItemV2(
                    addWithQty.item.getId(),
                    "1",
                    "0",
                    toppingList);

            HomeActivity.cartItemsList.getItems().add(newEntry);

        }

    }

    @Override
    public void onFailure() {

    }

}
