package com.cysara.menu.viewholder;

import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a successful parent-item add: refreshes the adapter and
 * adds each topping to the cart (one call per topping).
 */
class ToppingListCallback implements ResultCallback {

    /**
     * The wizard callback gives access to the click listener, holder and repository.
     */
    final WizardCallback wizard;

    ToppingListCallback(WizardCallback wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onSuccess() {

        ParentChildModel parentChild = new ParentChildModel(
                MenuItemViewHolder.selectedMenuItem.getParentId(), "1");

        wizard.addClick.holder.cartRepository
                .openItemDetail(MenuItemViewHolder.selectedMenuItem);
        wizard.addClick.holder.cartRepository
                .openParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChild);

        wizard.addClick.holder.updateVariantQty(
                MenuItemViewHolder.selectedMenuItem, wizard.addClick.position);



        wizard.addClick.holder.adapterCallback.refresh();

        // The countdown starts at the cart count, which matches the number of addItemToCart calls
        // the loop below makes.
        int[] loopCount = new int[]{wizard.addClick.holder.cartRepository.getCartCount()};
        int totalLoopCount =  1;
        BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount);
        if (wizard.addClick.holder.cartRepository.getCartCount() > 0) {
            List toppingList = wizard.addClick.holder.cartRepository.getMenuItems();
            // This log calls size() before the null check below, so a null list throws here.
            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());

            if (toppingList != null && toppingList.size() > 0) {
                List childList = new ArrayList<CartItemV2>();


                for (int j = 0; j < wizard.addClick.holder.cartRepository.getCartCount(); j++) {
                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + ((MenuItemModel) toppingList.get(j)).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + ((MenuItemModel) toppingList.get(j)).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + ((MenuItemModel) toppingList.get(j)).getIsPPItem());

                    // Per topping, an isPPItem of "1" sends "0" in the fifth argument; any other
                    // value sends the selected item's id.
                    wizard.addClick.holder.cartRepository.addItemToCart((MenuItemModel) toppingList.get(j),
                            ((MenuItemModel) toppingList.get(j)).getId(),
                            "1", "", ((MenuItemModel) toppingList.get(j)).getIsPPItem().equals("1") ? "0" : MenuItemViewHolder.selectedMenuItem.getId(), new ToppingAddCallback(ToppingListCallback.this, toppingList, j, childList, loopCount));
                }

            }
        }
    }

    @Override
    public void onFailure() {
    }
}
