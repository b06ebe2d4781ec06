/*
 * Runs after a plain menu item from MenuItemClickListener has been added to the cart. It records
 * the item in the activity with quantity "1" and refreshes its row. If the item's template
 * resolves to toppings, it then opens a non-cancelable topping sheet, and SpecialItemListener
 * finishes the cart entry. Otherwise it appends the item to HomeActivity.cartItemsList directly,
 * with no children.
 */
package com.cysara.adapter;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class TemplateDialogCallback implements ResultCallback {
    final MenuItemClickListener clickListener;
    final MenuItemModel menuItem;

    TemplateDialogCallback(MenuItemClickListener clickListener, MenuItemModel menuItem) {
        this.clickListener = clickListener;
        this.menuItem = menuItem;
    }

    @Override
    public void onSuccess() {

        // The record uses "1" as its quantity, which matches the quantity set before the add.
        ParentChildModel pcm = new ParentChildModel(menuItem.getParentId(), "1");
        ((SearchActivity) clickListener.adapter.activity).addMenuItem(menuItem);
        ((SearchActivity) clickListener.adapter.activity).putParentChildModel(menuItem.getId(), pcm);
        clickListener.adapter.updateQuantityView(menuItem, clickListener.holder);

        // Toppings are looked up only when all three hold: a catalogue exists, it is non-empty,
        // and the item has a template id.
        if (((SearchActivity) clickListener.adapter.activity).getTemplates() != null && ((SearchActivity) clickListener.adapter.activity).getTemplates().size() > 0 && !TextUtils.isEmpty(menuItem.getTemplateId())) {
            List<MenuItemModel> toppingsList = HomeTemplateUtil.getTemplateIfExists(menuItem.getTemplateId(), ((SearchActivity) clickListener.adapter.activity).getTemplates());
            // A template id with no items in the catalogue ends the flow the same way as an item
            // without a template.
            if (toppingsList == null || toppingsList.isEmpty()) {
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), String.valueOf(menuItem.getQuantity()), "0", null));
                return;
            }

            // Unlike the variant path, this passes the resolved toppings instead of the item, and
            // true instead of false.
            DialogFragment toppingDialog = ToppingBottomSheet.newInstance(menuItem, 0, toppingsList, true, (SearchActivity) clickListener.adapter.activity, new SpecialItemListener(this));
            // Back presses and outside taps do not dismiss this sheet.
            toppingDialog.setCancelable(false);
            toppingDialog.show(((BaseActivity) clickListener.adapter.activity).getSupportFragmentManager(), "tag3");

        } else
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), String.valueOf(menuItem.getQuantity()), "0", null));
    }

    @Override
    public void onFailure() {

    }
}
