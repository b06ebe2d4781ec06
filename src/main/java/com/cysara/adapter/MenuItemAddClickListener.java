/*
 * Handles the add (plus) button of a menu item row, for an adapter whose activity is a
 * SearchActivity; every path casts it. An item with variants gets its quantity bumped and a
 * topping bottom sheet. An item with menu view type "2" or "3" opens a template or wizard-step
 * flow. An item with templates and no wizard yet shown opens the template wizard. Any other item
 * has its quantity raised by one, capped at 50, and sent through SearchActivity.updateCartItem.
 * Each completion callback refreshes the cart, copies the model's quantity into its
 * ParentChildModel and redraws the parent and child views.
 */
package com.cysara.adapter;

import android.text.TextUtils;
import android.view.View;

import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.WizardFragment;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.menu.viewholder.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance belongs to one bound row. Its item and holder are fixed at construction and are
 * read again inside every callback it creates.
 */
class MenuItemAddClickListener implements View.OnClickListener {

    final MenuItemModel item;
    final MenuItemAdapter2.MenuItemViewHolder holder;

    /**
     * The adapter reference is stored twice, as adapter and as owner, so the same object serves
     * both field names.
     */
    MenuItemAddClickListener(MenuItemAdapter2 adapter, MenuItemModel item, MenuItemAdapter2.MenuItemViewHolder holder) {
        this.adapter = adapter;
        this.owner = adapter;
        this.item = item;
        this.holder = holder;
    }

    final MenuItemAdapter2 adapter;
    /**
     * The adapter again, under the name the cart callbacks built on this listener use.
     */
    final MenuItemAdapter2 owner;
    /**
     * Entries those callbacks record through owner.addToCart.
     */
    final List<CartItemV2> cartItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        final MenuItemModel model = item;

        // The variant path is taken only when getVariantsAvailable is exactly "1". Null, empty or
        // any other value falls to the else branch.
        if (!TextUtils.isEmpty(model.getVariantsAvailable()) && model.getVariantsAvailable().equals("1")) {
            ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
            // The count from before the bump is kept so that a cancelled sheet can put it back.
            final int previousQuantity = model.getQuantity();
            if (pc != null) {
                // When a ParentChildModel exists its qty string is the base, not the model's own
                // count, and Integer.parseInt throws on a non-numeric value. For example, "49"
                // becomes 50. At "50" nothing is set and the model keeps its old quantity.
                int qty = Integer.parseInt(pc.getQty());
                if (qty < 50) {
                    qty++;
                    model.setQuantity(qty);
                }
            } else {

                if (model.getQuantity() < 50) {
                    model.setQuantity(model.getQuantity() + 1);
                }
            }
            // The sheet receives a one-element list holding only this model.
            List<MenuItemModel> selectedItems = new ArrayList<>();
            selectedItems.add(model);
            ToppingBottomSheet fragment = ToppingBottomSheet.newInstance(model, 0, selectedItems, false, ((SearchActivity) adapter.activity), new ToppingBottomSheet.WizardCompleteListener() {
                @Override
                public void completed(List<MenuItemModel> modifiers, boolean cancelled) {
                    // A cancelled sheet leaves the cart views untouched and restores the quantity
                    // model held before the bump above.
                    if (cancelled) {
                        model.setQuantity(previousQuantity);
                    }
                    if (!cancelled) {


                        // After a completed sheet, the expand icon is hidden for items that carry
                        // a non-empty variant list.
                        if (model.getVariants() != null && !model.getVariants().isEmpty()) {
                            holder.expandImageView.setVisibility(View.GONE);
                        }

                        ((SearchActivity) adapter.activity).refreshCart();

                        // Only an existing ParentChildModel gets the new quantity. showParentChild
                        // below is called either way, with null when none exists.
                        if (((SearchActivity) adapter.activity).getParentChild(model.getId()) != null) {
                            ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
                            pc.setQty(String.valueOf(model.getQuantity()));
                        }
                        ((SearchActivity) adapter.activity).showParentChild(model.getId(), ((SearchActivity) adapter.activity).getParentChild(model.getId()));


                        ((SearchActivity) adapter.activity).addMenuItem(model);
                        ((SearchActivity) adapter.activity).showChildItems(model.getId());

                    }

                }
            });

            // The sheet is shown through the activity's support fragment manager, under the tag
            // "tag".
            fragment.show(((BaseActivity)adapter.activity).getSupportFragmentManager(), "tag");
        } else {
            // wizardShown records whether a view-type branch opened a wizard, so the template
            // fallback further down does not open a second one.
            boolean wizardShown = false;
            // View type "2" builds its wizard from the model's templates, looked up in the
            // SearchActivity's template set.
            if (!TextUtils.isEmpty(model.getMenuViewType()) && model.getMenuViewType().equals("2")) {
                if (model.getTemplates() != null && !model.getTemplates().isEmpty()) {
                    List<MinMaxItemModel> minMaxItemModels = new ArrayList<>();
                    List<MenuItemModel> items = new ArrayList<>();
                    for (int i = 0; i < model.getTemplates().size(); i++) {
                        // An entry is skipped when the activity has no templates or the entry has
                        // an empty template id.
                        if (((SearchActivity) adapter.activity).getTemplates() != null && ((SearchActivity) adapter.activity).getTemplates().size() > 0 && !TextUtils.isEmpty(model.getTemplates().get(i).getTemplateId())) {
                            MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                            minMaxItemModel.setMaxQty(model.getTemplates().get(i).getMaxQty());
                            minMaxItemModel.setMinQty(model.getTemplates().get(i).getMinQty());
                            minMaxItemModel.setIsPPItem(model.getTemplates().get(i).getIsPPItem());
                            // The same lookup is done again when filling items below, so both
                            // lists come from two calls with identical arguments.
                            List<MenuItemModel> testList = HomeTemplateUtil.getTemplateIfExists(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplates());
                            minMaxItemModel.setMenuItemModelList(testList);
                            // An id for which getTemplateIfExists returns an empty list is skipped.
                            if (testList.isEmpty()) {
                                continue;
                            }
                            // The section title comes from the first item of the resolved template
                            // list, which the empty check above guarantees exists.
                            minMaxItemModel.setSectionTitle(testList.get(0).getSectionName());
                            minMaxItemModels.add(minMaxItemModel);
                            items.addAll(HomeTemplateUtil.getTemplateIfExists(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplates()));
                        }

                    }

                    // The wizard opens only if at least one template id resolved to items.
                    // Otherwise wizardShown stays false and the fallback check below runs.
                    if (!items.isEmpty()) {

                        wizardShown = true;
                        // The static selectedMenuItem is set before the wizard is shown, and the
                        // wizard is also given the model id.
                        MenuItemViewHolder.selectedMenuItem = model;
                        WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(model.getTemplates(), ((SearchActivity) adapter.activity).getTemplates()), model.getItemName(), ((SearchActivity) adapter.activity), model.getId(), new WizardSheetFragment.CartQuantityListener() {
                            @Override
                            public void updateQuantity() {
                                // The refresh runs only if the model still has templates when the
                                // wizard reports a change.
                                if (model.getTemplates() != null && !model.getTemplates().isEmpty()) {

                                    ((SearchActivity) adapter.activity).refreshCart();

                                    if (((SearchActivity) adapter.activity).getParentChild(model.getId()) != null) {
                                        ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
                                        pc.setQty(String.valueOf(model.getQuantity()));
                                    }
                                    ((SearchActivity) adapter.activity).showParentChild(model.getId(), ((SearchActivity) adapter.activity).getParentChild(model.getId()));


                                    ((SearchActivity) adapter.activity).addMenuItem(model);
                                    ((SearchActivity) adapter.activity).showChildItems(model.getId());
                                }
                            }
                        }).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
                    }
                }
            } else if (!TextUtils.isEmpty(model.getMenuViewType()) && model.getMenuViewType().equals("3")) {
                // View type "3" reads wizard steps instead of templates. Only steps with a
                // non-empty pizza template id add items, and no MinMaxItemModel is built.
                if (model.getWizardSteps() != null && !model.getWizardSteps().isEmpty()) {
                    List<MinMaxItemModel> minMaxItemModels = new ArrayList<>();
                    List<MenuItemModel> items = new ArrayList<>();
                    for (int i = 0; i < model.getWizardSteps().size(); i++) {
                        if (((SearchActivity) adapter.activity).getTemplates() != null && ((SearchActivity) adapter.activity).getTemplates().size() > 0 && !TextUtils.isEmpty(model.getWizardSteps().get(i).getPizzaTemplateId())) {
                            items.addAll(HomeTemplateUtil.getTemplateIfExists(model.getWizardSteps().get(i).getPizzaTemplateId(), ((SearchActivity) adapter.activity).getTemplates()));
                        }

                    }

                    if (!items.isEmpty()) {

                        MenuItemViewHolder.selectedMenuItem = model;
                        wizardShown = true;
                        // This branch uses WizardFragment with getWizardListV2. It is shown
                        // through the SearchActivity fragment manager, under the same "wiz_tag" as
                        // the template wizard.
                        WizardFragment.newInstance(HomeTemplateUtil.getWizardListV2(model.getWizardSteps(), ((SearchActivity) adapter.activity).getTemplates()), model.getItemName(), ((SearchActivity) adapter.activity), model.getId(), new WizardFragment.CartQuantityRetryListener() {
                            @Override
                            public void updateQuantity() {
                                if (model.getWizardSteps() != null && !model.getWizardSteps().isEmpty()) {

                                    ((SearchActivity) adapter.activity).refreshCart();

                                    if (((SearchActivity) adapter.activity).getParentChild(model.getId()) != null) {
                                        ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
                                        pc.setQty(String.valueOf(model.getQuantity()));
                                    }
                                    ((SearchActivity) adapter.activity).showParentChild(model.getId(), ((SearchActivity) adapter.activity).getParentChild(model.getId()));


                                    ((SearchActivity) adapter.activity).addMenuItem(model);
                                    ((SearchActivity) adapter.activity).showChildItems(model.getId());
                                }
                            }
                        }).show(((SearchActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
                    }
                }
            }

            // This check runs after the view-type branches unless one of them already opened a
            // wizard.
            if (!wizardShown && model.getTemplates() != null && !model.getTemplates().isEmpty()) {
                // This is the same template resolution as the view-type "2" branch, reached for
                // any view type that opened no wizard.
                List<MinMaxItemModel> minMaxItemModels = new ArrayList<>();
                List<MenuItemModel> items = new ArrayList<>();
                for (int i = 0; i < model.getTemplates().size(); i++) {
                    if (((SearchActivity) adapter.activity).getTemplates() != null && ((SearchActivity) adapter.activity).getTemplates().size() > 0 && !TextUtils.isEmpty(model.getTemplates().get(i).getTemplateId())) {
                        MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                        minMaxItemModel.setMaxQty(model.getTemplates().get(i).getMaxQty());
                        minMaxItemModel.setMinQty(model.getTemplates().get(i).getMinQty());
                        minMaxItemModel.setIsPPItem(model.getTemplates().get(i).getIsPPItem());
                        List<MenuItemModel> testList = HomeTemplateUtil.getTemplateIfExists(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplates());
                        minMaxItemModel.setMenuItemModelList(testList);
                        if (testList.isEmpty()) {
                            continue;
                        }
                        minMaxItemModel.setSectionTitle(testList.get(0).getSectionName());
                        minMaxItemModels.add(minMaxItemModel);
                        items.addAll(HomeTemplateUtil.getTemplateIfExists(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplates()));
                    }

                }

                // When no template resolves to items here, nothing at all happens for the click:
                // no wizard opens and the quantity is left unchanged.
                if (!items.isEmpty()) {

                    MenuItemViewHolder.selectedMenuItem = model;
                    WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(model.getTemplates(), ((SearchActivity) adapter.activity).getTemplates()), model.getItemName(), ((SearchActivity) adapter.activity), model.getId(), new WizardSheetFragment.CartQuantityListener() {
                        @Override
                        public void updateQuantity() {
                            if (model.getTemplates() != null && !model.getTemplates().isEmpty()) {

                                ((SearchActivity) adapter.activity).refreshCart();

                                if (((SearchActivity) adapter.activity).getParentChild(model.getId()) != null) {
                                    ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
                                    pc.setQty(String.valueOf(model.getQuantity()));
                                }
                                ((SearchActivity) adapter.activity).showParentChild(model.getId(), ((SearchActivity) adapter.activity).getParentChild(model.getId()));


                                ((SearchActivity) adapter.activity).addMenuItem(model);
                                ((SearchActivity) adapter.activity).showChildItems(model.getId());
                            }
                        }
                    }).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
                }
            } else if (!wizardShown) {
                // This is the plain path: no variants, no wizard and no templates. It uses the
                // same 50 cap as the variant branch, based on the ParentChildModel count when one
                // exists.
                ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
                if (pc != null) {
                    int qty = Integer.parseInt(pc.getQty());
                    if (qty < 50) {
                        qty++;
                        model.setQuantity(qty);
                    }
                } else {

                    if (model.getQuantity() < 50) {
                        model.setQuantity(model.getQuantity() + 1);
                    }
                }


                // The cart's line for the item takes the new count, as the minus changes it too.
                for (CartItemV2 cartItem : HomeActivity.cartItemsList.getItems()) {
                    // Only the first cart line whose item id matches is updated. An item with no
                    // line in HomeActivity.cartItemsList gets no new line here, and that list is
                    // read without a null check.
                    if (cartItem.getItemId().equals(model.getId())) {
                        cartItem.setQty(String.valueOf(model.getQuantity()));
                        break;
                    }
                }
                ((SearchActivity) adapter.activity).updateCartItem(model, model.getId(), String.valueOf(model.getQuantity()),"", "0", new ResultCallback() {
                    @Override
                    public void onSuccess() {

                        // On success the expand icon is hidden for items with variants, and the
                        // ParentChildModel count is synced before redrawing.
                        if (model.getVariants() != null && !model.getVariants().isEmpty()) {
                            holder.expandImageView.setVisibility(View.GONE);
                        }

                        if (((SearchActivity) adapter.activity).getParentChild(model.getId()) != null) {
                            ParentChildModel pc = ((SearchActivity) adapter.activity).getParentChild(model.getId());
                            pc.setQty(String.valueOf(model.getQuantity()));
                        }
                        ((SearchActivity) adapter.activity).showParentChild(model.getId(), ((SearchActivity) adapter.activity).getParentChild(model.getId()));
                    }

                    // On failure nothing is rolled back. The model and the cart line keep the
                    // raised count.
                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }
}
