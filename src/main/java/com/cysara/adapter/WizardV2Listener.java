package com.cysara.adapter;

import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;

/**
 * Listener for the V2 wizard sheet; on success it adds the selected item to the cart, and on
 * failure it drops an entry the wizard put in the shared cart list for the menu item.
 */
class WizardV2Listener implements SectionConstants.Listener {
    final MenuItemClickListener clickListener;
    final MenuItemModel menuItem;
    // The entries already in the shared cart list when the wizard opens are not its to drop.
    final int entriesBefore = HomeActivity.cartItemsList.getItems().size();

    WizardV2Listener(MenuItemClickListener clickListener, MenuItemModel menuItem) {
        this.clickListener = clickListener;
        this.menuItem = menuItem;
    }

    @Override
    public void onSuccess() {
        // The quantity is one more than the stored cart quantity, for example 3 in the database
        // gives 4; an item not in the database gives 1. A stored quantity that isn't numeric
        // throws NumberFormatException.
        int calcQty = 1;
        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        if (cm != null) {
            calcQty = 1 + Integer.parseInt(cm.getQty());
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }

        ((SearchActivity) clickListener.adapter.activity).addToCart(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new WizardV2AddCallback(this));
    }

    @Override
    public void onFailure() {
        // Only the first entry whose item id matches and that the wizard put in is removed; the
        // loop breaks so it never indexes past the shrunken list.
        if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
            HomeActivity.cartItemsList.getItems();
            for (int i = entriesBefore; i < HomeActivity.cartItemsList.getItems().size(); i++) {
                if (HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(menuItem.getId())) {
                    HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                    break;
                }
            }
        }
    }
}
