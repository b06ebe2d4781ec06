package com.cysara.menu.viewholder;

import com.cysara.activity.HomeActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemsListV2;

/**
 * Wizard result handler. On success it adds the selected item, then its toppings through
 * ToppingListCallback. On failure it removes this item's first entry that the wizard put in the
 * activity's cart list.
 */
class WizardCallback implements SectionConstants.Listener {

    final AddClickListener addClick;
    final MenuItemModel menuItem;
    // The entries already in the shared cart list when the wizard opens are not its to drop.
    final int entriesBefore = HomeActivity.cartItemsList.getItems().size();

    WizardCallback(AddClickListener addClick, MenuItemModel menuItem) {
        this.addClick = addClick;
        this.menuItem = menuItem;
    }

    @Override
    public void onSuccess() {

        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
        int calcQty = 1;

        if (cm != null) {
            // The quantity sent is the stored cart qty + 1, or 1 when there's no row.
            calcQty = Integer.parseInt(cm.getQty());
            calcQty = calcQty + 1;
            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
        }


        addClick.holder.cartRepository.updateCartQuantityWithParent(
                MenuItemViewHolder.selectedMenuItem,
                MenuItemViewHolder.selectedMenuItem.getId(),
                String.valueOf(calcQty),
                MenuItemViewHolder.selectedMenuItem.getParentId(),
                "0",
                new ToppingListCallback(WizardCallback.this));
    }

    @Override
    public void onFailure() {
        BLog.e("HM", "...");
        CartItemsListV2 listV2 = HomeActivity.cartItemsList;
        if (listV2 != null && !listV2.getItems().isEmpty()) {
            HomeActivity.cartItemsList.getItems();

            // Only the first entry whose item id matches and that the wizard put in is removed, so
            // earlier entries and duplicates beyond it stay.
            for (int l = entriesBefore; l < HomeActivity.cartItemsList.getItems().size(); l++) {
                if (HomeActivity.cartItemsList.getItems().get(l).getItemId().equals(menuItem.getId())) {
                    HomeActivity.cartItemsList.getItems().remove( HomeActivity.cartItemsList.getItems().get(l));
                    break;
                }
            }

        }
    }
}
