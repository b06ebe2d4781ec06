/*
 * Runs when the parent item's quantity update succeeds. It marks selectedMenuItem in the
 * repository's parent/child state at quantity "1", refreshes its row, then sends one update per
 * topping from getMenuItems. Each update gets a ToppingAddCallback that shares one cartItems list
 * and one counter, and the last successful reply triggers refreshHomeScreen.
 */
package com.cysara.menu.viewholder;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * After the parent item is saved, this sends one cart update per topping, and each reply reports
 * to a shared counter. It serves the item-click path (ParentAddCallback) and the wizard path
 * (WizardCallback); both reach the same holder and position.
 */
class ToppingListCallback implements ResultCallback {

    final MenuItemViewHolder holder;
    final int position;

    ToppingListCallback(ParentAddCallback callback) {
        holder = callback.itemClickListener.holder;
        position = callback.itemClickListener.position;
    }

    ToppingListCallback(WizardCallback wizard) {
        holder = wizard.addClick.holder;
        position = wizard.addClick.position;
    }

    @Override
    public void onSuccess() {
        final ParentChildModel newModel = new ParentChildModel(
                selectedMenuItem.getParentId(),
                "1");

        holder.cartRepository.selectMenuItem(
                selectedMenuItem);

        holder.cartRepository.showParentChild(
                selectedMenuItem.getId(),
                newModel);

        holder.updateVariantQty(selectedMenuItem,
                position);
        holder.adapterCallback.refresh();

        // Shared countdown of pending topping requests
        final int[] totalLoopCount = {holder.cartRepository.getCartCount()};

        BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount.length);

        // A zero cart count means no toppings, so nothing more is sent and refreshHomeScreen is
        // not called on this path.
        if (holder.cartRepository.getCartCount() > 0) {
            final List<MenuItemModel> toppingList = holder.cartRepository.getMenuItems();
            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            // A positive count with a null or empty list also returns without sending anything,
            // leaving the counter unused.
            if (toppingList == null || toppingList.size() <= 0) {
                return;
            }

            final List<CartItemV2> cartItems = new ArrayList<>();

            // The loop bound is getCartCount, not toppingList.size(), so the list must hold at
            // least that many items; the counter starts at the same value, so each request sent is
            // expected to report back once.
            for (int j = 0; j < holder.cartRepository.getCartCount(); j++) {
                int finalJ = j;
                BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());

                // Each topping is sent at quantity "1" with an empty parent id; the fifth argument
                // is "0" for items whose getIsPPItem is "1" and the selected item's id otherwise.
                // Example: toppings A (flag "1") and B (flag "0") under item "42" send "0" and
                // "42".
                holder.cartRepository.updateCartQuantityWithParent(
                        toppingList.get(j),
                        toppingList.get(j).getId(),
                        "1",
                        "",
                        toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                        new ToppingAddCallback(this, toppingList, finalJ, cartItems, totalLoopCount));

            }

        }

    }

    @Override
    public void onFailure() {

    }

}
