/*
 * Continues the step-wizard add after WizardV2Listener's addToCart succeeds. It registers
 * MenuItemViewHolder.selectedMenuItem with the activity, maps its id to a parent-child record with
 * quantity "1" and refreshes the tapped row. It then sends each of the activity's first
 * getCartCount() menu items to the cart at quantity "1", each with a PlusSuccessCallback. Unlike
 * WizardAddCallback, it appends nothing to HomeActivity.cartItemsList itself.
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

class WizardV2AddCallback implements ResultCallback {
    final WizardV2Listener wizardListener;

    WizardV2AddCallback(WizardV2Listener wizardListener) {
        this.wizardListener = wizardListener;
    }

    @Override
    public void onSuccess() {
        ParentChildModel pcm = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
        ((SearchActivity) wizardListener.clickListener.adapter.activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) wizardListener.clickListener.adapter.activity).putParentChildModel(MenuItemViewHolder.selectedMenuItem.getId(), pcm);
        wizardListener.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, wizardListener.clickListener.holder);

        // A shared one-element counter, started at the cart count. The PlusSuccessCallbacks
        // receive it together with the shared items list.
        final int[] totalLoopCount = new int[]{((SearchActivity) wizardListener.clickListener.adapter.activity).getCartCount()};
        BLog.e("HM", "QTY:: totalLoopCount - " + 1);
        // With a zero cart count no toppings are sent.
        if (((SearchActivity) wizardListener.clickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity) wizardListener.clickListener.adapter.activity).getMenuItems();
            BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
            if (toppingList != null && toppingList.size() > 0) {
                final List<CartItemV2> items = new ArrayList<>();
                for (int j = 0; j < ((SearchActivity) wizardListener.clickListener.adapter.activity).getCartCount(); j++) {
                    BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                    BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                    BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                    // A topping whose PP flag is "1" is added with parent "0"; any other topping
                    // is parented to selectedMenuItem. For example, flag "0" and selected id "15"
                    // give parent "15". The flag must not be null.
                    String parentId = (toppingList.get(j).getIsPPItem().equals("1")) ? "0" : MenuItemViewHolder.selectedMenuItem.getId();
                    ((SearchActivity) wizardListener.clickListener.adapter.activity).addToCart(toppingList.get(j), toppingList.get(j).getId(), "1", "", parentId, new PlusSuccessCallback(this, toppingList, j, items, totalLoopCount));
                }
            }
        }
    }

    /**
     * Does nothing, so no topping is sent when this add fails.
     */
    @Override
    public void onFailure() {

    }
}
