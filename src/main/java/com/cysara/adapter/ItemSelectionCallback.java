/*
 * Runs after a given menu item was added. It records the item with the search activity and the
 * owner's cart list, then decides whether the item needs toppings. If the activity holds templates
 * and the item's template id resolves to a non-empty topping list, it shows a non-cancelable
 * ToppingBottomSheet whose result goes to SpecialItemCartListener. Otherwise it appends a plain
 * CartItemV2 entry to the static HomeActivity.cartItemsList.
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

class ItemSelectionCallback implements ResultCallback {
    final MenuItemAddClickListener addClickListener;
    final MenuItemModel menuItem;
    ItemSelectionCallback(MenuItemAddClickListener addClickListener, MenuItemModel menuItem) {
        this.addClickListener = addClickListener;
        this.menuItem = menuItem;
    }
    @Override
    public void onSuccess() {
        // Unlike the selected-item callbacks, this uses the menuItem passed in, and the link
        // carries that item's own quantity instead of "1".
        ParentChildModel parentChildModel = new ParentChildModel(menuItem.getParentId(), String.valueOf(menuItem.getQuantity()));
        ((SearchActivity)addClickListener.owner.activity).addMenuItem(menuItem);
        ((SearchActivity)addClickListener.owner.activity).putParentChildModel(menuItem.getId(), parentChildModel);
        addClickListener.owner.addToCart(menuItem, addClickListener.cartItems);

        // All three checks must hold: templates are present, the list is non-empty, and the item
        // has a non-empty template id.
        if ((((SearchActivity)addClickListener.owner.activity).getTemplates() != null && ((SearchActivity)addClickListener.owner.activity).getTemplates().size() > 0 && !TextUtils.isEmpty(menuItem.getTemplateId()))) {
            List<MenuItemModel> toppings = HomeTemplateUtil.getTemplateIfExists(menuItem.getTemplateId(), ((SearchActivity)addClickListener.owner.activity).getTemplates());
            if (toppings != null && !toppings.isEmpty()) {
                DialogFragment toppingBottomSheet = ToppingBottomSheet.
                        newInstance(menuItem, 0, toppings, true, (SearchActivity)addClickListener.owner.activity,
                                new SpecialItemCartListener(this));
                // Made non-cancelable so back presses and outside touches do not dismiss it.
                // SpecialItemCartListener appends the cart entry on both confirm and cancel, so
                // this branch adds none itself.
                toppingBottomSheet.setCancelable(false);
                toppingBottomSheet.show(((BaseActivity)addClickListener.owner.activity).getSupportFragmentManager(), "tag");
            } else {
                // No toppings resolved for the template, so the item goes in with quantity "1",
                // "0" and a null child list.
                HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", null));
            }
        } else {
            HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", null));
        }
    }

    @Override
    public void onFailure() {

    }
}
