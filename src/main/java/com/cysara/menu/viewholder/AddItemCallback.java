/*
 * Finishes a tap on a plain menu item once the repository confirms its quantity update. It records
 * the item and its parent link in the repository, refreshes the row and the adapter, and then
 * takes one of two paths. If the item's template resolves to toppings, it opens a topping sheet
 * that cannot be dismissed, whose answer goes to TemplateSelectionListener; otherwise it appends
 * the item to the activity's shared cart list. Failure is ignored.
 */
package com.cysara.menu.viewholder;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;

import java.util.List;

class AddItemCallback implements ResultCallback {

    final ItemClickListener clickListener;
    final MenuItemModel menuItem;

    AddItemCallback(ItemClickListener clickListener, MenuItemModel menuItem) {
        this.clickListener = clickListener;
        this.menuItem = menuItem;
    }

    @Override
    public void onSuccess() {
        // The quantity was already raised by ItemClickListener before the repository call, so a
        // tap that took the item from 2 to 3 stores "3" here.
        ParentChildModel parentChild = new ParentChildModel(menuItem.getParentId(), String.valueOf(menuItem.getQuantity()));

        clickListener.holder.cartRepository.selectMenuItem(menuItem);
        clickListener.holder.cartRepository.showParentChild(menuItem.getId(), parentChild);

        // The adapter position is the one captured when the row was clicked, not looked up again.
        clickListener.holder.updateVariantQty(menuItem, clickListener.position);

        clickListener.holder.adapterCallback.refresh();

        // ================= TEMPLATE SELECTION =================
        if (clickListener.holder.cartRepository.getTemplates() != null
                && clickListener.holder.cartRepository.getTemplates().size() > 0
                && !TextUtils.isEmpty(menuItem.getTemplateId())) {

            // The lookup runs only when the repository has templates and the item has a template
            // id; it may still return null or an empty list, which falls back to a plain entry.
            List<MenuItemModel> toppingList = HomeTemplateUtil.getTemplateIfExists(
                    menuItem.getTemplateId(),
                    clickListener.holder.cartRepository.getTemplates());

            if (toppingList != null && !toppingList.isEmpty()) {

                // TemplateSelectionListener gets this callback, so it can reach the same holder,
                // position and tapped item after the sheet closes.
                DialogFragment botttomSheetFragment = ToppingBottomSheet.newInstance(
                        menuItem,
                        clickListener.position,
                        toppingList,
                        true,
                        clickListener.holder.cartRepository,
                        new TemplateSelectionListener(this));

                botttomSheetFragment.setCancelable(false); // <-- disables outside touch
                botttomSheetFragment.show(
                        ((BaseActivity) clickListener.holder.activity).getSupportFragmentManager(),
                        "tag");

            } else {
                BLog.e("HM", "...");
                // Both fallback paths append the same entry: quantity "1", "0" and no children,
                // whatever quantity the repository now holds.
                HomeActivity.cartItemsList.getItems().add(
                        new CartItemV2(menuItem.getId(), "1", "0", null));
            }

        } else {
            BLog.e("HM", "...");
            HomeActivity.cartItemsList.getItems().add(
                    new CartItemV2(menuItem.getId(), "1", "0", null));
        }
    }

    /**
     * Nothing is rolled back here, so the quantity ItemClickListener raised on the item stays
     * raised.
     */
    @Override
    public void onFailure() {

    }


}
