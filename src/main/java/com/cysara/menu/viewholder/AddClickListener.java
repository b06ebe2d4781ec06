/*
 * Handles the add tap on a menu row by choosing one of four paths from the item's own fields.
 * Items with variants open a variant sheet. View type "2" opens a template wizard sheet, and view
 * type "3" opens a step wizard. Any other item goes straight into the cart, after which a topping
 * sheet may open. Each path talks to the holder's cart repository, whose callbacks update the row
 * and refresh the adapter. The wizard paths store the item in the static
 * MenuItemViewHolder.selectedMenuItem before showing a sheet, because the later callbacks read it
 * from there, and several paths append CartItemV2 entries to the static
 * HomeActivity.cartItemsList.
 */
package com.cysara.menu.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.SectionConstants;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.WizardFragment;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.cart.CartItemsListV2;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener is built per bound row and keeps the holder, the adapter's list and the row
 * position, so the item itself is looked up only when the tap happens.
 */
class AddClickListener implements View.OnClickListener {

    final MenuItemViewHolder holder;
    final List items;
    /**
     * Position captured when the listener was built; it picks the item from items and is passed to
     * the sheets and to updateVariantQty so they act on the same row.
     */
    final int position;

    AddClickListener(MenuItemViewHolder holder, List items, int position) {
        this.holder = holder;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BLog.e("CASE", "ADD CLICK");
        // The entry at position must be a MenuItemModel or the cast throws; a position outside the
        // list makes get throw.
        final MenuItemModel mItem = (MenuItemModel) items.get(position);
        BLog.e("VM", "VM:: viewType - " + mItem.getMenuViewType());
        BLog.e("VM", "VM:: variantsAvailable - " + mItem.getVariantsAvailable());
        // The variant check comes first, so an item with variantsAvailable "1" opens the variant
        // sheet whatever its view type is.
        if (!TextUtils.isEmpty(mItem.getVariantsAvailable()) && mItem.getVariantsAvailable().equals("1")) {
            BLog.e("CASE", "CASE 1");
            // Quantity is set to 1 before the sheet opens; the sheet gets a one-element list
            // holding only this item and false for its flag, whereas the topping sheet in the last
            // branch gets true.
            mItem.setQuantity(1);
            final List mList = new ArrayList<>();
            mList.add(mItem);
            ToppingBottomSheet sheet = ToppingBottomSheet.newInstance(mItem, position, mList, false, holder.cartRepository, new SpecialItemSelectionListener(this, mItem));
            sheet.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "tag");
        } else if (!TextUtils.isEmpty(mItem.getMenuViewType()) && mItem.getMenuViewType().equals("2")) {
            BLog.e("CASE", "CASE 2");
            // An item of view type "2" with no templates does nothing on tap.
            if (mItem.getTemplates() == null || mItem.getTemplates().isEmpty()) {

            } else {
                List wizList = new ArrayList<>();
                List selectedTemplates = new ArrayList<>();
                for (int i = 0; i < mItem.getTemplates().size(); i++) {
                    // A template counts only if the repository holds templates and the template's
                    // id is non-empty. For each one kept, a MinMaxItemModel carries its min and
                    // max quantity, its PP fields and the template items the id resolves to.
                    if (holder.cartRepository.getTemplates() != null && holder.cartRepository.getTemplates().size() > 0
                            && !TextUtils.isEmpty(mItem.getTemplates().get(i).getTemplateId())) {
                        MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                        minMaxItemModel.setMaxQty(mItem.getTemplates().get(i).getMaxQty());
                        minMaxItemModel.setMinQty(mItem.getTemplates().get(i).getMinQty());
                        minMaxItemModel.setIsPPItem(mItem.getTemplates().get(i).getIsPPItem());
                        minMaxItemModel.setToppingPP(mItem.getTemplates().get(i).getToppingPP());
                        List<MenuItemModel> menuItemList = HomeTemplateUtil.getTemplateIfExists(mItem.getTemplates().get(i).getTemplateId(), holder.cartRepository.getTemplates());
                        minMaxItemModel.setMenuItemModelList(menuItemList);
                        // The section title comes from the first template item, when the lookup
                        // returned any.
                        if (!menuItemList.isEmpty()) {
                            minMaxItemModel.setSectionTitle(menuItemList.get(0).getSectionName());
                        }
                        wizList.add(minMaxItemModel);
                        // The same lookup is repeated so that every matched item is collected; the
                        // total decides below whether the wizard opens.
                        selectedTemplates.addAll(HomeTemplateUtil.getTemplateIfExists(mItem.getTemplates().get(i).getTemplateId(), holder.cartRepository.getTemplates()));
                    }
                }
                BLog.e("HM", "TEMPV2 - " + selectedTemplates.size());
                // If no template id resolves, for example two templates whose ids are absent from
                // the repository, selectedTemplates stays empty and no sheet is shown.
                if (!selectedTemplates.isEmpty()) {
                    MenuItemViewHolder.selectedMenuItem = mItem;
                    // The sheet's steps are built by HomeTemplateUtil.getWizardList from the
                    // item's templates and the repository templates. WizardCallback receives this
                    // listener and the item to handle the result.
                    WizardSheetFragment sheet = WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(mItem.getTemplates(), holder.cartRepository.getTemplates()), mItem.getItemName(), holder.cartRepository, mItem.getId(), new WizardCallback(this, mItem));
                    sheet.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "wiz_tag");
                }
            }
        } else if (!TextUtils.isEmpty(mItem.getMenuViewType()) && mItem.getMenuViewType().equals("3")) {
            BLog.e("CASE", "CASE 3");
            // Same shape as the view type "2" path but driven by wizard steps and their pizza
            // template ids; a step with no id, or an empty repository template list, adds nothing.
            if (mItem.getWizardSteps() == null || mItem.getWizardSteps().isEmpty()) {

            } else {
                List selectedTemplates = new ArrayList<>();
                for (int i = 0; i < mItem.getWizardSteps().size(); i++) {
                    if (holder.cartRepository.getTemplates() != null && holder.cartRepository.getTemplates().size() > 0
                            && !TextUtils.isEmpty(mItem.getWizardSteps().get(i).getPizzaTemplateId())) {
                        selectedTemplates.addAll(HomeTemplateUtil.getTemplateIfExists(mItem.getWizardSteps().get(i).getPizzaTemplateId(), holder.cartRepository.getTemplates()));
                    }
                }
                BLog.e("HM", "TEMPV2 - " + selectedTemplates.size());
                if (!selectedTemplates.isEmpty()) {
                    MenuItemViewHolder.selectedMenuItem = mItem;
                    // The entries already in the shared cart list are not this wizard's to drop.
                    final int entriesBefore = HomeActivity.cartItemsList.getItems().size();
                    // On success the listener writes the parent item and then each wizard-selected
                    // item to the cart; on failure it takes this item's entry back out of the
                    // shared list.
                    WizardFragment sheet = WizardFragment.newInstance(HomeTemplateUtil.getWizardListV2(mItem.getWizardSteps(), holder.cartRepository.getTemplates()), mItem.getItemName(), holder.cartRepository, mItem.getId(), new SectionConstants.Listener() {
                        @Override
                        public void onSuccess() {
                            // The new quantity is one more than the stored cart row, e.g. a stored
                            // qty of "2" gives 3, and 1 when there is no row. parseInt throws if
                            // the stored qty is not an integer string.
                            CartItemModel cmPair = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
                            int calcQty = 1;
                            if (cmPair != null) {
                                calcQty = 1 + Integer.parseInt(cmPair.getQty());
                                BLog.e("LIS", "LIS:: cm qty - " + cmPair.getQty());
                            }

                            // The parent is written first, with its own parent id and "0". The
                            // selected items are sent only from inside its success callback, so on
                            // this path they go out after the parent is stored.
                            holder.cartRepository.updateCartQuantityWithParent(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
                                    holder.cartRepository.addMenuItem(MenuItemViewHolder.selectedMenuItem);
                                    holder.cartRepository.showParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);
                                    holder.updateVariantQty(MenuItemViewHolder.selectedMenuItem, position);
                                    holder.adapterCallback.refresh();
                                    // A one-element array lets the anonymous callbacks decrement a
                                    // shared count; it starts at the cart count, one for each item
                                    // sent in the loop below.
                                    int[] pending = {holder.cartRepository.getCartCount()};
                                    int totalLoopCount = 1;
                                    BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount);
                                    if (holder.cartRepository.getCartCount() > 0) {
                                        List<MenuItemModel> toppingList = holder.cartRepository.getMenuItems();
                                        BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
                                        if (toppingList != null && toppingList.size() > 0) {
                                            List<CartItemV2> toppingsList = new ArrayList<>();
                                            for (int j = 0; j < holder.cartRepository.getCartCount(); j++) {
                                                BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                                                // The loop runs getCartCount times and indexes
                                                // getMenuItems, so that list must hold at least that
                                                // many entries. Each entry is sent with quantity
                                                // "1". A PP item (isPPItem "1") gets "0" as its
                                                // parent link, and any other gets the selected
                                                // item's id, so getIsPPItem must not return null.
                                                holder.cartRepository.updateCartQuantityWithParent(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getIsPPItem().equals("1") ? "0" : MenuItemViewHolder.selectedMenuItem.getId(), new WizardItemAddCallback(AddClickListener.this, toppingList, j, toppingsList, pending));
                                            }
                                        }

                                    }
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            BLog.e("HM", "...");
                            // On failure the first cart entry matching this item's id that the
                            // wizard put in is removed from the shared list; the break stops after
                            // one removal so the loop index is not disturbed.
                            CartItemsListV2 cartItemsList = HomeActivity.cartItemsList;
                            if (cartItemsList != null && !cartItemsList.getItems().isEmpty()) {
                                // For example, if 3 entries existed before the wizard opened and 2
                                // were added since, only indices 3 and 4 are checked.
                                for (int i = entriesBefore; i < HomeActivity.cartItemsList.getItems().size(); i++) {
                                    if (HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(mItem.getId())) {
                                        HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    sheet.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "wiz_tag");
                }
            }
        } else {
            BLog.e("CASE", "CASE 4 ");
            // The plain path puts the item straight into the cart with quantity 1 and an empty
            // parent. Only after that succeeds is the row marked as shown with count "1" and
            // refreshed, and only then are toppings looked for.
            mItem.setQuantity(1);
            holder.cartRepository.updateCartQuantityWithMapping(mItem, mItem.getId(), String.valueOf(mItem.getQuantity()), "", "0", "0", new ResultCallback() {
                @Override
                public void onSuccess() {
                    ParentChildModel parentChildModel = new ParentChildModel(mItem.getParentId(), "1");
                    holder.cartRepository.addMenuItem(mItem);
                    holder.cartRepository.showParentChild(mItem.getId(), parentChildModel);
                    holder.updateVariantQty(mItem, position);
                    holder.adapterCallback.refresh();

                    // Toppings are offered only when the repository holds templates and the item's
                    // template id resolves to a non-empty list. In each other case the item is
                    // recorded in the shared list without toppings.
                    if (holder.cartRepository.getTemplates() != null && holder.cartRepository.getTemplates().size() > 0
                            && !TextUtils.isEmpty(mItem.getTemplateId())) {
                        List<MenuItemModel> toppingList = HomeTemplateUtil.getTemplateIfExists(mItem.getTemplateId(), holder.cartRepository.getTemplates());
                        if (toppingList != null && !toppingList.isEmpty()) {
                            // The sheet gets the resolved toppings and true for its flag. The
                            // setCancelable(false) call below stops back press or an outside touch
                            // from dismissing it, so its confirm or cancel callback decides what
                            // is recorded.
                            ToppingBottomSheet sheet = ToppingBottomSheet.newInstance(mItem, position, toppingList, true, holder.cartRepository, new ToppingBottomSheet.SheetListener() {
                                @Override
                                public void onConfirm() {
                                    BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
                                    BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());
                                    // calcQty follows the same rule as in the step wizard path:
                                    // one more than the stored row's qty, or 1 when there is no
                                    // row.
                                    CartItemModel cmPair = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
                                    BLog.e("LIS", "LIS:: cm - " + cmPair);
                                    int calcQty = 1;
                                    if (cmPair != null) {
                                        calcQty = 1 + Integer.parseInt(cmPair.getQty());
                                        BLog.e("LIS", "LIS:: cm qty - " + cmPair.getQty());
                                    }
                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);
                                    // counts down the topping additions; the cart is refreshed once all have succeeded
                                    int[] pending = {holder.cartRepository.getCartCount()};
                                    if (holder.cartRepository.getCartCount() > 0) {
                                        List<MenuItemModel> toppingList2 = holder.cartRepository.getMenuItems();
                                        if (toppingList2 != null && toppingList2.size() > 0) {
                                            List<CartItemV2> toppingsList = new ArrayList<>();
                                            // Each selected topping is sent with mItem's quantity,
                                            // which is 1 on this path, and with the shared
                                            // selected item's id as its parent. Each success
                                            // records a CartItemV2 in toppingsList and counts
                                            // pending down.
                                            for (int j = 0; j < (holder.cartRepository.getCartCount()); j++) {
                                                int finalJ = j;
                                                holder.cartRepository.updateCartQuantityWithParent(toppingList2.get(j), toppingList2.get(j).getId(), String.valueOf(mItem.getQuantity()), "", MenuItemViewHolder.selectedMenuItem.getId(), new ResultCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        ParentChildModel parentChildModel2 = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
                                                        holder.cartRepository.addMenuItem(MenuItemViewHolder.selectedMenuItem);
                                                        holder.cartRepository.showParentChild(toppingList2.get(finalJ).getId(), parentChildModel2);
                                                        holder.updateVariantQty(MenuItemViewHolder.selectedMenuItem, position);
                                                        holder.adapterCallback.refresh();
                                                        toppingsList.add(new CartItemV2(toppingList2.get(finalJ).getId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()), "0", null));
                                                        pending[0]--;
                                                        // The cart opens only on the success that brings
                                                        // pending to zero; with 3 toppings that is the third
                                                        // success. A failure does not decrement, so after
                                                        // any failure the cart is not opened from here.
                                                        if (pending[0] == 0) {
                                                            holder.cartRepository.openCart();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                });
                                            }
                                            BLog.e("HM", "...");
                                            // The parent entry is appended right after the
                                            // requests are sent and holds toppingsList, which the
                                            // success callbacks fill as they complete.
                                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(mItem.getId(), String.valueOf(mItem.getQuantity()), "0", toppingsList));
                                        }
                                    } else {
                                        BLog.e("HM", "...");
                                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(mItem.getId(), String.valueOf(mItem.getQuantity()), "0", null));
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    BLog.e("HM", "...");
                                    // Cancelling keeps the item that was already added and records
                                    // it in the shared list without toppings.
                                    HomeActivity.cartItemsList.getItems().add(new CartItemV2(mItem.getId(), String.valueOf(mItem.getQuantity()), "0", null));
                                }
                            });
                            sheet.setCancelable(false);
                            sheet.show(((BaseActivity) holder.activity).getSupportFragmentManager(), "tag3");
                        } else {
                            BLog.e("HM", "...");
                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(mItem.getId(), String.valueOf(mItem.getQuantity()), "0", null));
                        }
                    } else {
                        BLog.e("HM", "...");
                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(mItem.getId(), String.valueOf(mItem.getQuantity()), "0", null));
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
}
