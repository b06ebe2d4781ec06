/*
 * Finishes the add started by WizardItemListener once the selected item is in the cart. It
 * registers MenuItemViewHolder.selectedMenuItem with the activity, maps its id to a parent-child
 * record, and refreshes the row held by the MenuItemAddClickListener. It then appends a
 * three-level entry to HomeActivity.cartItemsList. The top level is the listener's menu item at
 * quantity "1". It contains the selected item at the given quantity, which in turn contains one
 * entry per topping.
 */
package com.cysara.adapter;

import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

class WizardAddCallback implements ResultCallback {
    final WizardItemListener itemListener;
    /**
     * The quantity WizardItemListener sent to addToCart: the stored quantity plus one, or 1 for a
     * new item.
     */
    final int quantity;

    WizardAddCallback(WizardItemListener itemListener, int quantity) {
        this.itemListener = itemListener;
        this.quantity = quantity;
    }

    @Override
    public void onSuccess() {
        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
        ParentChildModel pcm = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
        ((SearchActivity) itemListener.clickListener.adapter.activity).addMenuItem(MenuItemViewHolder.selectedMenuItem);
        ((SearchActivity) itemListener.clickListener.adapter.activity).putParentChildModel(MenuItemViewHolder.selectedMenuItem.getId(), pcm);
        itemListener.clickListener.adapter.updateQuantityView(MenuItemViewHolder.selectedMenuItem, itemListener.clickListener.holder);

        ((SearchActivity) itemListener.clickListener.adapter.activity).getCartCount();
        // The topping loop runs as many times as the cart count and reads toppingList by position,
        // so the activity's menu item list must hold at least that many entries.
        if (((SearchActivity) itemListener.clickListener.adapter.activity).getCartCount() > 0) {
            List<MenuItemModel> toppingList = ((SearchActivity) itemListener.clickListener.adapter.activity).getMenuItems();
            if (toppingList != null && toppingList.size() > 0) {
                final List<CartItemV2> items = new ArrayList<>();
                // Each topping is recorded with quantity "1".
                for (int j = 0; j < ((SearchActivity) itemListener.clickListener.adapter.activity).getCartCount(); j++) {
                    items.add(new CartItemV2(toppingList.get(j).getId(), "1", "0", null));
                }
                ((SearchActivity) itemListener.clickListener.adapter.activity).setupActionBar();
                final List<CartItemV2> subCartItems = new ArrayList<>();
                // For example, a quantity of 3 gives the selected item "3", nested under the menu
                // item at "1", with each topping beneath it at "1".
                subCartItems.add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(quantity), "0", items));
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(itemListener.menuItem.getId(), "1", "0", subCartItems));
            }
        } else {
            // With a zero cart count the selected item still gets an entry, with an empty child
            // list rather than null.
            final List<CartItemV2> items = new ArrayList<>();
            items.add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(quantity), "0", new ArrayList<CartItemV2>()));
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(itemListener.menuItem.getId(), "1", "0", items));
        }
    }

    @Override
    public void onFailure() {

    }
}
