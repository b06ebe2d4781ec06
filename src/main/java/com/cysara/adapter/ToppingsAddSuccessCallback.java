/*
 * Runs after the main item add succeeds on the CartQuantityRetryListener path. It records the
 * selected item with the search activity and the owner's cart list, then sends one add request per
 * topping the activity holds. Each request carries quantity "1" and an empty parent, and is linked
 * to the selected item unless the topping's isPPItem flag is "1". Results go to
 * ToppingItemAddCallback instances that share one countdown array and one added-items list, and
 * the last to succeed calls setupActionBar.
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

class ToppingsAddSuccessCallback implements ResultCallback {
    final CartQuantityRetryListener retryListener;
    ToppingsAddSuccessCallback(CartQuantityRetryListener retryListener) {
        this.retryListener = retryListener;
    }
    @Override
    public void onSuccess() {
        // Parent/child link for the main item with a fixed quantity "1", stored under the selected
        // item's id.
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
        ((SearchActivity)retryListener.addClickListener.owner.activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)retryListener.addClickListener.owner.activity).putParentChildModel(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);
        // The owner's addToCart receives the same cartItems list held by the add click listener,
        // so the main item is recorded there before any topping request goes out.
        retryListener.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem, retryListener.addClickListener.cartItems);

        // counts down as each topping callback completes
        int[] remainingCount = {((SearchActivity)retryListener.addClickListener.owner.activity).getCartCount()};

        BLog.e("HM", "QTY:: totalLoopCount - " + 1);

        // The count is read again here and on each loop test, so the countdown starts from the
        // value seen when the array was built.
        if (((SearchActivity)retryListener.addClickListener.owner.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity)retryListener.addClickListener.owner.activity).getMenuItems();

            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                // Each ToppingItemAddCallback of this pass appends to this list when its topping
                // succeeds.
                List<CartItemV2> addedItems = new ArrayList<>();
                // j is both the request's position and the index the callback later uses to read
                // the topping back from toppingList, so the list must not be reordered while
                // requests are pending.
                for (int j = 0; j < ((SearchActivity)retryListener.addClickListener.owner.activity).getCartCount(); j++) {
                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                    ((SearchActivity)retryListener.addClickListener.owner.activity).addItemToCart(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getIsPPItem().equals("1")? "0" : MenuItemViewHolder.selectedMenuItem.getId(), new ToppingItemAddCallback(this, toppingList, j, addedItems, remainingCount));
                }
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
