/*
 * Binds one popular-item row: name, price, description, food-type icon, customize label, and
 * either an add label or a quantity stepper. Add and plus taps pick one flow: a variant sheet when
 * variantsAvailable is "1", else a wizard sheet when the item's templates match the fragment's
 * home templates, else a direct quantity update that may open a topping sheet. Success callbacks
 * refresh the parent-child record, the stepper and the listener, and the variant and direct flows
 * append CartItemV2 entries to the static HomeActivity.cartItemsList. The static selectedMenuItem
 * is shared with the sheets: wizard paths set it before opening, other callbacks only read it.
 * Minus taps go to MinusClickListener.
 */
package com.cysara.home.holders;

import static com.cysara.activity.HomeActivity.cartItemsList;
import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.SectionConstants;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for one row; activity, listener and homeFragment are package-visible because
 * MinusClickListener and the dialog and success callbacks in this package reach them through the
 * holder.
 */
public class PopularItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used for strings, drawables and dialogs, and cast to BaseActivity to get the fragment
     * manager for every sheet, so it must be a BaseActivity or showing a sheet throws
     * ClassCastException.
     */
    Activity activity;
    private ImageView foodTypeImage;
    private TextView itemNameText;
    private TextView addText;
    private TextView priceText;
    private TextView descText;
    private TextView customizeText;
    private LinearLayout quantityLayout;
    private TextView quantityText;
    private RelativeLayout minusButton;
    private RelativeLayout plusButton;

    /**
     * Its refresh() is called after each successful quantity update, both from the listeners in
     * bind and from the minus-flow callbacks.
     */
    MenuItemViewHolder.CartRefreshListener listener;

    /**
     * Receives every quantity update and supplies the parent-child records, home templates, cart
     * count and menu items that these flows read.
     */
    HomeFragmentV2 homeFragment;

    /**
     * Chooses between the add label and the stepper. A nonzero in-memory quantity wins and is
     * shown directly; at 0 the stored cart row from DatabaseUtil decides, and a missing row or a
     * stored quantity of "0" or "" shows the add label. Example: model quantity 0 with a stored
     * row of "3" shows the stepper with "3". A null model leaves the views unchanged. It runs from
     * bind and from many asynchronous callbacks, and reads only the passed model and the database.
     */
    final void updateQuantityView(MenuItemModel menuModel) {
        if (menuModel != null) {
            if (menuModel.getQuantity() == 0) {
                CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(menuModel.getId());

                if (cartItemModel != null) {
                    // Both "0" and an empty stored quantity count as not in the cart, so the add
                    // label comes back.
                    if (cartItemModel.getQty().equals("0") || cartItemModel.getQty().isEmpty()) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else {
                        addText.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityText.setText(cartItemModel.getQty());
                    }
                } else {
                    addText.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.GONE);
                }
            } else {
                // A nonzero model quantity is trusted over the database, so the stored row is not
                // read on this path.
                addText.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                quantityText.setText(String.valueOf(menuModel.getQuantity()));
            }
        }
    }

    /**
     * Looks up the row's views once; the click listeners are attached in bind because they must
     * capture the bound item.
     */
    public PopularItemViewHolder(View itemView,
                                 Activity act,
                                 List<MenuItemModel> items,
                                 HomeFragmentV2 fragment,
                                 MenuItemViewHolder.CartRefreshListener listener
    ) {
        super(itemView);

        BLog.e("PP", "HomePopularViewHolder");
        this.activity = act;
        this.homeFragment = fragment;
        this.listener = listener;

        foodTypeImage = itemView.findViewById(R.id.food_type_img);
        itemNameText = itemView.findViewById(R.id.item_name_txt);
        addText = itemView.findViewById(R.id.menu_add_txt);
        priceText = itemView.findViewById(R.id.item_price_txt);
        TextView priceSpText = itemView.findViewById(R.id.item_price_sp_txt);
        descText = itemView.findViewById(R.id.item_desc_txt);
        customizeText = itemView.findViewById(R.id.cust_txt);
        quantityLayout = itemView.findViewById(R.id.menu_qty_ll);
        TextView minusButtonText = itemView.findViewById(R.id.quantity_minus_txt);
        quantityText = itemView.findViewById(R.id.quantity_value_edt);
        TextView plusButtonText = itemView.findViewById(R.id.quantity_plus_txt);
        minusButton = itemView.findViewById(R.id.quantity_minus);
        plusButton = itemView.findViewById(R.id.quantity_plus);
    }

    /**
     * Called on every bind, so each click listener is replaced and closes over the current item; a
     * null item leaves the row's text, views and earlier listeners as they were.
     */
    public void bind(final MenuItemModel menuItem) {
        if (menuItem != null) {
            itemNameText.setText(menuItem.getItemName());
            // The price is the rupee symbol string followed by getSp() exactly as given, with no
            // number formatting.
            priceText.setText(activity.getString(R.string.rupee_symbol) + menuItem.getSp());

            if (!TextUtils.isEmpty(menuItem.getDescription())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(menuItem.getDescription());
            } else {
                descText.setVisibility(View.GONE);
            }

            // Matches "veg" and "non-veg" ignoring case; any other value, or none, makes the icon
            // INVISIBLE rather than GONE, so the row keeps the icon's space and the layout does
            // not shift.
            if (!TextUtils.isEmpty(menuItem.getVegNonvegBoth())) {
                foodTypeImage.setVisibility(View.VISIBLE);
                if (menuItem.getVegNonvegBoth().equalsIgnoreCase("veg")) {
                    AppUtil.setCustomBackgroundDrawable(activity, foodTypeImage, R.drawable.veg_ic);
                } else if (menuItem.getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                    AppUtil.setCustomBackgroundDrawable(activity, foodTypeImage, R.drawable.non_veg_ic);
                } else {
                    foodTypeImage.setVisibility(View.INVISIBLE);
                }
            } else {
                foodTypeImage.setVisibility(View.INVISIBLE);
            }

            // The customize label shows whenever the item has a template id, whether or not that
            // id matches any home template.
            if (!TextUtils.isEmpty(menuItem.getTemplateId())) {
                customizeText.setVisibility(View.VISIBLE);
            } else {
                customizeText.setVisibility(View.GONE);
            }

            // The stepper state is set from the model and database before the listeners are
            // attached, so the row shows the right state even if no tap happens.
            updateQuantityView(menuItem);

            // Add tap. The three flows below are exclusive and checked in order: variants first,
            // then templates, then a plain add. Unlike the plus tap, none of them removes an
            // existing cart-list entry before starting.
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BLog.e("PP", "FAVOURITE ADD CLICK");

                    final MenuItemModel menuModel = menuItem;

                    BLog.e("PP", "FAVOURITE menuModel - " + menuItem.getItemName());
                    BLog.e("PP", "FAVOURITE menuModel - " + menuItem.getId());

                    BLog.e("VM", "VM:: variantsAvailable - " + menuModel.getVariantsAvailable());

                    // first check for variants
                    if (!TextUtils.isEmpty(menuModel.getVariantsAvailable()) && menuModel.getVariantsAvailable().equals("1")) {
                        // The model's quantity is set to 1 before the sheet opens and set back to
                        // 0 if the sheet is cancelled.
                        menuModel.setQuantity(1);
                        // The variant sheet receives a one-item list holding the tapped item
                        // itself, at position 0 and with the flag false, where the topping sheets
                        // further down pass the flag as true.
                        List<MenuItemModel> variants = new ArrayList<>();
                        variants.add(menuModel);
                        // Shown through the activity's fragment manager; onConfirm sends the
                        // variant chosen in the sheet, read from selectedMenuItem, and onCancel
                        // resets the tapped item.
                        ToppingBottomSheet.newInstance(menuModel,
                                0,
                                variants,
                                false,
                                homeFragment,
                                new ToppingBottomSheet.SheetListener() {
                                    @Override
                                    public void onConfirm() {
                                        BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
                                        BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                        // The quantity to send is one more than the stored row for
                                        // the selected variant, or 1 when no row is stored.
                                        // Example: a stored "2" gives 3. A stored value that is
                                        // not an integer makes parseInt throw
                                        // NumberFormatException, so stored quantities must be
                                        // numeric.
                                        CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());

                                        BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                        BLog.e("LIS", "LIS:: cm - " + cartItemModel);

                                        int calcQty = 1;
                                        if (cartItemModel != null) {
                                            calcQty = Integer.parseInt(cartItemModel.getQty()) + 1;
                                            BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                        }

                                        BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                        // Final copy of calcQty so the success callback below can
                                        // use it as the quantity of the variant's child entry.
                                        final int cartQty = calcQty;

                                        // Sends the variant's new quantity with the variant's own
                                        // parent id; the parent-child record, stepper and cart
                                        // list change only once this request succeeds.
                                        homeFragment.updateCartQuantityWithParent(
                                                selectedMenuItem,
                                                selectedMenuItem.getId(),
                                                String.valueOf(calcQty),
                                                selectedMenuItem.getParentId(),
                                                "0",
                                                new ResultCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
                                                        BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                                        // Updating ParentChild List
                                                        ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                        // The selected variant becomes the fragment's
                                                        // selected item, its parent-child record is written
                                                        // with quantity "1", and the row is redrawn from the
                                                        // variant's model, not from the tapped item.
                                                        homeFragment.selectMenuItem(selectedMenuItem);
                                                        homeFragment.showParentChild(selectedMenuItem.getId(), model);
                                                        updateQuantityView(selectedMenuItem);
                                                        listener.refresh();

                                                        homeFragment.getCartCount();

                                                        // Builds a three-level entry: the tapped item at
                                                        // quantity "1", holding the variant at cartQty,
                                                        // holding one inner entry per cart-count index.
                                                        // Example: cart count 2 with menu items A, B, C
                                                        // gives inner entries A and B, each at "1". With
                                                        // count above 0 but no menu items nothing is
                                                        // appended; with count 0 the variant gets an empty
                                                        // inner list.
                                                        if (homeFragment.getCartCount() > 0) {
                                                            List<MenuItemModel> toppingList = homeFragment.getMenuItems();
                                                            if (toppingList != null && toppingList.size() > 0) {
                                                                List<CartItemV2> innerChildItemList = new ArrayList<>();

                                                                // Takes ids from getMenuItems() by position, from
                                                                // index 0 up to getCartCount(), in list order.
                                                                for (int j = 0; j < homeFragment.getCartCount(); j++) {
                                                                    innerChildItemList.add(new CartItemV2(toppingList.get(j).getId(),
                                                                            "1",
                                                                            "0",
                                                                            null));
                                                                }

                                                                // The home screen is refreshed before the new entry
                                                                // is added to the cart list.
                                                                homeFragment.refreshHomeScreen();

                                                                List<CartItemV2> childItemList = new ArrayList<>();
                                                                childItemList.add(new CartItemV2(selectedMenuItem.getId(),
                                                                        String.valueOf(cartQty),
                                                                        "0",
                                                                        innerChildItemList));

                                                                HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuModel.getId(),
                                                                        "1",
                                                                        "0",
                                                                        childItemList));
                                                            }
                                                        } else {
                                                            List<CartItemV2> childItemList = new ArrayList<>();
                                                            childItemList.add(new CartItemV2(selectedMenuItem.getId(),
                                                                    String.valueOf(cartQty),
                                                                    "0",
                                                                    new ArrayList<>()));

                                                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuModel.getId(),
                                                                    "1",
                                                                    "0",
                                                                    childItemList));
                                                        }
                                                    }

                                                    // A failed update changes nothing here; the tapped
                                                    // item keeps the quantity 1 that was set before the
                                                    // sheet opened.
                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                }
                                        );
                                    }

                                    @Override
                                    public void onCancel() {
                                        menuModel.setQuantity(0);
                                    }
                                }
                        ).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else {
                        // Template flow: for each template with an id, collects the menu items
                        // HomeTemplateUtil finds among the home templates. Only whether anything
                        // was found decides if the wizard opens; the wizard builds its own list
                        // through getWizardList.
                        if (menuModel.getTemplates() != null && !menuModel.getTemplates().isEmpty()) {
                            ArrayList<MinMaxItemModel> templateItemList = new ArrayList<>();
                            List<MenuItemModel> templateList = new ArrayList<>();

                            for (int i = 0; i < menuModel.getTemplates().size(); i++) {
                                // With no home templates, or no template id that resolves to
                                // items, templateList stays empty and this tap ends without
                                // sending any update or touching the cart list.
                                if (homeFragment.getHomeTemplates() != null && homeFragment.getHomeTemplates().size() > 0 && !TextUtils.isEmpty(menuModel.getTemplates().get(i).getTemplateId())) {
                                    MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                                    // Copies the template's quantity limits, PP flag and topping
                                    // PP value into the model built for this template.
                                    minMaxItemModel.setMaxQty(menuModel.getTemplates().get(i).getMaxQty());
                                    minMaxItemModel.setMinQty(menuModel.getTemplates().get(i).getMinQty());
                                    minMaxItemModel.setIsPPItem(menuModel.getTemplates().get(i).getIsPPItem());
                                    minMaxItemModel.setToppingPP(menuModel.getTemplates().get(i).getToppingPP());

                                    List<MenuItemModel> tempList1 = HomeTemplateUtil.getTemplateIfExists(menuModel.getTemplates().get(i).getTemplateId(), homeFragment.getHomeTemplates());
                                    if (tempList1 == null || tempList1.isEmpty()) {
                                        continue;
                                    }
                                    minMaxItemModel.setMenuItemModelList(tempList1);
                                    // The section title comes from the first matched template
                                    // item; templates with no match are skipped above.
                                    minMaxItemModel.setSectionTitle(tempList1.get(0).getSectionName());
                                    templateItemList.add(minMaxItemModel);

                                    // Common list for showing wizard item
                                    templateList.addAll(HomeTemplateUtil.getTemplateIfExists(menuModel.getTemplates().get(i).getTemplateId(), homeFragment.getHomeTemplates()));
                                }
                            }

                            BLog.e("HM", "TEMPV2 - " + templateList.size());

                            if (!templateList.isEmpty()) {
                                // The static selectedMenuItem must be set before the wizard opens,
                                // because its callbacks below read that static value rather than
                                // the captured menuModel.
                                selectedMenuItem = menuModel;
                                // The entries already in the cart list when the wizard opens are
                                // not this wizard's to drop.
                                final int entriesBefore = cartItemsList.getItems().size();

                                // The wizard receives the item's templates resolved by
                                // getWizardList, the item name and id; its listener's onSuccess
                                // sends the item and its toppings, and onFailure cleans the cart
                                // list.
                                WizardSheetFragment.newInstance(
                                        HomeTemplateUtil.getWizardList(menuModel.getTemplates(), homeFragment.getHomeTemplates()),
                                        menuModel.getItemName(),
                                        homeFragment,
                                        menuModel.getId(),
                                        new SectionConstants.Listener() {
                                            @Override
                                            public void onSuccess() {
                                                // Same quantity rule as the variant flow: one above
                                                // the stored row for selectedMenuItem, or 1.
                                                // Example: no stored row sends "1", a stored "4"
                                                // sends "5".
                                                CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                                int calcQty = 1;
                                                if (cartItemModel != null) {
                                                    calcQty = Integer.parseInt(cartItemModel.getQty()) + 1;
                                                    BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                                }

                                                homeFragment.updateCartQuantityWithParent(
                                                        selectedMenuItem,
                                                        selectedMenuItem.getId(),
                                                        String.valueOf(calcQty),
                                                        selectedMenuItem.getParentId(),
                                                        "0",
                                                        new ResultCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                // Updating ParentChild List
                                                                ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                                // After the item's update succeeds, it becomes the
                                                                // selected item, its parent-child record is written
                                                                // with "1", and the row and listener are refreshed
                                                                // before any topping update starts.
                                                                homeFragment.selectMenuItem(selectedMenuItem);
                                                                homeFragment.showParentChild(selectedMenuItem.getId(), model);
                                                                updateQuantityView(selectedMenuItem);
                                                                listener.refresh();

                                                                // update the topping items below
                                                                int[] totalLoopCount = {homeFragment.getCartCount()};

                                                                BLog.e("HM", "QTY:: totalLoopCount - " + 1);

                                                                // totalLoopCount is a one-element array so the
                                                                // anonymous callbacks can decrement it; it starts at
                                                                // the cart count, and the home screen is refreshed
                                                                // when it reaches 0, that is only after that many
                                                                // topping updates have succeeded. Example: a count
                                                                // of 3 refreshes after the third success, and if one
                                                                // of the three fails the refresh does not happen.
                                                                int cartItemsCount = homeFragment.getCartCount();

                                                                if (cartItemsCount > 0) {
                                                                    // The topping items are the fragment's menu items,
                                                                    // taken in list order.
                                                                    List<MenuItemModel> toppingList = homeFragment.getMenuItems();

                                                                    BLog.e("HM", "QTY:: toppingList - " + toppingList.size());

                                                                    if (toppingList != null && toppingList.size() > 0) {
                                                                        List<CartItemV2> innerChildItemList = new ArrayList<>();

                                                                        // Each topping is sent at quantity "1"; a topping
                                                                        // whose isPPItem is "1" goes with parent "0", any
                                                                        // other with selectedMenuItem's id as parent.
                                                                        // Example: toppings P with isPPItem "1" and Q with
                                                                        // "0" are sent with parents "0" and the item id.
                                                                        // isPPItem must not be null here.
                                                                        for (int j = 0; j < homeFragment.getCartCount(); j++) {
                                                                            BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                            BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                            BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());

                                                                            // The loop variable is not effectively final, so the
                                                                            // index is copied into a local the callback can
                                                                            // capture.
                                                                            int finalJ = j;
                                                                            homeFragment.updateCartQuantityWithParent(
                                                                                    toppingList.get(j),
                                                                                    toppingList.get(j).getId(),
                                                                                    "1",
                                                                                    "",
                                                                                    toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                                                                                    new ResultCallback() {
                                                                                        @Override
                                                                                        public void onSuccess() {
                                                                                            // Each topping's parent-child record is keyed by the
                                                                                            // topping's id and takes selectedMenuItem's parent
                                                                                            // id and current quantity.
                                                                                            ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                            homeFragment.selectMenuItem(selectedMenuItem);
                                                                                            homeFragment.showParentChild(toppingList.get(finalJ).getId(), model);
                                                                                            updateQuantityView(selectedMenuItem);
                                                                                            listener.refresh();

                                                                                            if (!toppingList.get(finalJ).getIsPPItem().equals("1")) {
                                                                                                toppingList.get(finalJ).getMappingIdV2();
                                                                                            }

                                                                                            innerChildItemList.add(new CartItemV2(toppingList.get(finalJ).getId(),
                                                                                                    "1",
                                                                                                    "0",
                                                                                                    null));

                                                                                            totalLoopCount[0] = totalLoopCount[0] - 1;
                                                                                            if (totalLoopCount[0] == 0) {
                                                                                                homeFragment.refreshHomeScreen();
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure() {

                                                                                        }
                                                                                    }
                                                                            );
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure() {

                                                            }
                                                        }
                                                );
                                            }

                                            @Override
                                            public void onFailure() {
                                                // Drop an entry the unfinished wizard put in the cart list; an
                                                // earlier entry for the item stays
                                                if (cartItemsList != null && !cartItemsList.getItems().isEmpty()) {
                                                    cartItemsList.getItems();

                                                    // Scanning starts at entriesBefore, so only entries
                                                    // appended after the wizard opened are candidates.
                                                    // Example: with 4 entries before, a match at index 4
                                                    // is removed while one at index 1 is kept. Returning
                                                    // right after the removal stops the loop before it
                                                    // reads shifted indices.
                                                    for (int i = entriesBefore; i < cartItemsList.getItems().size(); i++) {
                                                        if (cartItemsList.getItems().get(i).getItemId().equals(menuModel.getId())) {
                                                            cartItemsList.getItems().remove(cartItemsList.getItems().get(i));
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                ).show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                            }
                        } else {
                            // Plain add: quantity 1 is set and sent through
                            // updateCartQuantityWithMapping with both trailing arguments "0"; the
                            // cart list is not touched before the update.
                            menuModel.setQuantity(1);

                            // Final alias used by the nested callbacks; it refers to the same
                            // object as menuModel.
                            final MenuItemModel updateQuantityMenuModel = menuModel;

                            homeFragment.updateCartQuantityWithMapping(
                                    menuModel,
                                    menuModel.getId(),
                                    String.valueOf(menuModel.getQuantity()),
                                    "",
                                    "0",
                                    "0",
                                    new ResultCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The item's parent-child record starts at "1", the
                                            // quantity just sent.
                                            ParentChildModel model = new ParentChildModel(updateQuantityMenuModel.getParentId(), "1");
                                            homeFragment.selectMenuItem(updateQuantityMenuModel);

                                            homeFragment.showParentChild(updateQuantityMenuModel.getId(), model);
                                            updateQuantityView(updateQuantityMenuModel);
                                            listener.refresh();

                                            // A topping sheet follows only when the item's own
                                            // template id resolves against the home templates;
                                            // otherwise a plain entry is appended. If the id is
                                            // set but resolves to nothing, neither happens and no
                                            // cart-list entry is appended.
                                            if (homeFragment.getHomeTemplates() != null && homeFragment.getHomeTemplates().size() > 0 && !TextUtils.isEmpty(updateQuantityMenuModel.getTemplateId())) {
                                                List<MenuItemModel> tempList = HomeTemplateUtil.getTemplateIfExists(updateQuantityMenuModel.getTemplateId(), homeFragment.getHomeTemplates());

                                                if (tempList != null && !tempList.isEmpty()) {
                                                    // The topping sheet gets the resolved template items
                                                    // and the flag true, rather than the variant sheet's
                                                    // one-item list and false.
                                                    DialogFragment newFragment = ToppingBottomSheet.newInstance(updateQuantityMenuModel, 0, tempList, true, homeFragment,
                                                            new ToppingBottomSheet.SheetListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                                                    CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());

                                                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                                                    BLog.e("LIS", "LIS:: cm - " + cartItemModel);

                                                                    int calcQty = 1;
                                                                    if (cartItemModel != null) {
                                                                        calcQty = Integer.parseInt(cartItemModel.getQty()) + 1;
                                                                        BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                                                    }

                                                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                                                    // update the topping items below
                                                                    int[] totalLoopCount = {homeFragment.getCartCount()};

                                                                    // Toppings are sent at the item's quantity, 1 in
                                                                    // this flow, each with selectedMenuItem's id as
                                                                    // parent and without a PP check; the same
                                                                    // one-element countdown refreshes the home screen
                                                                    // once every topping update has succeeded.
                                                                    if (homeFragment.getCartCount() > 0) {
                                                                        List<MenuItemModel> toppingList = homeFragment.getMenuItems();
                                                                        if (toppingList != null && toppingList.size() > 0) {
                                                                            List<CartItemV2> innerChildItemList = new ArrayList<>();

                                                                            for (int j = 0; j < homeFragment.getCartCount(); j++) {
                                                                                int finalJ = j;
                                                                                homeFragment.updateCartQuantityWithParent(
                                                                                        toppingList.get(j),
                                                                                        toppingList.get(j).getId(),
                                                                                        String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                                        "",
                                                                                        selectedMenuItem.getId(),
                                                                                        new ResultCallback() {
                                                                                            @Override
                                                                                            public void onSuccess() {
                                                                                                ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                                homeFragment.selectMenuItem(selectedMenuItem);
                                                                                                homeFragment.showParentChild(toppingList.get(finalJ).getId(), model);
                                                                                                updateQuantityView(selectedMenuItem);
                                                                                                listener.refresh();

                                                                                                // Each topping's child entry takes
                                                                                                // selectedMenuItem's quantity at the time its
                                                                                                // callback runs.
                                                                                                innerChildItemList.add(new CartItemV2(toppingList.get(finalJ).getId(),
                                                                                                        String.valueOf(selectedMenuItem.getQuantity()),
                                                                                                        "0",
                                                                                                        null));

                                                                                                totalLoopCount[0] = totalLoopCount[0] - 1;
                                                                                                if (totalLoopCount[0] == 0) {
                                                                                                    homeFragment.refreshHomeScreen();
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                            }
                                                                                        }
                                                                                );
                                                                            }

                                                                            // The entry is appended right after the requests are
                                                                            // sent, holding innerChildItemList, which the
                                                                            // callbacks fill as each topping update succeeds;
                                                                            // its children therefore appear after the entry is
                                                                            // already in the cart list.
                                                                            cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                                                    String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                                    "0",
                                                                                    innerChildItemList));
                                                                        }
                                                                    } else {
                                                                        // With cart count 0 the entry has no children; with
                                                                        // a positive count but no menu items, no entry is
                                                                        // appended at all.
                                                                        cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                                                String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                                "0",
                                                                                null));
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    // Cancelling the sheet still keeps the item, already
                                                                    // sent at quantity 1, and appends it without
                                                                    // toppings.
                                                                    cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                                            String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                            "0",
                                                                            null));
                                                                }
                                                            });
                                                    // Back presses and outside touches do not dismiss
                                                    // the sheet, so it closes through its own confirm or
                                                    // cancel and one of the two callbacks above runs.
                                                    newFragment.setCancelable(false);
                                                    newFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "tag3");
                                                }

                                            } else {
                                                // No matching home template for this item, so the
                                                // entry goes straight into the cart list at the sent
                                                // quantity.
                                                cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                        String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                        "0",
                                                        null));
                                            }
                                        }

                                        // A failed update leaves the cart list and the row
                                        // untouched, while the item's model keeps quantity 1.
                                        @Override
                                        public void onFailure() {

                                        }
                                    }
                            );
                        }
                    }
                }
            });

            // Plus tap. The item's first cart-list entry is taken out before any flow starts; the
            // variant and direct flows append a fresh entry on success, and the variant cancel and
            // the wizard failure put the removed one back.
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MenuItemModel menuModel = menuItem;

                    // Held in a one-element array so the sheet callbacks can reach the removed
                    // entry later; it stays null when the item had no entry.
                    final CartItemV2[] removedEntry = {null};
                    if (cartItemsList != null && !cartItemsList.getItems().isEmpty()) {
                        cartItemsList.getItems();

                        // Only the first entry with this item id is removed, and breaking right
                        // after the removal avoids reading shifted indices.
                        for (int i = 0; i < cartItemsList.getItems().size(); i++) {
                            if (cartItemsList.getItems().get(i).getItemId().equals(menuModel.getId())) {
                                removedEntry[0] = cartItemsList.getItems().get(i);
                                cartItemsList.getItems().remove(cartItemsList.getItems().get(i));
                                break;
                            }
                        }
                    }

                    // first check for variants
                    if (!TextUtils.isEmpty(menuModel.getVariantsAvailable()) && menuModel.getVariantsAvailable().equals("1")) {
                        // Next quantity: the parent-child record's quantity if one exists, else
                        // the model's, plus 1 up to 50. Example: "49" gives 50, while "50" leaves
                        // the model's quantity as it was. In this variant flow the value only goes
                        // onto the model; the quantity sent is worked out from the stored row in
                        // onConfirm.
                        ParentChildModel pModel = homeFragment.getParentChild(menuModel.getId());

                        if (pModel != null) {
                            // The record's quantity must be a numeric string, or parseInt throws
                            // NumberFormatException before any sheet opens.
                            int qty = Integer.parseInt(pModel.getQty());
                            if (qty < 50) {
                                menuModel.setQuantity(qty + 1);
                            }
                        } else {
                            if (menuModel.getQuantity() < 50) {
                                menuModel.setQuantity(menuModel.getQuantity() + 1);
                            }
                        }

                        // Same one-item variant sheet as the add tap, with the tapped item at
                        // position 0 and the flag false.
                        List<MenuItemModel> variants = new ArrayList<>();
                        variants.add(menuModel);
                        ToppingBottomSheet.newInstance(menuModel,
                                0,
                                variants,
                                false,
                                homeFragment,
                                new ToppingBottomSheet.SheetListener() {
                                    @Override
                                    public void onConfirm() {
                                        BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
                                        BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                        // Same rule as the add tap: the sent quantity is one above
                                        // the selected variant's stored row, or 1, independent of
                                        // the capped model quantity set above.
                                        CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());

                                        BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                        BLog.e("LIS", "LIS:: cm - " + cartItemModel);

                                        int calcQty = 1;
                                        if (cartItemModel != null) {
                                            calcQty = Integer.parseInt(cartItemModel.getQty()) + 1;
                                            BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                        }

                                        BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                        final int cartQty = calcQty;

                                        homeFragment.updateCartQuantityWithParent(
                                                selectedMenuItem,
                                                selectedMenuItem.getId(),
                                                String.valueOf(calcQty),
                                                selectedMenuItem.getParentId(),
                                                "0",
                                                new ResultCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
                                                        BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                                        // Updating ParentChild List
                                                        ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                        homeFragment.selectMenuItem(selectedMenuItem);
                                                        homeFragment.showParentChild(selectedMenuItem.getId(), model);
                                                        updateQuantityView(selectedMenuItem);
                                                        listener.refresh();

                                                        homeFragment.getCartCount();

                                                        // Builds the same three-level entry as the add tap,
                                                        // which takes the place of the entry removed at the
                                                        // start of this tap.
                                                        if (homeFragment.getCartCount() > 0) {
                                                            List<MenuItemModel> toppingList = homeFragment.getMenuItems();
                                                            if (toppingList != null && toppingList.size() > 0) {
                                                                List<CartItemV2> innerChildItemList = new ArrayList<>();

                                                                for (int j = 0; j < homeFragment.getCartCount(); j++) {
                                                                    innerChildItemList.add(new CartItemV2(toppingList.get(j).getId(),
                                                                            "1",
                                                                            "0",
                                                                            null));
                                                                }

                                                                // As in the add tap, the home screen is refreshed
                                                                // before the entry is appended.
                                                                homeFragment.refreshHomeScreen();

                                                                List<CartItemV2> childItemList = new ArrayList<>();
                                                                childItemList.add(new CartItemV2(selectedMenuItem.getId(),
                                                                        String.valueOf(cartQty),
                                                                        "0",
                                                                        innerChildItemList));

                                                                HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuModel.getId(),
                                                                        "1",
                                                                        "0",
                                                                        childItemList));
                                                            }
                                                        } else {
                                                            List<CartItemV2> childItemList = new ArrayList<>();
                                                            childItemList.add(new CartItemV2(selectedMenuItem.getId(),
                                                                    String.valueOf(cartQty),
                                                                    "0",
                                                                    new ArrayList<>()));

                                                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuModel.getId(),
                                                                    "1",
                                                                    "0",
                                                                    childItemList));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                }
                                        );
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancel puts the removed entry back by appending it, so
                                        // it moves to the end of the cart list; when nothing was
                                        // removed the list is left as it is.
                                        if (removedEntry[0] != null) {
                                            cartItemsList.getItems().add(removedEntry[0]);
                                        }
                                    }
                                }
                        ).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else {
                        // Same template collection as the add tap, except that toppingPP is not
                        // copied into the models here.
                        if (menuModel.getTemplates() != null && !menuModel.getTemplates().isEmpty()) {
                            ArrayList<MinMaxItemModel> templateItemList = new ArrayList<>();
                            List<MenuItemModel> templateList = new ArrayList<>();

                            for (int i = 0; i < menuModel.getTemplates().size(); i++) {

                                if (homeFragment.getHomeTemplates() != null && homeFragment.getHomeTemplates().size() > 0 && !TextUtils.isEmpty(menuModel.getTemplates().get(i).getTemplateId())) {
                                    MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                                    minMaxItemModel.setMaxQty(menuModel.getTemplates().get(i).getMaxQty());
                                    minMaxItemModel.setMinQty(menuModel.getTemplates().get(i).getMinQty());
                                    minMaxItemModel.setIsPPItem(menuModel.getTemplates().get(i).getIsPPItem());

                                    List<MenuItemModel> tempList1 = HomeTemplateUtil.getTemplateIfExists(menuModel.getTemplates().get(i).getTemplateId(), homeFragment.getHomeTemplates());
                                    if (tempList1 == null || tempList1.isEmpty()) {
                                        continue;
                                    }
                                    minMaxItemModel.setMenuItemModelList(tempList1);
                                    minMaxItemModel.setSectionTitle(tempList1.get(0).getSectionName());
                                    templateItemList.add(minMaxItemModel);

                                    // Common list for showing wizard item
                                    templateList.addAll(HomeTemplateUtil.getTemplateIfExists(menuModel.getTemplates().get(i).getTemplateId(), homeFragment.getHomeTemplates()));
                                }
                            }

                            // Unlike the add tap, no entriesBefore mark is taken before the wizard
                            // opens.
                            if (!templateList.isEmpty()) {
                                // Set before the wizard opens because its callbacks read the
                                // static value, not the captured menuModel.
                                selectedMenuItem = menuModel;

                                WizardSheetFragment.newInstance(
                                        HomeTemplateUtil.getWizardList(menuModel.getTemplates(), homeFragment.getHomeTemplates()),
                                        menuModel.getItemName(),
                                        homeFragment,
                                        menuModel.getId(),
                                        new SectionConstants.Listener() {
                                            @Override
                                            public void onSuccess() {
                                                CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                                int calcQty = 1;
                                                if (cartItemModel != null) {
                                                    calcQty = Integer.parseInt(cartItemModel.getQty()) + 1;
                                                    BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                                }

                                                // Sent with the selected item's parent id and one
                                                // above its stored quantity, as in the add tap's
                                                // wizard flow.
                                                homeFragment.updateCartQuantityWithParent(
                                                        selectedMenuItem,
                                                        selectedMenuItem.getId(),
                                                        String.valueOf(calcQty),
                                                        selectedMenuItem.getParentId(),
                                                        "0",
                                                        new ResultCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                // Updating ParentChild List
                                                                ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                                homeFragment.selectMenuItem(selectedMenuItem);
                                                                homeFragment.showParentChild(selectedMenuItem.getId(), model);
                                                                updateQuantityView(selectedMenuItem);
                                                                listener.refresh();

                                                                // update the topping items below
                                                                int[] totalLoopCount = {homeFragment.getCartCount()};

                                                                BLog.e("HM", "QTY:: totalLoopCount - " + 1);

                                                                // Same countdown as the add tap's wizard flow:
                                                                // refreshHomeScreen runs once the cart count's worth
                                                                // of topping updates have all succeeded.
                                                                int cartItemsCount = homeFragment.getCartCount();

                                                                if (cartItemsCount > 0) {
                                                                    List<MenuItemModel> toppingList = homeFragment.getMenuItems();

                                                                    BLog.e("HM", "QTY:: toppingList - " + toppingList.size());

                                                                    if (toppingList != null && toppingList.size() > 0) {
                                                                        List<CartItemV2> innerChildItemList = new ArrayList<>();

                                                                        for (int j = 0; j < homeFragment.getCartCount(); j++) {
                                                                            BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                            BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                            BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());

                                                                            int finalJ = j;
                                                                            // Toppings go at "1"; those with isPPItem "1" get
                                                                            // parent "0", the rest selectedMenuItem's id,
                                                                            // exactly as in the add tap's wizard flow.
                                                                            homeFragment.updateCartQuantityWithParent(
                                                                                    toppingList.get(j),
                                                                                    toppingList.get(j).getId(),
                                                                                    "1",
                                                                                    "",
                                                                                    toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                                                                                    new ResultCallback() {
                                                                                        @Override
                                                                                        public void onSuccess() {
                                                                                            ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                            homeFragment.selectMenuItem(selectedMenuItem);
                                                                                            homeFragment.showParentChild(toppingList.get(finalJ).getId(), model);
                                                                                            updateQuantityView(selectedMenuItem);
                                                                                            listener.refresh();

                                                                                            if (!toppingList.get(finalJ).getIsPPItem().equals("1")) {
                                                                                                toppingList.get(finalJ).getMappingIdV2();
                                                                                            }

                                                                                            innerChildItemList.add(new CartItemV2(toppingList.get(finalJ).getId(),
                                                                                                    "1",
                                                                                                    "0",
                                                                                                    null));

                                                                                            totalLoopCount[0] = totalLoopCount[0] - 1;
                                                                                            if (totalLoopCount[0] == 0) {
                                                                                                homeFragment.refreshHomeScreen();
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure() {

                                                                                        }
                                                                                    }
                                                                            );
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure() {

                                                            }
                                                        }
                                                );
                                            }

                                            // An unfinished wizard puts back the entry removed
                                            // above.
                                            @Override
                                            public void onFailure() {
                                                if (removedEntry[0] != null) {
                                                    cartItemsList.getItems().add(removedEntry[0]);
                                                }
                                            }
                                        }
                                ).show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                            }
                        } else {
                            // Direct increment: the next quantity comes from the parent-child
                            // record or the model, plus 1 up to 50, and is sent through
                            // updateCartQuantityWithParent rather than the mapping call the add
                            // tap uses. Example: model quantity 3 with no record sends "4".
                            ParentChildModel pModel = homeFragment.getParentChild(menuModel.getId());

                            if (pModel != null) {
                                int qty = Integer.parseInt(pModel.getQty());
                                if (qty < 50) {
                                    menuModel.setQuantity(qty + 1);
                                }
                            } else {
                                if (menuModel.getQuantity() < 50) {
                                    menuModel.setQuantity(menuModel.getQuantity() + 1);
                                }
                            }

                            // Final alias for the nested callbacks; it refers to the same object
                            // as menuModel.
                            final MenuItemModel updateQuantityMenuModel = menuModel;

                            homeFragment.updateCartQuantityWithParent(
                                    menuModel,
                                    menuModel.getId(),
                                    String.valueOf(menuModel.getQuantity()),
                                    "",
                                    "0",
                                    new ResultCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Here the parent-child record gets the real new
                                            // quantity, where the add tap writes "1".
                                            ParentChildModel model = new ParentChildModel(updateQuantityMenuModel.getParentId(), String.valueOf(updateQuantityMenuModel.getQuantity()));
                                            homeFragment.selectMenuItem(updateQuantityMenuModel);

                                            homeFragment.showParentChild(updateQuantityMenuModel.getId(), model);
                                            updateQuantityView(updateQuantityMenuModel);
                                            listener.refresh();

                                            if (homeFragment.getHomeTemplates() != null && homeFragment.getHomeTemplates().size() > 0 && !TextUtils.isEmpty(updateQuantityMenuModel.getTemplateId())) {
                                                // Topping items come from getTemplateWithSections
                                                // here, where the add tap uses getTemplateIfExists;
                                                // as there, a set but unresolved template id appends
                                                // no entry.
                                                List<MenuItemModel> tempList = HomeTemplateUtil.getTemplateWithSections(updateQuantityMenuModel.getTemplateId(), homeFragment.getHomeTemplates());

                                                if (tempList != null && !tempList.isEmpty()) {
                                                    DialogFragment newFragment = ToppingBottomSheet.newInstance(updateQuantityMenuModel, 0, tempList, true, homeFragment,
                                                            new ToppingBottomSheet.SheetListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() + "    id = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                                                    // calcQty, one above the selected item's stored row
                                                                    // or 1, becomes the quantity of the entry appended
                                                                    // below whenever the cart count is above 0.
                                                                    CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());

                                                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                                                    BLog.e("LIS", "LIS:: cm - " + cartItemModel);

                                                                    int calcQty = 1;
                                                                    if (cartItemModel != null) {
                                                                        calcQty = Integer.parseInt(cartItemModel.getQty()) + 1;
                                                                        BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                                                    }

                                                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                                                    // update the topping items below
                                                                    int[] totalLoopCount = {homeFragment.getCartCount()};

                                                                    if (homeFragment.getCartCount() > 0) {
                                                                        List<MenuItemModel> toppingList = homeFragment.getMenuItems();
                                                                        if (toppingList != null && toppingList.size() > 0) {
                                                                            List<CartItemV2> innerChildItemList = new ArrayList<>();

                                                                            for (int j = 0; j < homeFragment.getCartCount(); j++) {
                                                                                int finalJ = j;
                                                                                // Each topping is sent at the item's new quantity
                                                                                // with selectedMenuItem's id as parent, without the
                                                                                // PP check the wizard flows use. Example: a plus
                                                                                // from 2 to 3 sends every topping at "3".
                                                                                homeFragment.updateCartQuantityWithParent(
                                                                                        toppingList.get(j),
                                                                                        toppingList.get(j).getId(),
                                                                                        String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                                        "",
                                                                                        selectedMenuItem.getId(),
                                                                                        new ResultCallback() {
                                                                                            @Override
                                                                                            public void onSuccess() {
                                                                                                ParentChildModel model = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                                homeFragment.selectMenuItem(selectedMenuItem);
                                                                                                homeFragment.showParentChild(toppingList.get(finalJ).getId(), model);
                                                                                                updateQuantityView(selectedMenuItem);
                                                                                                listener.refresh();

                                                                                                innerChildItemList.add(new CartItemV2(toppingList.get(finalJ).getId(),
                                                                                                        String.valueOf(selectedMenuItem.getQuantity()),
                                                                                                        "0",
                                                                                                        null));

                                                                                                // The same countdown refreshes the home screen only
                                                                                                // after every topping update has succeeded.
                                                                                                totalLoopCount[0] = totalLoopCount[0] - 1;
                                                                                                if (totalLoopCount[0] == 0) {
                                                                                                    homeFragment.refreshHomeScreen();
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                            }
                                                                                        }
                                                                                );
                                                                            }

                                                                            // Unlike the add tap, this entry is keyed by
                                                                            // selectedMenuItem's id with calcQty, and its child
                                                                            // list fills in as the topping callbacks succeed.
                                                                            cartItemsList.getItems().add(new CartItemV2(selectedMenuItem.getId(),
                                                                                    String.valueOf(calcQty),
                                                                                    "0",
                                                                                    innerChildItemList));
                                                                        } else {
                                                                            // Cart count above 0 but no menu items: the entry is
                                                                            // still appended, without children.
                                                                            cartItemsList.getItems().add(new CartItemV2(selectedMenuItem.getId(),
                                                                                    String.valueOf(calcQty),
                                                                                    "0",
                                                                                    null));
                                                                        }
                                                                    } else {
                                                                        // Cart count 0: the entry uses the tapped item's id
                                                                        // and its new quantity.
                                                                        cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                                                String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                                "0",
                                                                                null));
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    // Cancel appends the tapped item at its new quantity
                                                                    // without toppings.
                                                                    cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                                            String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                                            "0",
                                                                            null));
                                                                }
                                                            });
                                                    // Back presses and outside touches cannot dismiss
                                                    // this sheet.
                                                    newFragment.setCancelable(false);
                                                    newFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                                                }

                                            } else {
                                                // No matching home template: a plain entry at the
                                                // new quantity takes the place of the one removed at
                                                // the start of the tap.
                                                cartItemsList.getItems().add(new CartItemV2(updateQuantityMenuModel.getId(),
                                                        String.valueOf(updateQuantityMenuModel.getQuantity()),
                                                        "0",
                                                        null));
                                            }
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    }
                            );
                        }
                    }
                }
            });

            // A new MinusClickListener per bind holds this holder and the bound item; its variant
            // dialog, decrement and success callbacks all work through this holder's fields.
            minusButton.setOnClickListener(new MinusClickListener(this, menuItem));
        }
    }
}
