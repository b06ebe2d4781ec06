package com.cysara.adapter;

import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.menu.viewholder.MenuItemViewHolder;

import java.util.List;

/**
 * Listener for the topping bottom sheet. Success adds the selected item to the cart, and failure
 * takes an entry the wizard put in for the model out of the shared cart list.
 */
class CartUpdateCallback implements ToppingBottomSheet.Listener {
    final MenuItemClickListener clickListener;
    final MenuItemModel model;
    // The entries already in the shared cart list when the wizard opens are not its to drop.
    final int entriesBefore = HomeActivity.cartItemsList.getItems().size();

    CartUpdateCallback(MenuItemClickListener clickListener, MenuItemModel model) {
        this.clickListener = clickListener;
        this.model = model;
    }

    @Override
    public void onSuccess() {

        // The quantity is the stored quantity plus one, the same rule used in AddItemCallback.
        int qty = 1;
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());

        if (cm != null) {
            qty += Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }
        final int quantity = qty;

        ((SearchActivity) clickListener.adapter.activity).addToCart(
                MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(),
                String.valueOf(quantity),
                MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new CartAddSuccessCallback(CartUpdateCallback.this));
    }

    @Override
    public void onFailure() {
        // remove item from cartItemList

        if (HomeActivity.cartItemsList == null || HomeActivity.cartItemsList.getItems().isEmpty()) {
            return;
        }

        // Takes out only the first entry whose item id equals the model id and that the wizard put
        // in; the break stops the loop so it does not go on after the list has been changed.
        if (HomeActivity.cartItemsList.getItems() != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
            List<CartItemV2> itemsList = HomeActivity.cartItemsList.getItems();

            for (int w = entriesBefore; w < HomeActivity.cartItemsList.getItems().size(); w++) {

                if (HomeActivity.cartItemsList.getItems().get(w).getItemId().equals(model.getId())) {
                    HomeActivity.cartItemsList.getItems().remove(
                            HomeActivity.cartItemsList.getItems().get(w)
                    );
                    break;
                }
            }
        }
    }
}
