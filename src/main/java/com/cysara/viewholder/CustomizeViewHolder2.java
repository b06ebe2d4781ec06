/*
 * Renders one customisation section of a menu item inside a RecyclerView row: a section title plus
 * one Add/Remove row per option, with taps kept in step with the selection held by a shared
 * WizardFragment. A host builds the holder through one of four constructors, each storing a
 * different host object, then calls bindMinMaxItem, which reads the section's bounds and passes
 * its option list to bindMenuItems. bindMenuItems clears and rebuilds the option rows. Each row's
 * click handler flips the option's isItemsShown flag, notifies the first host that is set, updates
 * cartState and calls cartState.refreshTags. The cart update goes to selectedItem for the holder
 * at adapter position 0 and to selectedToppings and selectedTags otherwise. The counters minQty,
 * maxQty and selectedCount are per-holder state read by every handler created in the latest bind,
 * while SectionConstants.DEFAULT_VALUE is static state written when a PP-flagged option is
 * toggled.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.fragment.MenuDataProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.SectionConstants;
import com.cysara.fragment.WizardFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;

import java.util.HashMap;
import java.util.List;

public class CustomizeViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Tag passed to most BLog.e calls in the click handlers; one call in each handler logs under
     * "CUST" instead.
     */
    private static final String logTag = "f0";

    /**
     * Used to inflate option rows, read resources and strings, convert dp to px and show toasts,
     * so it must stay valid for as long as the rows can be tapped.
     */
    private Activity activity;

    /**
     * Host set only by the MenuDataProvider constructor. Handlers call its addMenuItem on add and
     * its updateMenuItem on remove, but only when searchActivity and menuItemDetailActivity are
     * both null.
     */
    private MenuDataProvider selectionListener;

    /**
     * optionTxt is hidden on each successful bind; templateTitleTxt shows the section title from
     * the model.
     */
    private TextView optionTxt, templateTitleTxt;

    /**
     * Parent container for the option rows; bindMenuItems empties it and then adds one inflated
     * row per option.
     */
    private LinearLayout custCheckLl;

    /**
     * Per-holder selection bounds and counter. minQty and maxQty are replaced on each bind.
     * selectedCount is recounted on each bind from the options shown as selected, and then
     * follows the toggles made through this holder.
     */
    private int minQty = 1, maxQty = 1, selectedCount = 0;

    /**
     * Section-level flag copied from the model on bind. When it equals "1", every option bound
     * afterwards is marked with setIsPPItem("1"), which makes its toggles write
     * SectionConstants.DEFAULT_VALUE.
     */
    private String isPPItem = "0";

    /**
     * The four host references below are set one per constructor, with the others left null. On
     * each tap the handlers test them in a fixed order (search, item detail, MenuDataProvider,
     * HomeFragmentV2) and call only the first non-null one.
     */
    private SearchActivity searchActivity;
    private MenuItemDetailActivity menuItemDetailActivity;
    /**
     * Shared selection state: selectedItem holds the pick of the first section, selectedToppings
     * and selectedTags hold picks from other sections, and refreshTags is called after every bind
     * row and every completed toggle.
     */
    private WizardFragment cartState;
    /**
     * Holder-level divider and header area. It is shown at the start of a bind but hidden again
     * for every option row built.
     */
    private LinearLayout divLl;
    /**
     * HomeFragmentV2 host. It receives updateCartItem on add and showItemDetail on remove, and
     * only when no other host reference is set.
     */
    private HomeFragmentV2 choiceListener;

    /**
     * Constructor for the MenuDataProvider host. Only selectionListener is stored. The model list and
     * SectionConstants.Listener arguments are accepted but not kept.
     */
    public CustomizeViewHolder2(View view, Activity activity, List<MinMaxItemModel> minMaxItemModelList, MenuDataProvider selectionListener, SectionConstants.Listener listener, WizardFragment cartState) {
        // Each constructor runs the same view lookups; only optionTxt, templateTitleTxt, divLl and
        // custCheckLl are kept in fields for bind to use.
        super(view);

        new HashMap<String, Integer>();

        this.activity = activity;
        // This host is the third checked in the click handlers, so it is used only because the
        // search and item-detail references stay null in this constructor.
        this.selectionListener = selectionListener;
        this.cartState = cartState;

        TextView errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        TextView selectTxt = view.findViewById(R.id.select_txt);
        LinearLayout specialCheckLl = view.findViewById(R.id.special_check_ll);
        templateTitleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        custCheckLl = view.findViewById(R.id.cust_check_ll);
    }

    /**
     * Binds a section. A null model, null option list or empty option list changes nothing, so a
     * reused holder keeps the title, rows and bounds from its previous bind.
     */
    public void bindMinMaxItem(final MinMaxItemModel minMaxItemModel) {
        if (minMaxItemModel != null
                && minMaxItemModel.getMenuItemModelList() != null
                && !minMaxItemModel.getMenuItemModelList().isEmpty()) {

            // Shown here, but bindMenuItems sets divLl to GONE in both branches for every entry.
            // Because the list is known to be non-empty, it always ends up GONE once the bind
            // completes.
            divLl.setVisibility(View.VISIBLE);

            templateTitleTxt.setText(minMaxItemModel.getSectionTitle());

            // The bounds arrive as strings. For example, "2" and "1" give maxQty 2 and minQty 1. A
            // non-numeric or null string throws NumberFormatException out of this method before
            // the rows are rebuilt, and if only the min string is bad, maxQty is already updated
            // while minQty keeps its old value.
            maxQty = Integer.parseInt(minMaxItemModel.getMaxQty());
            minQty = Integer.parseInt(minMaxItemModel.getMinQty());
            // Must be stored before bindMenuItems runs, because the row builder reads this field
            // to tag each option as a PP item.
            isPPItem = minMaxItemModel.getIsPPItem();

            optionTxt.setVisibility(View.GONE);

            // Rows are rebuilt last, so they see the new bounds and flag; selectedCount is reset
            // and recounted there.
            bindMenuItems(minMaxItemModel.getMenuItemModelList());
        }
    }

    /**
     * Turns the option list into rows. An entry with a non-empty getItems() list becomes a group:
     * one row per sub-item, with the parent's name shown above the first. Any other entry,
     * including one whose sub-list is empty, becomes a single row of its own. Each row gets an
     * Add/Remove handler that works on the model object at its captured index.
     */
    private void bindMenuItems(final List<MenuItemModel> menuItemModelList) {
        // Holders are reused, so without clearing the container the rows from an earlier bind
        // would stay above the new ones.
        custCheckLl.removeAllViews();
        // Counting restarts from zero; each row drawn in the selected state adds one below, so
        // after the loop the count equals the number of rows showing Remove.
        selectedCount = 0;
        for (int p = 0; p < menuItemModelList.size(); p++) {

            // Picks the grouped branch only when the entry has at least one sub-item; a null or
            // empty list falls through to the flat branch.
            if (menuItemModelList.get(p).getItems() != null
                    && menuItemModelList.get(p).getItems().size() > 0) {

                // Hidden once per grouped entry; the per-row header inside the first sub-item row
                // takes its place.
                divLl.setVisibility(View.GONE);

                final List<MenuItemModel> subItems = menuItemModelList.get(p).getItems();

                // Builds one row for each sub-item of this entry, in list order.
                for (int q = 0; q < subItems.size(); q++) {
                    // Grouped sub-items take their selected state from the cart on every bind,
                    // so one still in the cart shows "Remove" here. Flat options in the other
                    // branch keep whatever isItemsShown they already had.
                    subItems.get(q).setItemsShown(cartState.selectedItem == subItems.get(q)
                            || cartState.selectedToppings.contains(subItems.get(q)));

                    // A new row view per option, inflated without a parent and attached to
                    // custCheckLl by addView at the end of this iteration.
                    View customBoxView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);

                    LinearLayout checkLl = customBoxView.findViewById(R.id.check_ll);
                    final CheckBox toppingCheckbox = customBoxView.findViewById(R.id.topping_checkbox);
                    final TextView custTxt = customBoxView.findViewById(R.id.cust_txt);
                    final TextView menuAddTxt = customBoxView.findViewById(R.id.menu_add_txt);
                    final ImageView addImg = customBoxView.findViewById(R.id.add_img);
                    final TextView toppingPriceTxt = customBoxView.findViewById(R.id.topping_price_txt);
                    // The row layout reuses the template_title_txt and div_ll ids. Looking them up
                    // on customBoxView finds the row's own views, not the holder's title and
                    // divider.
                    final TextView itemTitleTxt = customBoxView.findViewById(R.id.template_title_txt);
                    final LinearLayout divLayout = customBoxView.findViewById(R.id.div_ll);

                    // The veg marker is filled in only for the exact lowercase values below.
                    ImageView vegNonvegImg = customBoxView.findViewById(R.id.cust_veg_nonveg);
                    ImageView splVegNonvegImg = customBoxView.findViewById(R.id.cust_spl_veg_nonveg);

                    // Only the first sub item shows the parent item's title
                    if (q == 0) {
                        divLayout.setVisibility(View.VISIBLE);
                        itemTitleTxt.setText(menuItemModelList.get(p).getItemName());
                    } else {
                        divLayout.setVisibility(View.GONE);
                    }

                    // Chooses the marker. "veg" shows veg_ic and "non-veg" shows non_veg_ic. Null,
                    // empty or any other text, such as "Veg" with a capital letter, hides the
                    // icon, because equals is case-sensitive.
                    if (subItems.get(q).getVegNonvegBoth() != null
                            && !subItems.get(q).getVegNonvegBoth().isEmpty()) {

                        vegNonvegImg.setVisibility(View.VISIBLE);

                        if (subItems.get(q).getVegNonvegBoth().equals("veg")) {
                            vegNonvegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                        } else if (subItems.get(q).getVegNonvegBoth().equals("non-veg")) {
                            vegNonvegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                        } else {
                            vegNonvegImg.setVisibility(View.GONE);
                        }
                    } else {
                        vegNonvegImg.setVisibility(View.GONE);
                    }

                    // The checkbox and the custTxt label both show the sub-item's name; the
                    // checkbox's own checked state is never read, as selection is tracked by the
                    // model flag.
                    toppingCheckbox.setText(subItems.get(q).getItemName());

                    // The price label is the rupee_symbol string followed by getSp() joined by
                    // string concatenation, so the symbol followed by "40" is shown for an sp of
                    // 40.
                    toppingPriceTxt.setText(activity.getString(R.string.rupee_symbol) + subItems.get(q).getSp());
                    custTxt.setText(subItems.get(q).getItemName());

                    // Every row uses the plain check layout; the special layout part is always
                    // hidden here.
                    LinearLayout specialLl = customBoxView.findViewById(R.id.special_ll);
                    checkLl.setVisibility(View.VISIBLE);
                    specialLl.setVisibility(View.GONE);

                    // Only ever sets the flag to "1" and never clears it, so a sub-item marked by
                    // one PP section stays marked when shown again under a section whose flag is
                    // not "1".
                    if (!TextUtils.isEmpty(isPPItem) && isPPItem.equals("1")) {
                        subItems.get(q).setIsPPItem("1");
                    }

                    // Draws the starting state from isItemsShown. For example, with three
                    // sub-items of which two are in the cart, two rows show Remove and
                    // selectedCount ends at 2.
                    if (!subItems.get(q).isItemsShown()) {
                        AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                        AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                        menuAddTxt.setTextColor(Color.WHITE);
                        menuAddTxt.setText("Add");
                    } else {
                        AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                        AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                        menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        menuAddTxt.setText("Remove");
                        selectedCount++;
                    }

                    // Padding is applied after the background, because setting a background
                    // drawable can replace the view's padding. The click handler re-applies it for
                    // the same reason.
                    menuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                            AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                    // Final copies so the anonymous listener below can capture them.
                    final ImageView finalAddImg = addImg;
                    final TextView finalMenuAddTxt = menuAddTxt;

                    // The handler keeps the index and list rather than the model, so each tap
                    // re-reads the model stored at that index in that list.
                    final int finalQ = q;

                    final List<MenuItemModel> finalSubItems = subItems;

                    // Toggles this option. It adds when isItemsShown is false, subject to the cap,
                    // and removes otherwise; the model flag, not the checkbox, decides which path
                    // runs.
                    menuAddTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            BLog.e(logTag, "QTY:: maxQty - " + maxQty);
                            BLog.e(logTag, "QTY:: minQty - " + minQty);

                            BLog.e("CUST", "menu_add_txt onclick - " + finalSubItems.get(finalQ).isItemsShown());

                            // An option currently shown as not selected takes the add path.
                            if (!finalSubItems.get(finalQ).isItemsShown()) {

                                BLog.e(logTag, "WIZ:: item added pos - " + getAdapterPosition());
                                BLog.e(logTag, "WIZ:: isPPItem - " + isPPItem);

                                // The maximum selection count is only enforced for the first section
                                if (selectedCount == maxQty && getAdapterPosition() == 0) {
                                    // Example: maxQty 1 in the first section with one option
                                    // already selected makes selectedCount equal 1, so tapping
                                    // another option shows this toast and returns before any
                                    // model, cart or count change.
                                    AppUtil.showToast(activity, "You can only choose "
                                            + maxQty + " option(s)");
                                    return;
                                } else {

                                    // Switches the row to the selected look: filled box, bordered
                                    // button in the primary colour and the label "Remove".
                                    AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_black_24dp);

                                    AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rectangle_border_app_color);

                                    finalMenuAddTxt.setTextColor(
                                            activity.getResources().getColor(R.color.colorPrimary));

                                    finalMenuAddTxt.setText("Remove");
                                    // Marked selected before the host is notified, so the host
                                    // receives a model whose isItemsShown is already true.
                                    finalSubItems.get(finalQ).setItemsShown(true);

                                    // Exactly one branch runs, for the first non-null host in this
                                    // order. If no host is set, no host is called and cartState is
                                    // not updated here, though the count and refreshTags below
                                    // still run.
                                    if (searchActivity != null) {

                                        searchActivity.updateMenuItem(finalSubItems.get(finalQ));

                                        // Adapter position 0 is treated as the single-choice first
                                        // section and replaces selectedItem. Any other position
                                        // appends to both selectedToppings and selectedTags.
                                        // getAdapterPosition returns NO_POSITION (-1) when the
                                        // holder is not laid out, so such taps take the topping
                                        // path.
                                        if (getAdapterPosition() == 0) { //first item
                                            cartState.selectedItem = finalSubItems.get(finalQ);
                                        } else {
                                            cartState.selectedToppings
                                                    .add(finalSubItems.get(finalQ));
                                            cartState.selectedTags
                                                    .add(finalSubItems.get(finalQ));
                                        }
                                    } else if (menuItemDetailActivity != null) {

                                        // The item-detail host is told through selectMenuItem on
                                        // add, while a remove calls its updateCachedItem.
                                        menuItemDetailActivity.selectMenuItem(finalSubItems.get(finalQ));

                                        if (getAdapterPosition() == 0) { //first item
                                            cartState.selectedItem = finalSubItems.get(finalQ);
                                        } else {
                                            cartState.selectedToppings
                                                    .add(finalSubItems.get(finalQ));
                                            cartState.selectedTags
                                                    .add(finalSubItems.get(finalQ));
                                        }

                                    } else if (selectionListener != null) {

                                        // The MenuDataProvider host gets addMenuItem on add and
                                        // updateMenuItem on remove.
                                        selectionListener.addMenuItem(finalSubItems.get(finalQ));

                                        if (getAdapterPosition() == 0) { //first item
                                            cartState.selectedItem = finalSubItems.get(finalQ);
                                        } else {
                                            cartState.selectedToppings
                                                    .add(finalSubItems.get(finalQ));
                                            cartState.selectedTags
                                                    .add(finalSubItems.get(finalQ));
                                        }
                                    } else if (choiceListener != null) {
                                        // The HomeFragmentV2 host gets updateCartItem on add.
                                        choiceListener.updateCartItem(finalSubItems.get(finalQ));
                                        if (getAdapterPosition() == 0) { //first item
                                            cartState.selectedItem = finalSubItems.get(finalQ);
                                        } else {
                                            cartState.selectedToppings
                                                    .add(finalSubItems.get(finalQ));
                                            cartState.selectedTags
                                                    .add(finalSubItems.get(finalQ));
                                        }
                                    }

                                    // For a PP-flagged option, its id becomes the shared static
                                    // DEFAULT_VALUE, overwriting any id stored by an earlier add
                                    // in any holder.
                                    if (finalSubItems.get(finalQ).getIsPPItem().equals("1")) {
                                        SectionConstants.DEFAULT_VALUE = (finalSubItems.get(finalQ).getId());
                                        BLog.e(logTag, "currentMappingId 1 - " + SectionConstants.DEFAULT_VALUE);
                                    }

                                    // Counted only after the cap check has passed, keeping
                                    // selectedCount equal to the rows this holder shows as
                                    // selected.
                                    selectedCount++;
                                    BLog.e(logTag, "QTY:: currentQty - " + selectedCount);

                                    // Called after the cart lists change so that whatever
                                    // refreshTags derives reflects this addition.
                                    cartState.refreshTags();
                                }
                            } else {

                                BLog.e(logTag, "WIZ:: item removed pos - " + getAdapterPosition());

                                // Switches the row back to the unselected look: outline box,
                                // filled button with white text and the label "Add".
                                AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_outline_blank_black_24dp);

                                AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rounded_corner_app_color);

                                finalMenuAddTxt.setTextColor(Color.WHITE);
                                finalMenuAddTxt.setText("Add");

                                // Cleared before the host call, so the host sees the model as
                                // deselected.
                                finalSubItems.get(finalQ).setItemsShown(false);

                                // On removal the hosts receive different calls than on add. Search
                                // gets updateCartItem, item detail gets updateCachedItem,
                                // MenuDataProvider gets updateMenuItem and HomeFragmentV2 gets
                                // showItemDetail.
                                if (searchActivity != null) {

                                    searchActivity.updateCartItem(finalSubItems.get(finalQ));

                                    // The first section clears selectedItem outright, even if it
                                    // currently holds a different option.
                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = null;
                                    } else {

                                        // For other sections, the option's presence in
                                        // selectedToppings decides between the quantity check and
                                        // a plain removal.
                                        if (cartState.selectedToppings
                                                .contains(finalSubItems.get(finalQ))) {

                                            int pos = cartState.selectedToppings
                                                    .indexOf(finalSubItems.get(finalQ));

                                            // An entry whose cart quantity is 0 is dropped from
                                            // both lists. The index found in selectedToppings is
                                            // also used for selectedTags, which relies on both
                                            // lists holding the same entries in the same order, as
                                            // the add path keeps by appending to both together.
                                            if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                                cartState.selectedToppings
                                                        .remove(finalSubItems.get(finalQ));
                                                cartState.selectedTags
                                                        .remove(finalSubItems.get(finalQ));
                                            } else {
                                                // With a non-zero quantity, for example 2, the entry
                                                // stays in the cart and is only overwritten with
                                                // this model at the same index, although the row now
                                                // shows "Add".
                                                cartState.selectedToppings
                                                        .set(pos, finalSubItems.get(finalQ));
                                                cartState.selectedTags
                                                        .set(pos, finalSubItems.get(finalQ));
                                            }
                                        } else {
                                            // When the option is not in selectedToppings, these
                                            // calls simply find nothing to remove and leave both
                                            // lists unchanged.
                                            cartState.selectedToppings
                                                    .remove(finalSubItems.get(finalQ));
                                            cartState.selectedTags
                                                    .remove(finalSubItems.get(finalQ));
                                        }
                                    }
                                } else if (menuItemDetailActivity != null) {

                                    // Same cart handling as the search branch; only the host call
                                    // differs.
                                    menuItemDetailActivity.updateCachedItem(finalSubItems.get(finalQ));

                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = null;
                                    } else {

                                        if (cartState.selectedToppings
                                                .contains(finalSubItems.get(finalQ))) {

                                            int pos = cartState.selectedToppings
                                                    .indexOf(finalSubItems.get(finalQ));

                                            if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                                cartState.selectedToppings
                                                        .remove(finalSubItems.get(finalQ));
                                                cartState.selectedTags
                                                        .remove(finalSubItems.get(finalQ));
                                            } else {
                                                cartState.selectedToppings
                                                        .set(pos, finalSubItems.get(finalQ));
                                                cartState.selectedTags
                                                        .set(pos, finalSubItems.get(finalQ));
                                            }

                                        } else {
                                            cartState.selectedToppings
                                                    .remove(finalSubItems.get(finalQ));
                                            cartState.selectedTags
                                                    .remove(finalSubItems.get(finalQ));
                                        }
                                    }
                                } else if (selectionListener != null) {

                                    // Same cart handling again, after notifying the
                                    // MenuDataProvider host.
                                    selectionListener.updateMenuItem(finalSubItems.get(finalQ));

                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = null;
                                    } else {
                                        if (cartState.selectedToppings.contains(finalSubItems.get(finalQ))) {
                                            int pos = cartState.selectedToppings.indexOf(finalSubItems.get(finalQ));
                                            if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                                cartState.selectedToppings
                                                        .remove(finalSubItems.get(finalQ));
                                                cartState.selectedTags
                                                        .remove(finalSubItems.get(finalQ));
                                            } else {
                                                cartState.selectedToppings.set(pos, finalSubItems.get(finalQ));
                                                cartState.selectedTags.set(pos, finalSubItems.get(finalQ));
                                            }
                                        } else {
                                            cartState.selectedToppings.remove(finalSubItems.get(finalQ));
                                            cartState.selectedTags.remove(finalSubItems.get(finalQ));
                                        }
                                    }
                                } else if (choiceListener != null) {

                                    // The HomeFragmentV2 host is shown the item's detail on
                                    // removal, and then the cart is updated as in the other
                                    // branches.
                                    choiceListener.showItemDetail(finalSubItems.get(finalQ));

                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = null;
                                    } else {
                                        if (cartState.selectedToppings.contains(finalSubItems.get(finalQ))) {
                                            int pos = cartState.selectedToppings.indexOf(finalSubItems.get(finalQ));
                                            if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                                cartState.selectedToppings
                                                        .remove(finalSubItems.get(finalQ));
                                                cartState.selectedTags
                                                        .remove(finalSubItems.get(finalQ));
                                            } else {
                                                cartState.selectedToppings.set(pos, finalSubItems.get(finalQ));
                                                cartState.selectedTags.set(pos, finalSubItems.get(finalQ));
                                            }
                                        } else {
                                            cartState.selectedToppings.remove(finalSubItems.get(finalQ));
                                            cartState.selectedTags.remove(finalSubItems.get(finalQ));
                                        }
                                    }
                                }

                                // Removing any PP-flagged option resets the shared value to "0",
                                // whether or not this option's id was the one stored.
                                if (finalSubItems.get(finalQ).getIsPPItem().equals("1")) {
                                    SectionConstants.DEFAULT_VALUE = ("0");
                                    BLog.e(logTag, "currentMappingId 2 - " + SectionConstants.DEFAULT_VALUE);
                                }

                                // The count has no lower bound. It is not clamped at zero.
                                selectedCount--;
                                BLog.e(logTag, "QTY:: currentQty - " + selectedCount);

                                // Below the minimum the user is only warned and the removal still
                                // stands. Example: minQty 1 with one option selected; removing it
                                // gives selectedCount 0, which is less than 1, so the toast
                                // appears.
                                if (selectedCount < minQty) {
                                    AppUtil.showToast(activity, "Please choose minimum "
                                            + minQty + " option to continue");
                                }

                                // Re-derives tags after the cart lists have changed.
                                cartState.refreshTags();
                            }

                            // menuAddTxt and finalMenuAddTxt refer to the same view, so this
                            // restores the padding the background change may have replaced.
                            menuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                                    AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                        }
                    });

                    // A tap anywhere on the row forwards to the button through performClick, so
                    // both the cap check and the toggle logic stay in one handler.
                    checkLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuAddTxt.performClick();
                        }
                    });

                    // Called once for every row built, so a bind with n option rows calls
                    // refreshTags n times.
                    cartState.refreshTags();

                    // Rows are appended in loop order, so sub-items appear under their parent in
                    // list order.
                    custCheckLl.addView(customBoxView);
                }
            } else {

                // Flat entries also hide the holder divider, so any entry of either kind leaves it
                // hidden.
                divLl.setVisibility(View.GONE);

                // Builds the single row for an entry without sub-items, using the same layout as
                // the grouped rows.
                View customBoxView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);

                LinearLayout checkLl = customBoxView.findViewById(R.id.check_ll);
                final CheckBox toppingCheckbox = customBoxView.findViewById(R.id.topping_checkbox);
                final TextView custTxt = customBoxView.findViewById(R.id.cust_txt);
                final TextView menuAddTxt = customBoxView.findViewById(R.id.menu_add_txt);
                final ImageView addImg = customBoxView.findViewById(R.id.add_img);
                final TextView toppingPriceTxt = customBoxView.findViewById(R.id.topping_price_txt);
                final LinearLayout divLayout = customBoxView.findViewById(R.id.div_ll);

                ImageView vegNonvegImg = customBoxView.findViewById(R.id.cust_veg_nonveg);
                ImageView splVegNonvegImg = customBoxView.findViewById(R.id.cust_spl_veg_nonveg);

                // Flat rows never show the per-row title header.
                divLayout.setVisibility(View.GONE);

                // The entry's own name and price fill the row, in the same format as a sub-item
                // row.
                toppingCheckbox.setText(menuItemModelList.get(p).getItemName());

                toppingPriceTxt.setText(activity.getString(R.string.rupee_symbol) + menuItemModelList.get(p).getSp());
                custTxt.setText(menuItemModelList.get(p).getItemName());

                LinearLayout specialLl = customBoxView.findViewById(R.id.special_ll);
                checkLl.setVisibility(View.VISIBLE);
                specialLl.setVisibility(View.GONE);

                // The same one-way PP tagging as for sub-items, applied to the entry itself.
                if (!TextUtils.isEmpty(isPPItem) && isPPItem.equals("1")) {
                    menuItemModelList.get(p).setIsPPItem("1");
                }

                // Same exact-match veg marker rule as in the grouped branch.
                if (menuItemModelList.get(p).getVegNonvegBoth() != null
                        && !menuItemModelList.get(p).getVegNonvegBoth().isEmpty()) {

                    vegNonvegImg.setVisibility(View.VISIBLE);

                    if (menuItemModelList.get(p).getVegNonvegBoth().equals("veg")) {
                        vegNonvegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                    } else if (menuItemModelList.get(p).getVegNonvegBoth().equals("non-veg")) {
                        vegNonvegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                    } else {
                        vegNonvegImg.setVisibility(View.GONE);
                    }
                } else {
                    vegNonvegImg.setVisibility(View.GONE);
                }

                // Unlike sub-items, a flat entry's isItemsShown is not recomputed from cartState,
                // so the row shows whatever flag the model already carries, and selectedCount
                // counts it if it is true.
                if (!menuItemModelList.get(p).isItemsShown()) {
                    AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                    AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                    menuAddTxt.setTextColor(Color.WHITE);
                    menuAddTxt.setText("Add");
                } else {
                    AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                    AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                    menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    menuAddTxt.setText("Remove");
                    selectedCount++;
                }

                // Padding is re-applied after the background, as for grouped rows.
                menuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                        AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                final ImageView finalAddImg = addImg;
                final TextView finalMenuAddTxt = menuAddTxt;
                // Captures the entry index so each tap reads the model at that position in the
                // list.
                final int finalP = p;
                final List<MenuItemModel> finalMenuItemModelList = menuItemModelList;

                // Same add and remove flow as the grouped handler, applied to the flat entry
                // rather than a sub-item.
                menuAddTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BLog.e(logTag, "QTY:: maxQty - " + maxQty);
                        BLog.e(logTag, "QTY:: minQty - " + minQty);

                        BLog.e("CUST", "menu_add_txt onclick - " + finalMenuItemModelList.get(finalP).isItemsShown());

                        // The model flag picks the add or remove path.
                        if (!finalMenuItemModelList.get(finalP).isItemsShown()) {

                            BLog.e(logTag, "WIZ:: item added pos - " + getAdapterPosition());
                            BLog.e(logTag, "WIZ:: isPPItem - " + isPPItem);

                            // The maximum selection count is only enforced for the first section
                            if (selectedCount == maxQty && getAdapterPosition() == 0) {
                                // Same first-section cap as grouped rows. At the limit, the tap
                                // only shows the toast and changes nothing.
                                AppUtil.showToast(activity, "You can only choose "
                                        + maxQty + " option(s)");
                                return;
                            } else {

                                AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_black_24dp);

                                AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rectangle_border_app_color);

                                finalMenuAddTxt.setTextColor(
                                        activity.getResources().getColor(R.color.colorPrimary));

                                finalMenuAddTxt.setText("Remove");
                                // Marked selected before the host call, so the host sees the
                                // updated flag.
                                finalMenuItemModelList.get(finalP).setItemsShown(true);

                                // Host dispatch in the same fixed order as the grouped rows, with
                                // the same add calls for each host.
                                if (searchActivity != null) {

                                    searchActivity.updateMenuItem(finalMenuItemModelList.get(finalP));

                                    // Position 0 replaces selectedItem; other positions append to
                                    // selectedToppings and selectedTags together.
                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = finalMenuItemModelList.get(finalP);
                                    } else {
                                        cartState.selectedToppings
                                                .add(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags
                                                .add(finalMenuItemModelList.get(finalP));
                                    }
                                } else if (menuItemDetailActivity != null) {

                                    menuItemDetailActivity.selectMenuItem(finalMenuItemModelList.get(finalP));

                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = finalMenuItemModelList.get(finalP);
                                    } else {
                                        cartState.selectedToppings
                                                .add(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags
                                                .add(finalMenuItemModelList.get(finalP));
                                    }

                                } else if (selectionListener != null) {

                                    selectionListener.addMenuItem(finalMenuItemModelList.get(finalP));

                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = finalMenuItemModelList.get(finalP);
                                    } else {
                                        cartState.selectedToppings
                                                .add(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags
                                                .add(finalMenuItemModelList.get(finalP));
                                    }
                                } else if (choiceListener != null) {
                                    choiceListener.updateCartItem(finalMenuItemModelList.get(finalP));
                                    if (getAdapterPosition() == 0) { //first item
                                        cartState.selectedItem = finalMenuItemModelList.get(finalP);
                                    } else {
                                        cartState.selectedToppings
                                                .add(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags
                                                .add(finalMenuItemModelList.get(finalP));
                                    }
                                }

                                // A PP-flagged entry stores its id in the shared static value,
                                // replacing any earlier id.
                                if (finalMenuItemModelList.get(finalP).getIsPPItem().equals("1")) {
                                    SectionConstants.DEFAULT_VALUE = (finalMenuItemModelList.get(finalP).getId());
                                    BLog.e(logTag, "currentMappingId 1 - " + SectionConstants.DEFAULT_VALUE);
                                }

                                // Incremented only on a completed add, after the cap check.
                                selectedCount++;
                                BLog.e(logTag, "QTY:: currentQty - " + selectedCount);

                                // Refreshes tags after the cart change.
                                cartState.refreshTags();
                            }
                        } else {

                            BLog.e(logTag, "WIZ:: item removed pos - " + getAdapterPosition());

                            AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_outline_blank_black_24dp);

                            AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rounded_corner_app_color);

                            finalMenuAddTxt.setTextColor(Color.WHITE);
                            finalMenuAddTxt.setText("Add");

                            // Cleared before the hosts are notified of the removal.
                            finalMenuItemModelList.get(finalP).setItemsShown(false);

                            // Removal calls differ from the add calls per host, as in the grouped
                            // branch.
                            if (searchActivity != null) {

                                searchActivity.updateCartItem(finalMenuItemModelList.get(finalP));

                                if (getAdapterPosition() == 0) { //first item
                                    cartState.selectedItem = null;
                                } else {

                                    if (cartState.selectedToppings
                                            .contains(finalMenuItemModelList.get(finalP))) {

                                        int pos = cartState.selectedToppings
                                                .indexOf(finalMenuItemModelList.get(finalP));

                                        // Quantity 0 drops the entry from both lists; otherwise
                                        // the entry at the same index is overwritten in both
                                        // lists, which again relies on the two lists being
                                        // parallel.
                                        if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                            cartState.selectedToppings
                                                    .remove(finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags
                                                    .remove(finalMenuItemModelList.get(finalP));
                                        } else {
                                            cartState.selectedToppings
                                                    .set(pos, finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags
                                                    .set(pos, finalMenuItemModelList.get(finalP));
                                        }
                                    } else {
                                        cartState.selectedToppings
                                                .remove(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags
                                                .remove(finalMenuItemModelList.get(finalP));
                                    }
                                }
                            } else if (menuItemDetailActivity != null) {

                                // The item-detail host gets updateCachedItem on removal, followed
                                // by the same cart handling.
                                menuItemDetailActivity.updateCachedItem(finalMenuItemModelList.get(finalP));

                                if (getAdapterPosition() == 0) { //first item
                                    cartState.selectedItem = null;
                                } else {

                                    if (cartState.selectedToppings
                                            .contains(finalMenuItemModelList.get(finalP))) {

                                        int pos = cartState.selectedToppings
                                                .indexOf(finalMenuItemModelList.get(finalP));

                                        if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                            cartState.selectedToppings
                                                    .remove(finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags
                                                    .remove(finalMenuItemModelList.get(finalP));
                                        } else {
                                            cartState.selectedToppings
                                                    .set(pos, finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags
                                                    .set(pos, finalMenuItemModelList.get(finalP));
                                        }

                                    } else {
                                        cartState.selectedToppings
                                                .remove(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags
                                                .remove(finalMenuItemModelList.get(finalP));
                                    }
                                }
                            } else if (selectionListener != null) {

                                // The MenuDataProvider host gets updateMenuItem on removal.
                                selectionListener.updateMenuItem(finalMenuItemModelList.get(finalP));

                                if (getAdapterPosition() == 0) { //first item
                                    cartState.selectedItem = null;
                                } else {
                                    if (cartState.selectedToppings.contains(finalMenuItemModelList.get(finalP))) {
                                        int pos = cartState.selectedToppings.indexOf(finalMenuItemModelList.get(finalP));
                                        if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                            cartState.selectedToppings
                                                    .remove(finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags
                                                    .remove(finalMenuItemModelList.get(finalP));
                                        } else {
                                            cartState.selectedToppings.set(pos, finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags.set(pos, finalMenuItemModelList.get(finalP));
                                        }
                                    } else {
                                        cartState.selectedToppings.remove(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags.remove(finalMenuItemModelList.get(finalP));
                                    }
                                }
                            } else if (choiceListener != null) {

                                // The HomeFragmentV2 host is shown the item detail on removal.
                                choiceListener.showItemDetail(finalMenuItemModelList.get(finalP));

                                if (getAdapterPosition() == 0) { //first item
                                    cartState.selectedItem = null;
                                } else {
                                    if (cartState.selectedToppings.contains(finalMenuItemModelList.get(finalP))) {
                                        int pos = cartState.selectedToppings.indexOf(finalMenuItemModelList.get(finalP));
                                        if (cartState.selectedToppings.get(pos).getQuantity() == 0) {
                                            cartState.selectedToppings
                                                    .remove(finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags
                                                    .remove(finalMenuItemModelList.get(finalP));
                                        } else {
                                            cartState.selectedToppings.set(pos, finalMenuItemModelList.get(finalP));
                                            cartState.selectedTags.set(pos, finalMenuItemModelList.get(finalP));
                                        }
                                    } else {
                                        cartState.selectedToppings.remove(finalMenuItemModelList.get(finalP));
                                        cartState.selectedTags.remove(finalMenuItemModelList.get(finalP));
                                    }
                                }
                            }

                            // Resets the shared PP value to "0" on removal of any PP-flagged
                            // entry.
                            if (finalMenuItemModelList.get(finalP).getIsPPItem().equals("1")) {
                                SectionConstants.DEFAULT_VALUE = ("0");
                                BLog.e(logTag, "currentMappingId 2 - " + SectionConstants.DEFAULT_VALUE);
                            }

                            // Decremented on every removal; there is no floor at zero.
                            selectedCount--;
                            BLog.e(logTag, "QTY:: currentQty - " + selectedCount);

                            // Only a warning; for example, minQty 2 with two selected gives 1
                            // after this removal and shows the toast, but the removal is kept.
                            if (selectedCount < minQty) {
                                AppUtil.showToast(activity, "Please choose minimum "
                                        + minQty + " option to continue");
                            }

                            cartState.refreshTags();
                        }

                        menuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                                AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                    }
                });

                // Row taps forward to the button so both targets share one handler.
                checkLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuAddTxt.performClick();
                    }
                });

                // As with grouped rows, refreshTags runs once per flat row during bind.
                cartState.refreshTags();

                // Flat rows are appended in list order alongside any grouped rows.
                custCheckLl.addView(customBoxView);
            }
        }
    }

    /**
     * Constructor for the search host. It stores only searchActivity among the host references, so
     * taps notify the search screen through updateMenuItem and updateCartItem. The model list and
     * listener arguments are not kept.
     */
    public CustomizeViewHolder2(View view,
                                Activity activity,
                                List<MinMaxItemModel> minMaxItemModelList,
                                SearchActivity searchActivity,
                                SectionConstants.Listener listener, WizardFragment cartState) { //search

        super(view);

        new HashMap<String, Integer>();

        this.activity = activity;
        // Because searchActivity is checked first in the handlers, a non-null value here always
        // takes precedence.
        this.searchActivity = searchActivity;
        this.cartState = cartState;

        TextView errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        TextView selectTxt = view.findViewById(R.id.select_txt);
        LinearLayout specialCheckLl = view.findViewById(R.id.special_check_ll);
        // Same view lookups as the other constructors; the rows are built later in bindMenuItems.
        templateTitleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        custCheckLl = view.findViewById(R.id.cust_check_ll);
    }

    /**
     * Constructor for the item-detail host. It stores only menuItemDetailActivity among the host
     * references, so taps call selectMenuItem on add and updateCachedItem on remove. The model
     * list and listener arguments are not kept.
     */
    public CustomizeViewHolder2(View view,
                                Activity activity,
                                List<MinMaxItemModel> minMaxItemModelList,
                                MenuItemDetailActivity menuItemDetailActivity,
                                SectionConstants.Listener listener, WizardFragment cartState) { //item detail
        super(view);

        new HashMap<String, Integer>();

        this.activity = activity;
        // Checked second in the handlers; with searchActivity left null here, this host receives
        // the calls.
        this.menuItemDetailActivity = menuItemDetailActivity;
        this.cartState = cartState;

        TextView errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        TextView selectTxt = view.findViewById(R.id.select_txt);
        LinearLayout specialCheckLl = view.findViewById(R.id.special_check_ll);
        templateTitleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        custCheckLl = view.findViewById(R.id.cust_check_ll);
    }

    /**
     * Constructor for a HomeFragmentV2 host, stored as choiceListener. Taps call updateCartItem on
     * add and showItemDetail on remove. The model list and listener arguments are not kept.
     */
    public CustomizeViewHolder2(View view,
                                Activity activity,
                                List<MinMaxItemModel> minMaxItemModelList,
                                HomeFragmentV2 choiceListener,
                                SectionConstants.Listener listener, WizardFragment cartState) {

        super(view);

        new HashMap<String, Integer>();

        this.activity = activity;
        // Checked last in the handlers, after the three other host references, all of which stay
        // null with this constructor.
        this.choiceListener = choiceListener;
        this.cartState = cartState;

        TextView errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        TextView selectTxt = view.findViewById(R.id.select_txt);
        LinearLayout specialCheckLl = view.findViewById(R.id.special_check_ll);
        templateTitleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Same row container as in the other constructors; bindMinMaxItem must be called before
        // any option rows appear.
        custCheckLl = view.findViewById(R.id.cust_check_ll);
    }
}
