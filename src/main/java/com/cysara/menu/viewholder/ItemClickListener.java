/*
 * Routes a tap on a menu row to one of four add flows, chosen from the tapped item's own fields
 * and checked in a fixed order. Items with variants open a topping sheet holding only that item.
 * View type "2" opens a template wizard and view type "3" opens a step wizard, both built from the
 * repository's templates. Any other item gets its quantity raised and goes straight to the
 * repository. The holder, list and position are fixed when the listener is built and read only at
 * click time. Both wizard flows store the item in the static MenuItemViewHolder.selectedMenuItem,
 * which later callbacks read, and the callback classes reach back through this listener for the
 * holder and position.
 */
package com.cysara.menu.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.cysara.activity.BaseActivity;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.WizardFragment;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.ParentChildModel;

import java.util.ArrayList;
import java.util.List;

class ItemClickListener implements View.OnClickListener {

    final MenuItemViewHolder holder;
    /**
     * Raw list; the entry at position must be a MenuItemModel, or the cast in onClick fails.
     */
    final List menuItems;
    /**
     * Index into menuItems as it stood when the row was bound; it must still be in range when the
     * tap arrives.
     */
    final int position;

    ItemClickListener(MenuItemViewHolder holder, List menuItems, int position) {
        this.holder = holder;
        this.menuItems = menuItems;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The variant check comes first, so an item with variants "1" and view type "2" takes the
        // variant path.
        MenuItemModel menuItem = (MenuItemModel) menuItems.get(position);

        // ================= VARIANT ITEM =================
        if (!TextUtils.isEmpty(menuItem.getVariantsAvailable())
                && menuItem.getVariantsAvailable().equals("1")) {

            // When the repository already holds a parent-child record for this id, its quantity,
            // not the item's own, is the base for the increment.
            ParentChildModel parentChild = holder.cartRepository.getParentChild(menuItem.getId());

            if (parentChild != null) {
                // The stored quantity must be a decimal string; anything else makes
                // Integer.parseInt throw NumberFormatException.
                int qty = Integer.parseInt(parentChild.getQty());
                // Quantity is capped at 50: a stored 49 becomes 50, while a stored 50 leaves the
                // item's quantity as it was.
                if (qty < 50) {
                    menuItem.setQuantity(qty + 1);
                }
            } else {
                if (menuItem.getQuantity() < 50) {
                    menuItem.setQuantity(menuItem.getQuantity() + 1);
                }
            }

            // The sheet is given a one-element list holding just the tapped item.
            List<MenuItemModel> toppingList = new ArrayList<>();
            toppingList.add(menuItem);

            DialogFragment botttomSheetFragment = ToppingBottomSheet.newInstance(
                    menuItem,
                    position,
                    toppingList,
                    false,
                    holder.cartRepository,
                    new AddItemWithQtyCallback(ItemClickListener.this, menuItem)
            );
            // holder.activity must be a BaseActivity for this cast to succeed.
            botttomSheetFragment.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "tag");
        }

        // ================= TEMPLATE WIZARD =================
        else if (!TextUtils.isEmpty(menuItem.getMenuViewType())
                && menuItem.getMenuViewType().equals("2")) {

            // An item of view type "2" with no templates ignores the tap.
            if (menuItem.getTemplates() != null && !menuItem.getTemplates().isEmpty()) {

                ArrayList<MinMaxItemModel> wizardTemplateList = new ArrayList<>();
                List<MenuItemModel> wizardItemTemplateList = new ArrayList<>();

                // A template is used only when the repository has templates and the template's id
                // is not empty; the rest are skipped.
                for (int j = 0; j < menuItem.getTemplates().size(); j++) {

                    if (holder.cartRepository.getTemplates() != null
                            && holder.cartRepository.getTemplates().size() > 0
                            && !TextUtils.isEmpty(menuItem.getTemplates().get(j).getTemplateId())) {

                        MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                        minMaxItemModel.setMaxQty(menuItem.getTemplates().get(j).getMaxQty());
                        minMaxItemModel.setMinQty(menuItem.getTemplates().get(j).getMinQty());
                        minMaxItemModel.setIsPPItem(menuItem.getTemplates().get(j).getIsPPItem());

                        List<MenuItemModel> menuItemModelList =
                                HomeTemplateUtil.getTemplateIfExists(
                                        menuItem.getTemplates().get(j).getTemplateId(),
                                        holder.cartRepository.getTemplates());

                        minMaxItemModel.setMenuItemModelList(menuItemModelList);
                        // The section title comes from the first resolved item, when there is one.
                        if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                            minMaxItemModel.setSectionTitle(menuItemModelList.get(0).getSectionName());
                        }

                        wizardTemplateList.add(minMaxItemModel);
                        // The lookup is repeated here, and this list only decides below whether
                        // any template resolved to items.
                        wizardItemTemplateList.addAll(
                                HomeTemplateUtil.getTemplateIfExists(
                                        menuItem.getTemplates().get(j).getTemplateId(),
                                        holder.cartRepository.getTemplates()));
                    }
                }

                // The wizard opens only if at least one template resolved to at least one item; if
                // every lookup comes back empty, the tap does nothing.
                if (!wizardItemTemplateList.isEmpty()) {
                    // Set before the sheet is shown so that its callbacks can read it later;
                    // because it is static, a tap on another row replaces it.
                    MenuItemViewHolder.selectedMenuItem = menuItem;

                    // The sheet's content comes from HomeTemplateUtil.getWizardList over all of
                    // the item's templates and the repository templates, and ParentAddCallback
                    // receives its outcome through this listener.
                    WizardSheetFragment wizardSheetFragment = WizardSheetFragment.newInstance(
                            HomeTemplateUtil.getWizardList(menuItem.getTemplates(), holder.cartRepository.getTemplates()),
                            menuItem.getItemName(),
                            holder.cartRepository,
                            menuItem.getId(),
                            new ParentAddCallback(ItemClickListener.this));
                    wizardSheetFragment.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "wiz_tag");
                }
            }
        }

        // ================= STEP WIZARD =================
        else if (!TextUtils.isEmpty(menuItem.getMenuViewType())
                && menuItem.getMenuViewType().equals("3")) {

            // Same pattern as the template wizard, but it reads the steps' pizza template ids and
            // builds no min/max sections.
            if (menuItem.getWizardSteps() != null && !menuItem.getWizardSteps().isEmpty()) {

                ArrayList<MinMaxItemModel> wizardTemplateList = new ArrayList<>();
                List<MenuItemModel> wizardItemTemplateList = new ArrayList<>();

                for (int j = 0; j < menuItem.getWizardSteps().size(); j++) {
                    if (holder.cartRepository.getTemplates() != null
                            && holder.cartRepository.getTemplates().size() > 0
                            && !TextUtils.isEmpty(menuItem.getWizardSteps().get(j).getPizzaTemplateId())) {

                        wizardItemTemplateList.addAll(
                                HomeTemplateUtil.getTemplateIfExists(
                                        menuItem.getWizardSteps().get(j).getPizzaTemplateId(),
                                        holder.cartRepository.getTemplates()));
                    }
                }

                if (!wizardItemTemplateList.isEmpty()) {
                    MenuItemViewHolder.selectedMenuItem = menuItem;


                    // The steps are turned into pages by getWizardListV2, and the result goes to
                    // ParentAddCallbackAlt; both wizards use the tag "wiz_tag".
                    WizardFragment wizardFragment = WizardFragment.newInstance(
                            HomeTemplateUtil.getWizardListV2(menuItem.getWizardSteps(), holder.cartRepository.getTemplates()),
                            menuItem.getItemName(),
                            holder.cartRepository,
                            menuItem.getId(),
                            new ParentAddCallbackAlt(ItemClickListener.this));
                    wizardFragment.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "wiz_tag");
                }
            }
        }

        // ================= SINGLE ITEM =================
        else {
            // Same increment and cap of 50 as the variant path, for example an item at 2 with no
            // record is sent as "3".
            ParentChildModel parentChild = holder.cartRepository.getParentChild(menuItem.getId());

            if (parentChild != null) {
                int qty = Integer.parseInt(parentChild.getQty());
                if (qty < 50) {
                    menuItem.setQuantity(qty + 1);
                }
            } else {
                if (menuItem.getQuantity() < 50) {
                    menuItem.setQuantity(menuItem.getQuantity() + 1);
                }
            }

            // Passes an empty parent id and "0", and leaves the repository's answer to
            // AddItemCallback.
            holder.cartRepository.updateCartQuantityWithParent(menuItem, menuItem.getId(), String.valueOf(menuItem.getQuantity()), "", "0", new AddItemCallback(ItemClickListener.this, menuItem));
        }
    }


}
