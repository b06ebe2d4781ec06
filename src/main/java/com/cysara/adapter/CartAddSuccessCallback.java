/*
 * Completes a cart add for the currently selected menu item, then sends one add request for each
 * topping the search activity holds. The constructor used fixes the mode. With a
 * CartQuantityListener it registers the item with the activity and the owner's cart list. With a
 * CartUpdateCallback it opens the item and refreshes the row's quantity view instead. Both modes
 * read the item from the static MenuItemViewHolder.selectedMenuItem, so that field must still
 * point at the same item when the result arrives. All topping callbacks of one pass share one
 * countdown array and one list of added items.
 */
package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

class CartAddSuccessCallback implements ResultCallback {
    /**
     * Exactly one of these two fields is non-null, because each constructor sets one and nulls the
     * other; onSuccess branches on cartUpdate to know which path it owns.
     */
    final CartQuantityListener quantityListener;
    final CartUpdateCallback cartUpdate;
    CartAddSuccessCallback(CartQuantityListener quantityListener) {
        this.quantityListener = quantityListener;
        this.cartUpdate = null;
    }

    CartAddSuccessCallback(CartUpdateCallback cartUpdate) {
        this.quantityListener = null;
        this.cartUpdate = cartUpdate;
    }

    @Override
    public void onSuccess() {
        // A non-null cartUpdate means the update-flow constructor was used, so quantityListener is
        // null here and must not be touched on this path.
        if (cartUpdate != null) {
            onItemAdded();
            return;
        }
        // The parent/child link records the item's parent id with a fixed quantity of "1", and the
        // next lines store it under the item's own id.
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
        ((SearchActivity)quantityListener.addClickListener.owner.activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)quantityListener.addClickListener.owner.activity).putParentChildModel(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);
        quantityListener.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem, quantityListener.addClickListener.cartItems);

        // counts down as each topping callback completes
        int[] remainingCount = {((SearchActivity)quantityListener.addClickListener.owner.activity).getCartCount()};

        BLog.e("HM", "QTY:: totalLoopCount - " + 1);

        // Toppings are sent only when the activity reports a positive count. The same count bounds
        // the loop below and is called again on each loop test.
        if (((SearchActivity)quantityListener.addClickListener.owner.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity)quantityListener.addClickListener.owner.activity).getMenuItems();

            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                // One list shared by every topping callback of this pass, so each completed
                // topping can append its cart entry to it.
                List<CartItemV2> addedItems = new ArrayList<>();
                // Each topping goes in with quantity "1" and an empty parent. A topping whose
                // isPPItem flag is "1" gets "0" as its linked id, and any other topping is tied to
                // the selected item's id.
                for (int j = 0; j < ((SearchActivity)quantityListener.addClickListener.owner.activity).getCartCount(); j++) {
                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                    ((SearchActivity)quantityListener.addClickListener.owner.activity).addItemToCart(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getIsPPItem().equals("1")? "0" : MenuItemViewHolder.selectedMenuItem.getId(), new WizardToppingCallback(this, toppingList, j, addedItems, remainingCount));
                }

            }
        }
    }

    /**
     * The step after CartUpdateCallback: after the main item is added, each topping is added one
     * at a time, with a shared counter to detect when the last one finishes.
     */
    private void onItemAdded() {

        // Builds the same "1"-quantity parent/child link as the other path, but hands it to
        // showParentChild and the item to openMenuItem, where the other path uses addMenuItem and
        // putParentChildModel.
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");

        ((SearchActivity) cartUpdate.clickListener.adapter.activity).openMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) cartUpdate.clickListener.adapter.activity).showParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);

        // Refreshes the quantity shown in the row's holder before any topping request is sent.
        cartUpdate.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, cartUpdate.clickListener.holder);
        // totalLoopCount is read only by the log line below and stays at 1.
        int totalLoopCount = 1;
        // counts down as each topping is added; the action bar is refreshed when it reaches zero
        final int[] remaining = {((SearchActivity) cartUpdate.clickListener.adapter.activity).getCartCount()};

        BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount);
        if (((SearchActivity) cartUpdate.clickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity) cartUpdate.clickListener.adapter.activity).getMenuItems();
            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {

                // Every ToppingAddSuccessCallback created in this loop gets this same list and the
                // same countdown array, plus its own index into toppingList.
                List<CartItemV2> cartItemV2List = new ArrayList<>();
                // Uses the same linking rule as the other path: quantity "1", an empty parent, and
                // "0" in place of the selected item's id for toppings flagged isPPItem "1".
                for (int j = 0; j < ((SearchActivity) cartUpdate.clickListener.adapter.activity).getCartCount(); j++) {

                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());

                    final int index = j;

                    ((SearchActivity) cartUpdate.clickListener.adapter.activity).addToCart(toppingList.get(j), toppingList.get(j).getId(), String.valueOf(1), "", (toppingList.get(j).getIsPPItem().equals("1")) ? "0" : MenuItemViewHolder.selectedMenuItem.getId()
                            , new ToppingAddSuccessCallback(CartAddSuccessCallback.this, toppingList, index, cartItemV2List, remaining
                            ));

                }

            }
        }

    }

    @Override
    public void onFailure() {

    }
}
