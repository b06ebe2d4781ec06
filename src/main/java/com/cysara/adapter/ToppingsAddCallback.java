/*
 * Runs after the main item add succeeds on the CartQuantityPpListener path. It records the
 * selected item with the search activity and the owner's cart list, then sends one add request per
 * topping the activity holds. Each request carries quantity "1" and an empty parent, and is tied
 * to the selected item unless the topping's isPPItem flag is "1". A fresh countdown array set to
 * the activity's cart count, and a fresh added-items list, are shared by all
 * ToppingQuantityCallback instances of this pass.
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

class ToppingsAddCallback implements ResultCallback {
    final CartQuantityPpListener ppListener;
    ToppingsAddCallback(CartQuantityPpListener ppListener) {
        this.ppListener = ppListener;
    }
    @Override
    public void onSuccess() {
        // The main item's link uses a fixed "1", while the topping callbacks later build theirs
        // from the item's own quantity.
        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
        ((SearchActivity)ppListener.addClickListener.owner.activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity)ppListener.addClickListener.owner.activity).putParentChildModel(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);
        ppListener.addClickListener.owner.addToCart(MenuItemViewHolder.selectedMenuItem, ppListener.addClickListener.cartItems);

        // counts down as each topping callback completes
        int[] remainingCount = {((SearchActivity)ppListener.addClickListener.owner.activity).getCartCount()};

        BLog.e("HM", "QTY:: totalLoopCount - " + 1);

        // No toppings are requested when the count is zero, and the countdown array created above
        // is then never used.
        if (((SearchActivity)ppListener.addClickListener.owner.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity)ppListener.addClickListener.owner.activity).getMenuItems();

            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                // Created per pass, so toppings from an earlier add never land in this list.
                List<CartItemV2> addedItems = new ArrayList<>();
                // The loop runs getCartCount times and indexes toppingList by j, so it requires
                // the list to hold at least that many entries; a topping flagged isPPItem "1" is
                // sent with "0" in place of the selected item's id.
                for (int j = 0; j < ((SearchActivity)ppListener.addClickListener.owner.activity).getCartCount(); j++) {
                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                    ((SearchActivity)ppListener.addClickListener.owner.activity).addItemToCart(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getIsPPItem().equals("1")? "0" : MenuItemViewHolder.selectedMenuItem.getId(), new ToppingQuantityCallback(this, toppingList, j, addedItems, remainingCount));
                }

            }
        }
    }

    @Override
    public void onFailure() {

    }
}
