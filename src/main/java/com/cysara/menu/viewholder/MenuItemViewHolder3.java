package com.cysara.menu.viewholder;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.CartFragment;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.SectionConstants;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder for a menu item row with price display and add / remove quantity controls.
 */
public class MenuItemViewHolder3 extends RecyclerView.ViewHolder {
    /**
     * Called after every successful cart write made from this row so the surrounding menu list
     * redraws with the new counts.
     */
    CartRefreshListener menuRefresher;
    Activity activity;
    /**
     * Cart gateway for this row: parent-child records, cart writes, loaded home templates, cart
     * count and item list, and home refresh all go through it. bind itself reads getHomeTemplates
     * from it for some items, so it must be non-null whenever such an item is bound.
     */
    HomeFragmentV2 cartRepository;
    /**
     * May be null; each use below is guarded. Its onResume is called directly after cart changes
     * so the cart screen re-reads its contents.
     */
    CartFragment cartChangeListener;
    private final ImageView itemImage;
    private final LinearLayout itemLayout;
    private final TextView headerText;
    private final TextView itemNameText;
    private final TextView descriptionText;
    private final TextView priceText;
    private final TextView spPriceText;
    private final ImageView foodTypeImage;
    private final TextView aiText;
    private final TextView addText;
    private final LinearLayout quantityLayout;
    private final TextView quantityValueText;
    private final RelativeLayout minusLayout;
    private final RelativeLayout plusLayout;
    private final LinearLayout priceLayout;
    private final TextView customizeText;
    /**
     * Read on every bind to get the current business, whose AI flag decides the AI marker;
     * getCurrentBusiness must return a business for bind to complete.
     */
    private UenPreferences preferences;

    public MenuItemViewHolder3(View view, Activity activity,
                               List<MenuItemModel> toppingList,
                               HomeFragmentV2 cartRepository,
                               CartFragment cartUpdate,
                               CartRefreshListener menuRefresher
    ) {
        super(view);
        this.activity = activity;
        this.cartRepository = cartRepository;
        this.cartChangeListener = cartUpdate;
        this.menuRefresher = menuRefresher;
        // One preferences helper per holder, built from the hosting activity.
        preferences = new UenPreferences(activity);

        priceLayout = view.findViewById(R.id.price_ll);
        aiText = view.findViewById(R.id.ai_txt);
        itemImage = view.findViewById(R.id.item_img);
        itemLayout = view.findViewById(R.id.item_ll);
        headerText = (TextView) view
                .findViewById(R.id.item_header_txt);
        foodTypeImage = (ImageView) view
                .findViewById(R.id.food_type_img);
        itemNameText = view.findViewById(R.id.item_name_txt);
        addText = view.findViewById(R.id.menu_add_txt);
        priceText = view.findViewById(R.id.item_price_txt);
        spPriceText = view.findViewById(R.id.item_price_sp_txt);
        descriptionText = (TextView) view
                .findViewById(R.id.item_desc_txt);
        customizeText = (TextView) view
                .findViewById(R.id.cust_txt);
        quantityLayout = view.findViewById(R.id.menu_qty_ll);
        TextView quantityMinus = view.findViewById(R.id.quantity_minus_txt);
        quantityValueText = view.findViewById(R.id.quantity_value_edt);
        TextView quantityPlus = view.findViewById(R.id.quantity_plus_txt);
        // Taps are wired in bind on these two container layouts, not on the inner minus and plus
        // text views found above.
        minusLayout = view.findViewById(R.id.quantity_minus);
        plusLayout = view.findViewById(R.id.quantity_plus);
    }


    /**
     * Chooses between the add label and the quantity stepper for the given item. A non-zero count
     * on the model wins and is shown directly; with a count of 0 the stored cart row decides.
     * Example: model count 0 and stored qty "3" shows the stepper with 3; stored qty "0", "" or no
     * row shows the add label. A null item leaves both views as they were.
     */
    final void updateQuantityControls(MenuItemModel selectedMenuItem) {
        if (selectedMenuItem != null) {
            if (selectedMenuItem.getQuantity() == 0) {
                // The database is consulted because a model can report 0 while the stored cart
                // still holds the item; without this the row would show the add label for an item
                // already in the cart.
                CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                if (cm != null) {
                    // Both "0" and an empty string count as not in the cart.
                    if (!cm.getQty().equals("0") && !cm.getQty().isEmpty()) {
                        addText.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityValueText.setText(cm.getQty());
                    } else {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    }
                } else {
                    addText.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.GONE);
                }
            } else {
                // The in-memory count is shown even if the stored row holds a different number.
                addText.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                quantityValueText.setText(String.valueOf(selectedMenuItem.getQuantity()));
            }
        }

    }

    /**
     * Fills every part of the row from the given item and installs the add, plus and minus
     * listeners, each capturing this item. A null item leaves the row as it was, including any
     * listeners from an earlier bind of this recycled holder.
     */
    public void bind(MenuItemModel menuItem) {

        if (menuItem != null) {


            // Every item bound here hides the price container and labels the add control "View
            // Details"; the add tap opens the item screen rather than adding to the cart.
            priceLayout.setVisibility(View.GONE);
            addText.setText("View Details");
            // An item without a name hides the whole item layout; the remaining steps still run on
            // the hidden views.
            if (!TextUtils.isEmpty(menuItem.getItemName())) {
                itemLayout.setVisibility(View.VISIBLE);
                itemNameText.setText(menuItem.getItemName());
            } else {
                itemLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(menuItem.getDescription())) {
                descriptionText.setText(menuItem.getDescription());
            }
            // Matching ignores case: "veg" uses the veg drawable, "non-veg" the non-veg drawable.
            // Any other value, or an empty one, sets the icon INVISIBLE, which keeps its space in
            // the layout, unlike GONE.
            if (!TextUtils.isEmpty(menuItem.getVegNonvegBoth())){
                foodTypeImage.setVisibility(View.VISIBLE);
                if (menuItem.getVegNonvegBoth().equalsIgnoreCase("veg")){
                    AppUtil.setCustomBackgroundDrawable(activity,foodTypeImage,R.drawable.veg_ic);
                }else if (menuItem.getVegNonvegBoth().equalsIgnoreCase("non-veg")){
                    AppUtil.setCustomBackgroundDrawable(activity,foodTypeImage,R.drawable.non_veg_ic);
                }else{
                    foodTypeImage.setVisibility(View.INVISIBLE);
                }
            }else{
                foodTypeImage.setVisibility(View.INVISIBLE);
            }

            // The stored image name is appended to a fixed upload path and Picasso loads it
            // asynchronously into the view; an empty name hides the image view.
            if (!TextUtils.isEmpty(menuItem.getImage())) {
                itemImage.setVisibility(View.VISIBLE);
                Picasso.get().load("https://static.menu-images.example/uploads/" + "6118" + "/" +
                        menuItem.getImage()).into(itemImage);

            } else {
                itemImage.setVisibility(View.GONE);
            }

            // Decides whether the customize hint is shown. Conditions are tried in this order and
            // only the first whose outer test matches is examined: variants flag "1", view type
            // "2" with templates, view type "3" with wizard steps, a template id that resolves
            // against the loaded home templates, and finally the item's own template list.
            // Example: view type "2" with an empty template list matches the second test, so the
            // later template-id and template-list tests are not reached for that item.
            if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) && menuItem.getVariantsAvailable().equals("1")) {
                customizeText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && menuItem.getMenuViewType().equals("2")) {
                if (menuItem.getTemplates() != null && !menuItem.getTemplates().isEmpty()) {
                    customizeText.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && menuItem.getMenuViewType().equals("3")) {
                if (menuItem.getWizardSteps() != null && !menuItem.getWizardSteps().isEmpty()) {
                    customizeText.setVisibility(View.VISIBLE);
                }
            } else if (cartRepository.getHomeTemplates() != null && cartRepository.getHomeTemplates().size() > 0
                    && !TextUtils.isEmpty(menuItem.getTemplateId())) {
                // Resolves the item's template id against the loaded home templates; a non-empty
                // result means toppings exist for the item, so the hint is shown.
                List<MenuItemModel> homeTemplates = HomeTemplateUtil.getTemplateIfExists(menuItem.getTemplateId(), cartRepository.getHomeTemplates());
                if (homeTemplates != null && !homeTemplates.isEmpty()) {
                    customizeText.setVisibility(View.VISIBLE);
                }
            } else if (menuItem.getTemplate() != null && menuItem.getTemplate().size() > 0) {
                customizeText.setVisibility(View.VISIBLE);
            } else {
                customizeText.setVisibility(View.GONE);
            }

            // The header is shown only when the item carries a section name; otherwise it is
            // removed from the layout.
            if (!TextUtils.isEmpty(menuItem.getSectionName())) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(menuItem.getSectionName());
            } else {
                headerText.setVisibility(View.GONE);
            }

            // The AI flag comes from the current business, not the item, so every row bound while
            // the same business is stored shows or hides the marker alike. Only the exact string
            // "1" shows it.
            String isAiFlag = preferences.getCurrentBusiness().getAiFlag();
            if (!TextUtils.isEmpty(isAiFlag) && isAiFlag.equals("1")) {
                aiText.setVisibility(View.VISIBLE);
            } else {
                aiText.setVisibility(View.GONE);
            }

            // Normalises the two price strings: an empty MRP becomes "0" and an empty selling
            // price copies the MRP. Example: both empty gives "0" and "0", so the price is hidden
            // below; sp empty with mrp "120" gives "120" and "120", shown as one price.
            String spItem = menuItem.getSp();
            String mrpItem = menuItem.getMrp();
            if (TextUtils.isEmpty(mrpItem))
                mrpItem = "0";
            if (TextUtils.isEmpty(spItem))
                spItem = mrpItem;
            // Logs the raw values as read from the model, before the normalisation above.
            BLog.e("CartSimilar", "spItem = " + menuItem.getSp());
            BLog.e("CartSimilar", "mrpItem = " + menuItem.getMrp());
            // For items with variants both prices become the lowest variant price, so the two
            // strings are equal and the single-price branch below applies.
            if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) && menuItem.getVariantsAvailable().equals("1")) {
                spItem = HomeTemplateUtil.getLeastPriceFromVariant(menuItem.getVariants());
                mrpItem = spItem;
                BLog.e("HM", "spItem = " + spItem);
                BLog.e("HM", "mrpItem = " + mrpItem);
            }
            // When MRP and selling price are equal strings, one price is shown. "0" hides it, and
            // view type "3" adds the "Starting from" prefix. A recycled row first loses the strike
            // and the green selling price of the item it showed before.
            priceText.setPaintFlags(priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setVisibility(View.VISIBLE);
            spPriceText.setVisibility(View.GONE);
            // The comparison is by string, not by number: "100" against "100.0" is unequal and
            // goes to the numeric branch, where the values compare as equal and only the selling
            // price is shown.
            if (mrpItem.equals(spItem)) {
                // A zero price hides the price text entirely instead of showing a zero amount.
                if (spItem.equals("0"))
                    priceText.setVisibility(View.GONE);
                else {
                    // View type "3" gets the "Starting from" prefix before the rupee symbol
                    // resource; other types show the symbol and amount only.
                    if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && menuItem.getMenuViewType().equals("3"))
                        priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                    else
                        priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                    priceText.setVisibility(View.VISIBLE);

                }
            } else {
                // Both strings must parse as numbers; any other text throws NumberFormatException
                // here and the rest of bind does not run.
                double mrpDouble = Double.parseDouble(mrpItem);
                double spDouble = Double.parseDouble(spItem);

                // Default text is the selling price; it stays as is when the selling price is not
                // below the MRP.
                if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && menuItem.getMenuViewType().equals("3"))
                    priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                else
                    priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);

                // A discount shows two prices. Example: mrp "150", sp "120" puts "150" after the
                // rupee symbol in priceText with a strike, and "120" in spPriceText, green and 17
                // in size. With sp "0" and mrp "150" the second view stays hidden and priceText
                // keeps the zero selling price set just above.
                if (spDouble < mrpDouble) {
                    if (spItem.equals("0"))
                        spPriceText.setVisibility(View.GONE);
                    else {
                        // The MRP moves into the first price view, which is then struck through;
                        // the selling price moves to the second view.
                        priceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                        ViewUtil.strikeTextView(priceText);
                        // With a discount the "Starting from" prefix goes only on the second price
                        // view; the struck MRP carries no prefix.
                        if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && menuItem.getMenuViewType().equals("3"))
                            spPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        else
                            spPriceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        // TextView.setTextSize with a single float uses scaled pixels.
                        spPriceText.setTextSize(17);
                        spPriceText.setTextColor(activity.getResources().getColor(R.color.green_material));
                        spPriceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A selling price above the MRP shows only the selling price, without a
                    // strike.
                    spPriceText.setVisibility(View.GONE);
                }
            }
            // Runs after the price views are set so the add label or stepper reflects the model
            // count or the stored cart row.
            updateQuantityControls(menuItem);

            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's detail screen through NavigateUtil; this tap makes no cart
                    // change.
                    NavigateUtil.navigateToMenuItemActivity(activity, menuItem, "", true);
                }
            });

            // Picks one of three add paths: variants flag "1" first, then a non-empty template
            // list, then the plain increment.
            plusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Raises the count by one, capped at 50, starting from the repository's
                    // parent-child record when one exists and from the model otherwise. Example:
                    // record "49" gives 50; record "50" stays at 50. Nothing is written yet; the
                    // write happens when the topping sheet confirms.
                    if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) && menuItem.getVariantsAvailable().equals("1")) {
                        ParentChildModel parentChildModel = cartRepository.getParentChild(menuItem.getId());
                        if (parentChildModel != null) {
                            // The stored count is a string and must be numeric, or parseInt throws
                            // NumberFormatException and the tap does nothing further.
                            int qty = Integer.parseInt(parentChildModel.getQty());
                            if (qty < 50) {
                                qty = qty + 1;
                                menuItem.setQuantity(qty);
                            }
                        } else {
                            if (menuItem.getQuantity() < 50) {
                                int i = menuItem.getQuantity() + 1;
                                menuItem.setQuantity(i);
                            }
                        }
                        List<MenuItemModel> list = new ArrayList<>();
                        list.add(menuItem);
                        // Opens the topping sheet with the item passed both alone and as a
                        // one-item list.
                        ToppingBottomSheet.newInstance(menuItem, 0, list, false, cartRepository,
                                new ToppingBottomSheet.SheetListener() {
                                    @Override
                                    public void onConfirm() {
                                        // From here on the callback works on the static
                                        // MenuItemViewHolder.selectedMenuItem, not the captured
                                        // menuItem, so the item it writes is whatever that shared
                                        // field holds when the sheet confirms.
                                        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
                                        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

                                        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
                                        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
                                        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());
                                        // The new count is one more than the stored cart row for
                                        // the selected item, not the count raised on the model
                                        // before the sheet opened. Example: stored qty "2" gives
                                        // 3; no stored row gives 1.
                                        CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
                                        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
                                        BLog.e("LIS", "LIS:: cm - " + cartItemModel);
                                        int calcQty = 1;
                                        if (cartItemModel != null) {
                                            calcQty = calcQty + Integer.parseInt(cartItemModel.getQty());
                                            BLog.e("LIS", "LIS:: cm qty - " + cartItemModel.getQty());
                                        }
                                        BLog.e("LIS", "LIS:: calcQty - " + calcQty);
                                        // Copied into a final local because the anonymous
                                        // ResultCallback below can only capture effectively final
                                        // variables.
                                        int finalCalcQty = calcQty;
                                        // Writes the computed count under the selected item's own
                                        // parent id.
                                        cartRepository.updateCartQuantityWithParent(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
                                                BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                                // After a successful write the parent-child record
                                                // is set with a count of "1" under the selected
                                                // item's parent id.
                                                ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
                                                cartRepository.selectMenuItem(MenuItemViewHolder.selectedMenuItem);
                                                cartRepository.showParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);
                                                updateQuantityControls(MenuItemViewHolder.selectedMenuItem);
                                                menuRefresher.refresh();


                                                cartRepository.getCartCount();
                                                // The repository's cart count is used as the number
                                                // of leading entries of getMenuItems to include; the
                                                // loop indexes that list up to the count, so the
                                                // count must not exceed the list size. Example:
                                                // count 2 takes the first two items.
                                                if (cartRepository.getCartCount() > 0) {
                                                    List<MenuItemModel> toppingList = cartRepository.getMenuItems();
                                                    if (toppingList != null && toppingList.size() > 0) {
                                                        List<CartItemV2> variantsList = new ArrayList<>();
                                                        for (int j = 0; j < cartRepository.getCartCount(); j++) {
                                                            // Each included entry is recorded with quantity "1"
                                                            // and no children.
                                                            variantsList.add(new CartItemV2(toppingList.get(j).getId(), "1", "0", null));
                                                        }
                                                        // The home screen is refreshed before the new entry
                                                        // is appended to the shared cart list below.
                                                        cartRepository.refreshHomeScreen();
                                                        List<CartItemV2> listV2 = new ArrayList<>();
                                                        listV2.add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(finalCalcQty), "0", variantsList));
                                                        // Appends a three-level entry to the shared cart
                                                        // list: menuItem with quantity "1", holding the
                                                        // selected item with the computed count, which holds
                                                        // the collected entries.
                                                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", listV2));

                                                        if (cartChangeListener != null)
                                                            cartChangeListener.onResume();
                                                    }


                                                } else {
                                                    // With a cart count of 0 the selected item is nested
                                                    // with the computed count and an empty child list.
                                                    List<CartItemV2> listV2 = new ArrayList<>();
                                                    listV2.add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(finalCalcQty), "0", new ArrayList<>()));
                                                    HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", listV2));
                                                    if (cartChangeListener != null)
                                                        cartChangeListener.onResume();
                                                }
                                            }

                                            // A failed write leaves the views and the shared cart
                                            // list as they were; the count raised on the model
                                            // before the sheet opened stays.
                                            @Override
                                            public void onFailure() {

                                            }
                                        });

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                    } else if (menuItem.getTemplates() != null && !menuItem.getTemplates().isEmpty()) {
                        // Template path. Each template whose id resolves to a non-empty home
                        // template contributes its min and max quantity, PP flag, topping list and
                        // a section title taken from the first topping; templates without an id,
                        // or whose id resolves to nothing, are skipped.
                        ArrayList<MinMaxItemModel> list = new ArrayList<>();
                        List<MenuItemModel> toppingList = new ArrayList<>();
                        for (int i = 0; i < menuItem.getTemplates().size(); i++) {
                            if (cartRepository.getHomeTemplates() != null && cartRepository.getHomeTemplates().size() > 0
                                    && !TextUtils.isEmpty(menuItem.getTemplates().get(i).getTemplateId())) {
                                MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
                                minMaxItemModel.setMaxQty(menuItem.getTemplates().get(i).getMaxQty());
                                minMaxItemModel.setMinQty(menuItem.getTemplates().get(i).getMinQty());
                                minMaxItemModel.setIsPPItem(menuItem.getTemplates().get(i).getIsPPItem());
                                List<MenuItemModel> minMaxToppingList = HomeTemplateUtil.getTemplateIfExists(menuItem.getTemplates().get(i).getTemplateId(), cartRepository.getHomeTemplates());
                                if (minMaxToppingList == null || minMaxToppingList.isEmpty())
                                    continue;
                                minMaxItemModel.setMenuItemModelList(minMaxToppingList);
                                minMaxItemModel.setSectionTitle(minMaxToppingList.get(0).getSectionName());
                                list.add(minMaxItemModel);
                                // Gathers every resolved topping across templates; the collection
                                // only decides whether the wizard opens.
                                toppingList.addAll(HomeTemplateUtil.getTemplateIfExists(menuItem.getTemplates().get(i).getTemplateId(), cartRepository.getHomeTemplates()));
                            }
                        }
                        // With no resolvable template the tap does nothing at all.
                        if (!toppingList.isEmpty()) {
                            // Sets the shared selected item before the wizard opens, since the
                            // wizard callbacks below read MenuItemViewHolder.selectedMenuItem.
                            MenuItemViewHolder.selectedMenuItem = menuItem;
                            // The wizard receives steps built by HomeTemplateUtil.getWizardList
                            // from the item's templates and the loaded home templates, plus the
                            // item name and id.
                            WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(menuItem.getTemplates(),
                                            cartRepository.getHomeTemplates()), menuItem.getItemName(), cartRepository,
                                    menuItem.getId(), new SectionConstants.Listener() {
                                        @Override
                                        public void onSuccess() {
                                            // Same rule as the variant path: one more than the
                                            // stored cart row, or 1 when there is none.
                                            CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty = calcQty + Integer.parseInt(cm.getQty());
                                                BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }
                                            cartRepository.updateCartQuantityWithParent(MenuItemViewHolder.selectedMenuItem, MenuItemViewHolder.selectedMenuItem.getId(), String.valueOf(calcQty), MenuItemViewHolder.selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), "1");
                                                    // Selecting the item and storing its parent-child
                                                    // record come before the stepper update, so
                                                    // updateQuantityControls sees the written state.
                                                    cartRepository.selectMenuItem(MenuItemViewHolder.selectedMenuItem);
                                                    cartRepository.showParentChild(MenuItemViewHolder.selectedMenuItem.getId(), parentChildModel);
                                                    updateQuantityControls(MenuItemViewHolder.selectedMenuItem);
                                                    menuRefresher.refresh();
                                                    // Pending topping updates; the home screen is refreshed once all have succeeded
                                                    final int[] totalLoopCount = {cartRepository.getCartCount()};
                                                    BLog.e("HM", "QTY:: totalLoopCount - " + totalLoopCount.length);
                                                    if (cartRepository.getCartCount() > 0) {
                                                        List<MenuItemModel> toppingList = cartRepository.getMenuItems();
                                                        BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
                                                        if (toppingList != null && toppingList.size() > 0) {
                                                            List<CartItemV2> variantsList = new ArrayList<>();
                                                            for (int j = 0; j < cartRepository.getCartCount(); j++) {
                                                                BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                                                                // Each topping is added with quantity 1
                                                                int finalJ = j;
                                                                // The parent argument is "0" for entries whose PP
                                                                // flag is "1" and the selected item's id for all
                                                                // others, so only non-PP entries are linked to the
                                                                // selected item.
                                                                cartRepository.updateCartQuantityWithParent(toppingList.get(j), toppingList.get(j).getId(), "1", "", toppingList.get(j).getIsPPItem().equals("1") ? "0" : MenuItemViewHolder.selectedMenuItem.getId(), new ResultCallback() {
                                                                    @Override
                                                                    public void onSuccess() {
                                                                        ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
                                                                        cartRepository.selectMenuItem(MenuItemViewHolder.selectedMenuItem);
                                                                        // The parent-child record is keyed by the entry's id
                                                                        // but carries the selected item's parent id and
                                                                        // current count.
                                                                        cartRepository.showParentChild(toppingList.get(finalJ).getId(), parentChildModel);
                                                                        updateQuantityControls(MenuItemViewHolder.selectedMenuItem);
                                                                        menuRefresher.refresh();
                                                                        if (!toppingList.get(finalJ).getIsPPItem().equals("1")) {
                                                                            toppingList.get(finalJ).getMappingIdV2();
                                                                        }
                                                                        // Entries are appended in the order their callbacks
                                                                        // arrive, which need not match the loop order.
                                                                        variantsList.add(new CartItemV2(toppingList.get(finalJ).getId(), "1", "0", null));

                                                                        if (--totalLoopCount[0] == 0) {
                                                                            cartRepository.refreshHomeScreen();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure() {

                                                                    }
                                                                });

                                                            }
                                                            // Runs right after the loop issues its writes,
                                                            // without waiting on the counter above.
                                                            if (cartChangeListener != null) {
                                                                cartChangeListener.onResume();
                                                            }

                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure() {

                                                }
                                            });
                                        }

                                        // A failed wizard leaves the cart unchanged.
                                        @Override
                                        public void onFailure() {

                                        }
                                    })
                                    .show(((BaseActivity) activity).getSupportFragmentManager(), "wiz_tag");
                        }
                    } else {

                        // Plain path: the same capped increment as the variant path, up to 50,
                        // from the parent-child record or the model.
                        ParentChildModel parentChildModel = cartRepository.getParentChild(menuItem.getId());
                        if (parentChildModel != null) {
                            int qty = Integer.parseInt(parentChildModel.getQty());
                            if (qty < 50) {
                                qty = qty + 1;
                                menuItem.setQuantity(qty);
                            }
                        } else {
                            if (menuItem.getQuantity() < 50) {
                                int i = menuItem.getQuantity() + 1;
                                menuItem.setQuantity(i);
                            }
                        }
                        // Sends the whole new count, not an increment: a model count of 2 is sent
                        // as "3". The parent id is empty and the last argument "0".
                        cartRepository.updateCartQuantityWithParent(menuItem, menuItem.getId(), String.valueOf(menuItem.getQuantity()), "", "0", new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                // The parent-child record takes the new count, so the next tap
                                // starts from it.
                                ParentChildModel parentChildModel = new ParentChildModel(menuItem.getParentId(), String.valueOf(menuItem.getQuantity()));
                                cartRepository.selectMenuItem(menuItem);
                                cartRepository.showParentChild(menuItem.getId(), parentChildModel);
                                updateQuantityControls(menuItem);
                                menuRefresher.refresh();
                                // After the item itself is written, an item whose template id
                                // resolves to toppings is offered a topping sheet; otherwise a
                                // flat entry with quantity "1" goes into the shared cart list.
                                if (cartRepository.getHomeTemplates() != null && cartRepository.getHomeTemplates().size() > 0
                                        && !TextUtils.isEmpty(menuItem.getTemplateId())) {
                                    List<MenuItemModel> toppingList = HomeTemplateUtil.getTemplateIfExists(menuItem.getTemplateId(), cartRepository.getHomeTemplates());
                                    if (toppingList != null && !toppingList.isEmpty()) {
                                        // The sheet gets the resolved topping list and a true
                                        // flag, unlike the one-item list and false flag of the
                                        // variant path.
                                        DialogFragment sheet = ToppingBottomSheet.newInstance(menuItem, 0, toppingList, true,
                                                cartRepository, new ToppingBottomSheet.SheetListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        BLog.e("VM", "ITEM:: added item name = " + MenuItemViewHolder.selectedMenuItem.getItemName() + "    id = " + MenuItemViewHolder.selectedMenuItem.getId());
                                                        BLog.e("VM", "ITEM:: added item templateId = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());

                                                        BLog.e("VM", "PAR:: selectSpecialItem itemName = " + MenuItemViewHolder.selectedMenuItem.getItemName());
                                                        BLog.e("VM", "PAR:: selectSpecialItem itemId = " + MenuItemViewHolder.selectedMenuItem.getId());
                                                        BLog.e("VM", "PAR:: selectSpecialItem parentId = " + MenuItemViewHolder.selectedMenuItem.getParentId());
                                                        CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(MenuItemViewHolder.selectedMenuItem.getId());
                                                        BLog.e("LIS", "LIS:: selectSpecialItem - " + MenuItemViewHolder.selectedMenuItem.getId());
                                                        BLog.e("LIS", "LIS:: cm - " + cm);
                                                        int calcQty = 1;
                                                        if (cm != null) {
                                                            calcQty = calcQty + Integer.parseInt(cm.getQty());
                                                            BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                                        }
                                                        BLog.e("LIS", "LIS:: calcQty - " + calcQty);
                                                        // Pending topping updates; the home screen is refreshed once all have succeeded
                                                        final int[] totalLoopCount = {cartRepository.getCartCount()};
                                                        if (cartRepository.getCartCount() > 0) {
                                                            List<MenuItemModel> toppingList = cartRepository.getMenuItems();
                                                            if (toppingList != null && toppingList.size() > 0) {
                                                                List<CartItemV2> variantsList = new ArrayList<>();
                                                                for (int j = 0; j < cartRepository.getCartCount(); j++) {
                                                                    int finalJ = j;
                                                                    // Each topping is written with menuItem's current
                                                                    // count and linked to the selected item's id.
                                                                    // Example: menuItem count 3 sends "3" for every
                                                                    // topping.
                                                                    cartRepository.updateCartQuantityWithParent(toppingList.get(j), toppingList.get(j).getId(), String.valueOf(menuItem.getQuantity()), "", MenuItemViewHolder.selectedMenuItem.getId(), new ResultCallback() {
                                                                        @Override
                                                                        public void onSuccess() {
                                                                            ParentChildModel parentChildModel = new ParentChildModel(MenuItemViewHolder.selectedMenuItem.getParentId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()));
                                                                            cartRepository.selectMenuItem(MenuItemViewHolder.selectedMenuItem);
                                                                            cartRepository.showParentChild(toppingList.get(finalJ).getId(), parentChildModel);
                                                                            updateQuantityControls(MenuItemViewHolder.selectedMenuItem);
                                                                            menuRefresher.refresh();
                                                                            // Recorded entries use the selected item's count,
                                                                            // which may differ from menuItem's count sent in the
                                                                            // write above.
                                                                            variantsList.add(new CartItemV2(toppingList.get(finalJ).getId(), String.valueOf(MenuItemViewHolder.selectedMenuItem.getQuantity()), "0", null));

                                                                            if (--totalLoopCount[0] == 0) {
                                                                                cartRepository.refreshHomeScreen();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailure() {

                                                                        }
                                                                    });

                                                                }
                                                                // The list is attached at once, while callbacks may
                                                                // still be filling it; because the same list object
                                                                // is held, entries added later still appear under
                                                                // this cart entry.
                                                                HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", variantsList));

                                                            } else {
                                                                // With no items returned, the selected item goes
                                                                // into the shared cart list alone.
                                                                HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", null));
                                                            }

                                                            if (cartChangeListener != null)
                                                                cartChangeListener.onResume();


                                                        } else {
                                                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(MenuItemViewHolder.selectedMenuItem.getId(), "1", "0", null));
                                                            if (cartChangeListener != null)
                                                                cartChangeListener.onResume();

                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        // Cancelling still records the item in the shared
                                                        // cart list, because the item itself was already
                                                        // written to the cart before the sheet appeared.
                                                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", null));
                                                        if (cartChangeListener != null)
                                                            cartChangeListener.onResume();
                                                    }
                                                });
                                        // setCancelable(false) stops back presses and outside
                                        // touches from dismissing the sheet, so it closes only
                                        // through its own confirm or cancel.
                                        sheet.setCancelable(false);
                                        sheet.show(((BaseActivity) activity).getSupportFragmentManager(), "tag");
                                    } else {
                                        // No toppings resolved for the template id: the item is
                                        // recorded on its own with quantity "1".
                                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", null));
                                        if (cartChangeListener != null)
                                            cartChangeListener.onResume();

                                    }

                                } else {
                                    HomeActivity.cartItemsList.getItems().add(new CartItemV2(menuItem.getId(), "1", "0", null));
                                    if (cartChangeListener != null)
                                        cartChangeListener.onResume();

                                }

                            }

                            // A failed write changes no views and adds nothing to the shared cart
                            // list, though the model count was already raised.
                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                }
            });


            // A named listener class handles the minus tap so its dialog and cart callbacks can
            // reach this holder and the item.
            minusLayout.setOnClickListener(new MinusClickListener(this, menuItem));
        }
    }


    /**
     * Minus tap handler; holds the holder and the item so its nested dialog and result callbacks
     * reach them through click.holder.
     */
    class MinusClickListener implements View.OnClickListener {

        MenuItemViewHolder3 holder;
        MenuItemModel menuItem;

        MinusClickListener(MenuItemViewHolder3 holder, MenuItemModel menuItem) {
            this.holder = holder;
            this.menuItem = menuItem;
        }

        @Override
        public void onClick(View v) {
            // When the stored cart has more than one row whose actual parent is this item, the tap
            // does not decrement; a dialog offers cancel, which opens the cart, or confirm, which
            // zeroes the item. One child row or none falls through to the ordinary decrement.
            List<CartItemModel> childItems = DatabaseUtil.getCartItemByActualParent(menuItem.getId());
            if (childItems != null && childItems.size() > 1) {
                MaterialDialogUtil.showMultipleVariantRemovalDialog(holder.activity,
                        new MinusCancelListener(this), new MinusConfirmListener(this, menuItem));
                return;
            }
            // Lowers the count from the parent-child record when one exists, otherwise from the
            // model; a count of 1 or less becomes 0. Example: record "3" gives 2; record "1" or
            // "0" gives 0.
            ParentChildModel parentChildModel = holder.cartRepository.getParentChild(menuItem.getId());
            if (parentChildModel != null) {
                int qty = Integer.parseInt(parentChildModel.getQty());
                if (qty > 1) {
                    BLog.e("LIS", "LIS:: minus 1");
                    qty = qty - 1;
                    menuItem.setQuantity(qty);
                } else {
                    BLog.e("LIS", "LIS:: minus 2");
                    menuItem.setQuantity(0);
                }
            } else {
                if (menuItem.getQuantity() > 1) {
                    BLog.e("LIS", "LIS:: minus 3");
                    int i = menuItem.getQuantity() - 1;
                    menuItem.setQuantity(i);
                } else {
                    BLog.e("LIS", "LIS:: minus 4");
                    menuItem.setQuantity(0);
                }
            }
            // The shared cart list is lowered before the write is issued and is not restored if
            // the write fails.
            lowerCartEntry();
            // Sends the new absolute count; reaching 0 sends "0".
            holder.cartRepository.updateCartQuantityWithParent(menuItem, menuItem.getId(), String.valueOf(menuItem.getQuantity()), "", "0",
                    new MinusSuccessListener(this, menuItem));


        }

        // Lowers the item's entry in the shared cart list by one, as the stored cart is lowered.
        void lowerCartEntry() {
            // Finds the first entry in the shared cart list with this item's id: a quantity above
            // 1 is lowered by one, otherwise the entry is removed. Example: "2" becomes "1"; "1"
            // removes the entry. Only the first match changes, because of the break; a null or
            // empty list is skipped.
            if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty() && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                for (int i = 0; i < HomeActivity.cartItemsList.getItems().size(); i++) {
                    if (HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(menuItem.getId())) {
                        // The entry's quantity must be a numeric string, or parseInt throws
                        // NumberFormatException and the tap stops here.
                        int calcQty1 = Integer.parseInt(HomeActivity.cartItemsList.getItems().get(i).getQty());
                        BLog.e("HH", "MINUS QTY:: " + calcQty1);
                        if (calcQty1 > 1) {
                            CartItemV2 cartItemV2 = HomeActivity.cartItemsList.getItems().get(i);
                            cartItemV2.setQty(String.valueOf(calcQty1 - 1));
                            HomeActivity.cartItemsList.getItems().set(i, cartItemV2);
                        } else {
                            HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                        }

                        break;
                    }
                }
            }
        }

        /**
         * Dialog cancel action: opens the cart screen through the repository and changes no
         * counts.
         */
        class MinusCancelListener implements MaterialDialog.SingleButtonCallback {

            MinusClickListener click;

            MinusCancelListener(MinusClickListener click) {
                this.click = click;
            }

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                click.holder.cartRepository.openCart();
            }
        }

        /**
         * Dialog confirm action: sets the count to 0, lowers the shared cart entry once and writes
         * "0" for the item.
         */
        class MinusConfirmListener implements MaterialDialog.SingleButtonCallback {
            MenuItemModel menuItem;
            MinusClickListener click;

            MinusConfirmListener(MinusClickListener click, MenuItemModel menuItem) {
                this.menuItem = menuItem;
                this.click = click;
            }

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                menuItem.setQuantity(0);
                click.lowerCartEntry();
                click.holder.cartRepository.updateCartQuantityWithParent(menuItem, menuItem.getId(), String.valueOf(menuItem.getQuantity()), "", "0",
                        new MinusConfirmSuccessListener(this));

            }

            /**
             * Runs after the zeroing write succeeds and refreshes the row and screens in the same
             * order as a normal decrement.
             */
            class MinusConfirmSuccessListener implements ResultCallback {

                MinusConfirmListener confirm;

                MinusConfirmSuccessListener(MinusConfirmListener confirm) {
                    this.confirm = confirm;
                }

                @Override
                public void onSuccess() {
                    // The parent-child record is stored with count "0" under the item's parent id.
                    ParentChildModel parentChildModel = new ParentChildModel(confirm.menuItem.getParentId(), String.valueOf(confirm.menuItem.getQuantity()));
                    confirm.click.holder.cartRepository.showParentChild(confirm.menuItem.getId(), parentChildModel);
                    confirm.click.holder.cartRepository.showVariants(confirm.menuItem);
                    // The repository's empty-entry cleanup runs after the record and variants are
                    // updated and before the stepper is redrawn.
                    confirm.click.holder.cartRepository.removeEmptyEntry(confirm.menuItem.getId());
                    // With the model count now 0, updateQuantityControls checks the stored cart
                    // row, so the add label returns once no positive quantity is stored.
                    confirm.click.holder.updateQuantityControls(confirm.menuItem);
                    confirm.click.holder.menuRefresher.refresh();
                    if (confirm.click.holder.cartChangeListener != null) {
                        confirm.click.holder.cartChangeListener.onResume();
                    }
                }

                /**
                 * A failed zeroing write leaves the views as they were; the shared cart entry was
                 * already lowered.
                 */
                @Override
                public void onFailure() {

                }
            }
        }

        /**
         * Runs after a normal decrement write: stores the new count in the parent-child record,
         * updates variants, clears empty entries, then redraws the stepper, menu list and cart
         * screen.
         */
        class MinusSuccessListener implements ResultCallback {

            MenuItemModel menuItem;
            MinusClickListener click;

            MinusSuccessListener(MinusClickListener click, MenuItemModel menuItem) {
                this.click = click;
                this.menuItem = menuItem;
            }

            @Override
            public void onSuccess() {
                // Example: a count lowered from 3 to 2 stores "2"; a count of 0 stores "0".
                ParentChildModel parentChildModel = new ParentChildModel(menuItem.getParentId(), String.valueOf(menuItem.getQuantity()));
                click.holder.cartRepository.showParentChild(menuItem.getId(), parentChildModel);
                click.holder.cartRepository.showVariants(menuItem);
                click.holder.cartRepository.removeEmptyEntry(menuItem.getId());
                // A count of 0 here makes updateQuantityControls fall back to the stored cart row
                // to choose between the label and the stepper.
                click.holder.updateQuantityControls(menuItem);
                click.holder.menuRefresher.refresh();
                if (click.holder.cartChangeListener != null) {
                    click.holder.cartChangeListener.onResume();
                }
            }

            /**
             * A failed decrement write leaves the views unchanged, though the model count and
             * shared cart entry were already lowered.
             */
            @Override
            public void onFailure() {

            }
        }

    }
}
