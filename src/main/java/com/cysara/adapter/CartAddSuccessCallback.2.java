package com.cysara.adapter;

import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.ui.menu.MenuSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * After the main item is added, each topping is added one at a time, with a shared counter to
 * detect when the last one finishes.
 */
class CartAddSuccessCallback implements ResultCallback {
    final CartUpdateCallback cartUpdate;

    CartAddSuccessCallback(CartUpdateCallback cartUpdate) {
        this.cartUpdate = cartUpdate;
    }

    @Override
    public void onSuccess() {

        ParentChildModel parentChildModel = new ParentChildModel(MenuSelection.selectedMenuItem.getParentId(), "1");

        ((SearchActivity) cartUpdate.clickListener.adapter.activity).openMenuItem(MenuSelection.selectedMenuItem);
        ((SearchActivity) cartUpdate.clickListener.adapter.activity).showParentChild(MenuSelection.selectedMenuItem.getId(), parentChildModel);

        cartUpdate.clickListener.adapter.updateQuantityView(MenuSelection.selectedMenuItem, cartUpdate.clickListener.holder);
        int totalLoopCount = 1;
        // counts down as each topping is added; the action bar is refreshed when it reaches zero
        final int[] remaining = {((SearchActivity) cartUpdate.clickListener.adapter.activity).getCartCount()};

        BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount);
        if (((SearchActivity) cartUpdate.clickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity) cartUpdate.clickListener.adapter.activity).getMenuItems();
            // This log calls size() before the null check below, so a null list throws here.
            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {

                List<CartItemV2> cartItemV2List = new ArrayList<>();
                for (int j = 0; j < ((SearchActivity) cartUpdate.clickListener.adapter.activity).getCartCount(); j++) {

                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());

                    final int index = j;

                    ((SearchActivity) cartUpdate.clickListener.adapter.activity).addToCart(toppingList.get(j), toppingList.get(j).getId(), String.valueOf(1), "", (toppingList.get(j).getIsPPItem().equals("1")) ? "0" : MenuSelection.selectedMenuItem.getId()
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
