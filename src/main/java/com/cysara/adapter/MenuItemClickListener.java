/*
 * Handles a tap on a menu item row and picks one of four add-to-cart paths from the item's fields.
 * A variantsAvailable of "1" opens a topping sheet. Otherwise a menuViewType of "2" opens a
 * template wizard sheet, "3" opens a step wizard, and any other value adds the item to the cart
 * directly, with a TemplateDialogCallback to finish. Every path casts the adapter's activity to
 * SearchActivity or BaseActivity, so the adapter must be hosted by a SearchActivity. Both wizard
 * paths store the item in the static MenuItemViewHolder.selectedMenuItem before the sheet opens.
 */
package com.cysara.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.cysara.activity.BaseActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.WizardFragment;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the adapter, the item and the row holder so that the callbacks it creates can reach the
 * activity and refresh this row's quantity view.
 */
class MenuItemClickListener implements View.OnClickListener {

    final MenuItemAdapter2 adapter;
    final MenuItemModel menuItem;
    final MenuItemAdapter2.MenuItemViewHolder holder;

    MenuItemClickListener(MenuItemAdapter2 adapter, MenuItemModel menuItem, MenuItemAdapter2.MenuItemViewHolder holder) {
        this.adapter = adapter;
        this.menuItem = menuItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MenuItemModel menuItemModel = menuItem;
        BLog.e("VM", "VM:: variantsAvailable - " + menuItemModel.getVariantsAvailable());
        // The variant check comes first, so an item with variants opens the topping sheet even
        // when its menu view type is also "2" or "3".
        if (!TextUtils.isEmpty(menuItemModel.getVariantsAvailable()) && menuItemModel.getVariantsAvailable().equals("1")) {

            // Quantity is reset to 1, and the item itself is the only entry of the list handed to
            // the sheet, at position 0.
            menuItemModel.setQuantity(1);
            List<MenuItemModel> toppingList = new ArrayList<>();
            toppingList.add(menuItemModel);
            DialogFragment toppingDialog = ToppingBottomSheet.newInstance(menuItemModel, 0, toppingList, false, (SearchActivity) adapter.activity, new AddItemCallback(this, menuItemModel));
            toppingDialog.show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "tag");

        } else {
            // View type "2" builds the sheet from the item's own templates, each resolved against
            // the activity's template catalogue.
            if (!TextUtils.isEmpty(menuItemModel.getMenuViewType()) && menuItemModel.getMenuViewType().equals("2")) {
                // With no templates there is nothing to show, so the tap does nothing.
                if (menuItemModel.getTemplates() == null || menuItemModel.getTemplates().isEmpty())
                    return;

                List<MinMaxItemModel> minMaxItemModels = new ArrayList<>();
                final List<MenuItemModel> toppingsList = new ArrayList<>();
                for (int i = 0; i < menuItemModel.getTemplates().size(); i++) {
                    // A template is skipped when the activity has no catalogue or the template has
                    // no id. An empty catalogue therefore skips every template, and the emptiness
                    // check below ends the tap.
                    if (((SearchActivity) adapter.activity).getTemplates() == null || ((SearchActivity) adapter.activity).getTemplates().size() <= 0 || TextUtils.isEmpty(menuItemModel.getTemplates().get(i).getTemplateId()))
                        continue;


                    // Each usable template becomes one section that carries its own min and max
                    // quantity and the PP fields copied from the template.
                    MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                    minMaxItemModel.setMaxQty(menuItemModel.getTemplates().get(i).getMaxQty());
                    minMaxItemModel.setMinQty(menuItemModel.getTemplates().get(i).getMinQty());
                    minMaxItemModel.setIsPPItem(menuItemModel.getTemplates().get(i).getIsPPItem());
                    minMaxItemModel.setToppingPP(menuItemModel.getTemplates().get(i).getToppingPP());

                    List<MenuItemModel> sectionItemsList = HomeTemplateUtil.getTemplateIfExists(menuItemModel.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplates());
                    // A template id that resolves to no items adds no section.
                    if (sectionItemsList == null || sectionItemsList.isEmpty())
                        continue;
                    minMaxItemModel.setMenuItemModelList(sectionItemsList);
                    // The template has resolved to at least one item by this point.
                    minMaxItemModel.setSectionTitle(sectionItemsList.get(0).getSectionName());

                    minMaxItemModels.add(minMaxItemModel);

                    // Resolves the same id again and appends its items to one flat list that spans
                    // all sections. That list is used only by the log and the emptiness check
                    // below.
                    toppingsList.addAll(HomeTemplateUtil.getTemplateIfExists(menuItemModel.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplates()));
                }

                BLog.e("HM", "TEMPV2 - " + toppingsList.size());
                // For example, if two templates both resolve to nothing, the list stays empty and
                // no sheet is shown.
                if (toppingsList.isEmpty())
                    return;
                // Set before the sheet is shown because the wizard callbacks read the selected
                // item from MenuItemViewHolder rather than from their own fields.
                MenuItemViewHolder.selectedMenuItem = menuItemModel;

                // The wizard's pages come from HomeTemplateUtil.getWizardList over the item's
                // templates and the catalogue. CartUpdateCallback receives the outcome.
                WizardSheetFragment wizardDialog = WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(menuItemModel.getTemplates(), ((SearchActivity) adapter.activity).getTemplates()),
                        menuItemModel.getItemName(), (SearchActivity) adapter.activity, menuItemModel.getId(), new CartUpdateCallback(this, menuItemModel));
                wizardDialog.show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
            } else if (!TextUtils.isEmpty(menuItemModel.getMenuViewType()) && menuItemModel.getMenuViewType().equals("3")) {
                if (menuItemModel.getWizardSteps() == null || menuItemModel.getWizardSteps().isEmpty())
                    return;

                final List<MenuItemModel> toppingsList = new ArrayList<>();
                for (int i = 0; i < menuItemModel.getWizardSteps().size(); i++) {
                    if (((SearchActivity) adapter.activity).getTemplates() == null || ((SearchActivity) adapter.activity).getTemplates().size() <= 0 || TextUtils.isEmpty(menuItemModel.getWizardSteps().get(i).getPizzaTemplateId()))
                        continue;

                    toppingsList.addAll(HomeTemplateUtil.getTemplateIfExists(menuItemModel.getWizardSteps().get(i).getPizzaTemplateId(), ((SearchActivity) adapter.activity).getTemplates()));
                }

                BLog.e("HM", "TEMPV2 - " + toppingsList.size());
                if (toppingsList.isEmpty())
                    return;
                MenuItemViewHolder.selectedMenuItem = menuItemModel;

                // Shown as a WizardFragment. Its WizardV2Listener adds selectedMenuItem to the
                // cart when the wizard succeeds.
                WizardFragment wizardDialogV2 = WizardFragment.newInstance(HomeTemplateUtil.getWizardListV2(menuItemModel.getWizardSteps(), ((SearchActivity) adapter.activity).getTemplates()),
                        menuItemModel.getItemName(), (SearchActivity) adapter.activity, menuItemModel.getId(), new WizardV2Listener(this, menuItemModel));
                wizardDialogV2.show(((SearchActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
            } else {
                // Plain item: it is added with quantity "1", an empty option string and "0" for
                // the last two string arguments. TemplateDialogCallback then records it in the
                // activity and may offer toppings.
                menuItemModel.setQuantity(1);
                ((SearchActivity) adapter.activity).addToCartWithOptions(menuItemModel, menuItemModel.getId(), String.valueOf(menuItemModel.getQuantity()), "", "0", "0", new TemplateDialogCallback(this, menuItemModel));
            }
        }
    }
}
