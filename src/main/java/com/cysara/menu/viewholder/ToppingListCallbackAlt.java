/*
 * Sends the toppings after ParentAddCallbackAlt. It marks selectedMenuItem at parent/child
 * quantity "1" and refreshes its row, then sends one cart update per topping, each answered by a
 * ToppingAddCallbackAlt. Unlike ToppingListCallback, it keeps the creating callback itself and
 * reaches the holder and position through parentAddAlt.itemClickListener.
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

class ToppingListCallbackAlt implements ResultCallback {

    final ParentAddCallbackAlt parentAddAlt;

    ToppingListCallbackAlt(ParentAddCallbackAlt callback) {
        parentAddAlt = callback;
    }

    @Override
    public void onSuccess() {
        final ParentChildModel newModel = new ParentChildModel(
                selectedMenuItem.getParentId(),
                "1");
        parentAddAlt.itemClickListener.holder.cartRepository.selectMenuItem(
                selectedMenuItem);
        parentAddAlt.itemClickListener.holder.cartRepository.showParentChild(
                selectedMenuItem.getId(),
                newModel);
        parentAddAlt.itemClickListener.holder.updateVariantQty(selectedMenuItem,
                parentAddAlt.itemClickListener.position);
        parentAddAlt.itemClickListener.holder.adapterCallback.refresh();
        // Shared countdown of pending topping requests
        final int[] totalLoopCount = {parentAddAlt.itemClickListener.holder.cartRepository.getCartCount()};
        BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount.length);
        // With a zero cart count no topping request is sent, so the home screen refresh in
        // ToppingAddCallbackAlt never runs.
        if (parentAddAlt.itemClickListener.holder.cartRepository.getCartCount() > 0) {
            final List<MenuItemModel> toppingList =
                    parentAddAlt.itemClickListener.holder.cartRepository.getMenuItems();
            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            // A null or empty topping list also stops here, after the parent row has already been
            // refreshed above.
            if (toppingList == null || toppingList.size() <= 0) {
                return;
            }
            final List<CartItemV2> cartItems = new ArrayList<>();
            // The loop bound and the counter both come from getCartCount. Example: a count of 2
            // sends indexes 0 and 1, and the second successful reply brings the counter to zero.
            for (int j = 0; j < parentAddAlt.itemClickListener.holder.cartRepository.getCartCount(); j++) {
                int finalJ = j;
                BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " +
                        toppingList.get(j).getQuantity());
                BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " +
                        toppingList.get(j).getIsPPItem());
                // Every topping is sent at quantity "1" with an empty parent id; the fifth
                // argument is "0" when getIsPPItem is "1" and the selected item's id otherwise.
                parentAddAlt.itemClickListener.holder.cartRepository.updateCartQuantityWithParent(
                        toppingList.get(j),
                        toppingList.get(j).getId(),
                        "1",
                        "",
                        toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                        new ToppingAddCallbackAlt(this, toppingList, finalJ, cartItems, totalLoopCount));
            }
        }
    }

    @Override
    public void onFailure() {

    }

}
