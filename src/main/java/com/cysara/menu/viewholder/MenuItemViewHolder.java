/*
 * Binds one menu entry of a recycler list. The holder's own Add, minus and plus controls change
 * the tapped item's quantity and send it through HomeFragmentV2.updateCartQuantityWithParent. Only
 * on success do they pass a parent-child record to the fragment, redraw the controls in
 * updateQuantityState and ask the adapter callback to refresh. paintMenuView and bind go through
 * renderVariants, which inflates one bottom_sheet_menu_layout row per item or variant into an
 * inner layout, fills each row, and gives each row Add, minus and plus listeners built from the
 * holder, the row list and the row index. updateVariantQty decides per row whether Add or a count
 * shows, reading the cart database when the model's own quantity is zero.
 */
package com.cysara.menu.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.callback.MarkerTag;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.views.RecyclerItemViewHolder;
import com.cysara.views.SectionItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MenuItemViewHolder extends RecyclerItemViewHolder implements ViewTypeListener, MarkerTag {
    /**
     * Per-row Add buttons, reallocated by each renderVariants call with one slot per inflated row.
     * Slot i belongs to the row built from list entry i, the same index handed to that row's
     * listeners and read by updateVariantQty as viewPos.
     */
    private TextView[] addTexts;
    /**
     * Per-row count labels, indexed and rebuilt exactly like addTexts; updateVariantQty writes the
     * shown quantity into the slot for its row.
     */
    private TextView[] quantityTexts;
    /**
     * Per-row containers for the minus/count/plus controls, indexed like addTexts;
     * updateVariantQty shows either this slot or the matching Add button, never both.
     */
    private LinearLayout[] quantityLayouts;
    /**
     * Package-private so the click listener classes in this package can reach it through the
     * holder; used here for inflating rows, reading strings and colours, and navigation.
     */
    Activity activity;
    /**
     * Package-private so listeners holding this holder can call the fragment;
     * ConfirmDialogListener reaches openCart through it. Here it supplies cart updates,
     * parent-child lookups and the shared template list.
     */
    HomeFragmentV2 cartRepository;
    /**
     * Package-private like the other shared fields; each successful quantity change from the
     * holder's own controls ends by calling refresh on it.
     */
    CartRefreshListener adapterCallback;
    /**
     * Built once per holder from the activity; each inflated row reads the current business's AI
     * flag from it.
     */
    private UenPreferences preferences;

    /**
     * Static, so a single value is shared by every holder instance and is reachable without one;
     * the code here never assigns it.
     */
    public static MenuItemModel selectedMenuItem;

    /**
     * The holder's own Add button from the item layout, separate from the per-row buttons in
     * addTexts; updateQuantityState toggles it against quantityLayout.
     */
    private TextView addText;
    private TextView quantityValue;
    private LinearLayout quantityLayout;

    private LinearLayout variantLayout, mainItemLayout;
    private TextView customizeText, itemHeaderText;
    private RelativeLayout minusButton, plusButton;

    /**
     * parentItems is held by the three click listeners and indexed at click time. Each entry at a
     * clicked position must be a MenuItemModel, or the cast throws.
     */
    public MenuItemViewHolder(final View view,
                              final Activity activity,
                              final HomeFragmentV2 fragment,
                              final List<? extends SectionItem> parentItems,
                              final CartRefreshListener adapterCallback) {
        super(view);
        Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.enter_from_top);
        Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.exit_to_top);
        this.activity = activity;
        this.cartRepository = fragment;
        this.adapterCallback = adapterCallback;
        preferences = new UenPreferences(activity);

        LinearLayout addLayout = view.findViewById(R.id.collapse_ll);
        TextView arrowText = view.findViewById(R.id.arrow_txt);

        TextView priceSpText = view.findViewById(R.id.item_price_sp_txt);
        customizeText = view.findViewById(R.id.cust_txt);

        mainItemLayout = view.findViewById(R.id.main_item_ll);
        itemHeaderText = view.findViewById(R.id.item_header_txt);
        LinearLayout mainPriceLayout = view.findViewById(R.id.main_price_ll);
        variantLayout = view.findViewById(R.id.inner_variant_ll);
        ImageView itemImage = view.findViewById(R.id.item_img);
        TextView itemNameText = view.findViewById(R.id.item_name_txt);
        TextView itemDescText = view.findViewById(R.id.item_desc_txt);

        ImageView foodTypeImage = view.findViewById(R.id.food_type_img);
        TextView priceText = view.findViewById(R.id.item_price_txt);

        quantityValue = view.findViewById(R.id.quantity_value_edt);
        addText = view.findViewById(R.id.menu_add_txt);
        quantityLayout = view.findViewById(R.id.menu_qty_ll);
        minusButton = view.findViewById(R.id.quantity_minus);
        plusButton = view.findViewById(R.id.quantity_plus);

        // Add on the holder itself: sets the quantity to 1, sends it, and on success selects the
        // item and redraws the holder's controls.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLog.e("MENU", "getAdapterPosition - " + getAdapterPosition());
                BLog.e("MENU", "parentListItems - " + parentItems.size());

                for (int i = 0; i < parentItems.size(); i++) {
                    BLog.e("HOME", "name - " + parentItems.get(i).getChildItemList().size());
                }
                // getAdapterPosition is read when the click happens, not when the holder is built,
                // so the item matches the row's current place in parentItems after the adapter
                // moves rows.
                MenuItemModel item = (MenuItemModel) parentItems.get(getAdapterPosition());
                // Add always starts at 1, whatever quantity the model held before; the model is
                // changed before the request is sent.
                item.setQuantity(1);
                // The quantity goes to the fragment as a decimal string, e.g. 1 becomes "1". The
                // follow-up steps run only in onSuccess; onFailure does nothing, so the views stay
                // as they were.
                fragment.updateCartQuantityWithParent(item, item.getId(), String.valueOf(item.getQuantity()), "", "", new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The record pairs the item's parent id with the new quantity string and
                        // is handed to showParentChild under the item's own id. This runs before
                        // updateQuantityState, which reads the fragment's records back through
                        // getParentChild.
                        ParentChildModel parentChildModel = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
                        fragment.selectMenuItem(item);
                        fragment.showParentChild(item.getId(), parentChildModel);
                        updateQuantityState(item);
                        adapterCallback.refresh();
                    }

                    @Override
                    public void onFailure() {
                    }
                });

            }
        });

        // Minus lowers the quantity but never below zero, sends it, and on success also updates
        // the fragment's copy of the item and calls removeEmptyEntry for its id.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenuItemModel item = (MenuItemModel) parentItems.get(getAdapterPosition());

                // Examples: 3 becomes 2, 1 becomes 0, and 0 stays 0 but is still sent.
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                } else {
                    item.setQuantity(0);
                }


                fragment.updateCartQuantityWithParent(item, item.getId(), String.valueOf(item.getQuantity()), "", "", new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        ParentChildModel parentChildModel = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
                        fragment.showParentChild(item.getId(), parentChildModel);
                        fragment.updateMenuItem(item);
                        // Called after every successful minus, not only when the quantity has
                        // reached zero.
                        fragment.removeEmptyEntry(item.getId());

                        // Redrawing comes last, after the fragment has received the new record and
                        // item, so updateQuantityState sees the new state.
                        updateQuantityState(item);
                        adapterCallback.refresh();
                    }

                    @Override
                    public void onFailure() {
                    }
                });

            }
        });

        // Plus raises the quantity up to a cap of 50, selects the item, sends the new value, and
        // on success updates the fragment and redraws.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MenuItemModel item = (MenuItemModel) parentItems.get(getAdapterPosition());

                // Cap: 49 becomes 50, while 50 stays 50 and the unchanged value is still sent.
                if (item.getQuantity() < 50) {
                    item.setQuantity(item.getQuantity() + 1);
                }

                // Unlike Add, which selects in onSuccess, plus selects the item before the
                // request, so selection happens even when the request fails.
                fragment.selectMenuItem(item);

                fragment.updateCartQuantityWithParent(item, item.getId(), String.valueOf(item.getQuantity()), "", "", new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        ParentChildModel parentChildModel = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
                        fragment.updateMenuItem(item);
                        fragment.showParentChild(item.getId(), parentChildModel);
                        updateQuantityState(item);
                        adapterCallback.refresh();
                    }

                    @Override
                    public void onFailure() {
                    }
                });

            }
        });

    }

    /**
     * Redraws the holder's own Add/count controls for one item. It uses the fragment's
     * parent-child records for items with variants, and for items with no variants whose model
     * quantity is zero. Otherwise it uses the model quantity. A null item leaves the views
     * untouched.
     */
    private void updateQuantityState(MenuItemModel item) {
        if (item != null) {
            if (item.getVariants() != null && item.getVariants().size() > 0) {
                BLog.e("HOLD", "if 1");
                for (int i = 0; i < item.getVariants().size(); i++) {
                    // Looks up the record stored under each variant's id, not under the parent
                    // item's id.
                    ParentChildModel variantModel = cartRepository.getParentChild(item.getVariants().get(i).getId());

                    if (variantModel != null) {
                        // A variant counts only if its record names this item as parent and its
                        // quantity is not "0". The first such variant in list order sets the
                        // count, and the loop stops there.
                        if (variantModel != null && variantModel.getParentId().equals(item.getId()) && !variantModel.getQty().equals("0")) {
                            BLog.e("HOLD", "if 5");
                            // If no variant matches, nothing in this branch changes the views, so
                            // they keep whatever state they had before.
                            addText.setVisibility(View.GONE);
                            quantityLayout.setVisibility(View.VISIBLE);
                            quantityValue.setText(String.valueOf(variantModel.getQty()));
                            break;
                        } else
                            BLog.e("HOLD", "ELSEEEEEEEE  111111");
                    } else {
                        BLog.e("HOLD", "ELSEEEEEEEE  22222");
                    }
                }
            } else {
                BLog.e("HOLD", "if 2");
                // With no variants and a model quantity of zero, the fragment's record for the
                // item decides. A missing record, "0" or an empty string shows Add; any other
                // stored quantity shows the count.
                if (item.getQuantity() == 0) {
                    BLog.e("HOLD", "if 3");
                    ParentChildModel parentChildModel = new ParentChildModel(item.getParentId(), item.getId());

                    if (cartRepository.getParentChild(item.getId()) != null && (cartRepository.getParentChild(item.getId()).getQty().equals("0") || cartRepository.getParentChild(item.getId()).getQty().isEmpty())) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else if (cartRepository.getParentChild(item.getId()) == null) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else {
                        addText.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        // The stored quantity string is shown as is, without parsing.
                        quantityValue.setText(cartRepository.getParentChild(item.getId()).getQty());
                    }
                } else {
                    // A nonzero model quantity wins over any record: e.g. quantity 2 shows "2"
                    // with the count controls.
                    BLog.e("HOLD", "if 4");
                    addText.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.VISIBLE);
                    quantityValue.setText(String.valueOf(item.getQuantity()));
                }
            }
        }
    }

    /**
     * Entries that are not MenuItemModel are ignored. A menu item is drawn as one row through
     * renderVariants with an empty category name and the price flag off.
     */
    @Override
    public void bind(ViewTypeProvider data) {
        if (data instanceof MenuItemModel) {
            MenuItemModel menu = (MenuItemModel) data;
            renderVariants(new ArrayList<>(), menu, false, "");
        }
    }

    /**
     * Draws a full menu entry. The holder's own controls are updated first. Then the inner layout
     * is emptied and hidden, and the rows are rebuilt from the item's variants or from the item
     * itself. position is not read.
     */
    public void paintMenuView(final MenuItemModel singleMenuItemModel, int position) {
        BLog.e("HM", "paintMenuView menuModel - " + singleMenuItemModel.getItemName());

        updateQuantityState(singleMenuItemModel);

        // Clearing here keeps rows from a previous binding of this recycled holder from staying
        // visible when none of the later branches draws rows.
        variantLayout.removeAllViews();
        variantLayout.setVisibility(View.GONE);

        List<MenuItemModel> variants = new ArrayList<>();

        // A nonzero variant count draws the item as one row first. Each later renderVariants call
        // empties the layout again, so it replaces this row rather than adding to it.
        if (singleMenuItemModel.getVariant_count() != 0) {
            renderVariants(variants, singleMenuItemModel, false, singleMenuItemModel.getItemName());
        }

        itemHeaderText.setText(AppUtil.capitalizeEachLetter(singleMenuItemModel.getItemName()));

        // When the variants list has entries, each variant becomes its own row under a visible
        // header. null is passed as the single item, so the variants list itself gets no extra
        // entry.
        if (singleMenuItemModel.getVariants() != null && singleMenuItemModel.getVariants().size() > 0) {
            mainItemLayout.setVisibility(View.GONE);
            itemHeaderText.setVisibility(View.VISIBLE);
            //render variants
            renderVariants(singleMenuItemModel.getVariants(), null, false, singleMenuItemModel.getItemName());
        } else if (hasPrice(singleMenuItemModel)) {
            BLog.e("HM", "ZERO:: name - " + singleMenuItemModel.getItemName());
            mainItemLayout.setVisibility(View.GONE);
            itemHeaderText.setVisibility(View.GONE);

            renderVariants(new ArrayList<>(), singleMenuItemModel, true, singleMenuItemModel.getItemName());

        } else {
            mainItemLayout.setVisibility(View.GONE);
            itemHeaderText.setVisibility(View.GONE);

            // With no variants and no price, no new rows are drawn here; only the holder's
            // customise hint is set, shown when the item has a non-empty template list.
            if (singleMenuItemModel.getTemplate() != null && singleMenuItemModel.getTemplate().size() > 0) {
                customizeText.setVisibility(View.VISIBLE);
            } else {
                customizeText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Priced means sp or mrp is non-empty and not the string "0". Example: sp "0" with mrp "120"
     * is priced, while sp "" with mrp "0" is not. The test is a string comparison, not a numeric
     * one.
     */
    private boolean hasPrice(MenuItemModel singleMenuItemModel) {
        return singleMenuItemModel != null && (
                (!TextUtils.isEmpty(singleMenuItemModel.getSp()) && !singleMenuItemModel.getSp().equals("0"))
                        || (!TextUtils.isEmpty(singleMenuItemModel.getMrp()) && !singleMenuItemModel.getMrp().equals("0")));
    }

    /**
     * Rebuilds the inner layout with one inflated row per list entry. A non-null single item is
     * appended to the list passed in, so the caller's list is changed. An empty result hides the
     * layout. categoryName1 is only passed on to the detail screen.
     */
    private void renderVariants(List<MenuItemModel> variants, MenuItemModel singleMenuItemModel, boolean showPrice, String categoryName1) {

        if (singleMenuItemModel != null) {
            variants.add(singleMenuItemModel);
        }

        if (variants != null && variants.size() > 0) {
            variantLayout.setVisibility(View.VISIBLE);
            variantLayout.removeAllViews();
            // The three per-row arrays are replaced with new ones sized to this list. Any earlier
            // arrays are dropped, and slots fill in the same loop that builds the rows.
            addTexts = new TextView[variants.size()];
            quantityLayouts = new LinearLayout[variants.size()];
            quantityTexts = new TextView[variants.size()];
            for (int i = 0; i < variants.size(); i++) {
                if (showPrice) {
                    BLog.e("HM", "ZERO:: inside loop");
                }
                // Rows are inflated with no parent, then attached with addView at the end of each
                // pass, so they appear in list order and row i sits at child index i.
                View menuView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);

                addTexts[i] = menuView.findViewById(R.id.menu_add_txt);
                quantityLayouts[i] = menuView.findViewById(R.id.menu_qty_ll);

                RatingBar rating = menuView.findViewById(R.id.menu_item_rating);
                RelativeLayout minus = menuView.findViewById(R.id.quantity_minus);
                RelativeLayout plus = menuView.findViewById(R.id.quantity_plus);
                quantityTexts[i] = menuView.findViewById(R.id.quantity_value_edt);
                TextView itemNameText = menuView.findViewById(R.id.item_name_txt);
                TextView itemDescText = menuView.findViewById(R.id.item_desc_txt);
                TextView itemPriceText = menuView.findViewById(R.id.item_price_txt);
                TextView custText = menuView.findViewById(R.id.cust_txt);
                TextView itemPriceSpText = menuView.findViewById(R.id.item_price_sp_txt);
                ImageView foodImage = menuView.findViewById(R.id.food_img);
                ImageView menuItemImg = menuView.findViewById(R.id.item_img);
                LinearLayout detLl = menuView.findViewById(R.id.det_ll);
                LinearLayout notAvailLl = menuView.findViewById(R.id.not_avail_ll);
                LinearLayout addLl = menuView.findViewById(R.id.add_ll);
                TextView notAvailTxt = menuView.findViewById(R.id.not_avail_txt);
                TextView aiText = menuView.findViewById(R.id.ai_txt);

                // The AI label shows only when the current business's flag is exactly "1"; an
                // empty or other value hides it.
                String aiFlag = preferences.getCurrentBusiness().getAiFlag();
                if (!TextUtils.isEmpty(aiFlag) && aiFlag.equals("1")) {
                    aiText.setVisibility(View.VISIBLE);
                } else {
                    aiText.setVisibility(View.GONE);
                }

                // A non-empty rating must parse as a number. Ratings below 3 are hidden, e.g.
                // "3.5" shows 3.5 stars and "2.9" shows none.
                if (!TextUtils.isEmpty(variants.get(i).getAvgRating())) {
                    if (Double.parseDouble(variants.get(i).getAvgRating()) >= 3) {
                        rating.setVisibility(View.VISIBLE);
                        rating.setRating(Float.parseFloat(variants.get(i).getAvgRating()));
                    } else {
                        rating.setVisibility(View.GONE);
                    }
                } else {
                    rating.setVisibility(View.GONE);
                }

                // A null flag and "1" both count as available. Any other value, including an empty
                // string, hides the add controls and shows an unavailable message instead.
                if (variants.get(i).getAvailableFlag() == null) {
                    notAvailLl.setVisibility(View.GONE);
                    addLl.setVisibility(View.VISIBLE);
                } else if (!variants.get(i).getAvailableFlag().isEmpty() && variants.get(i).getAvailableFlag().equals("1")) {
                    notAvailLl.setVisibility(View.GONE);
                    addLl.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(variants.get(i).getStart_time())) {
                        notAvailTxt.setText("Not available");
                    } else {
                        // A non-empty start time must parse as an int; DateUtil.convert24To12
                        // turns it into the text shown after "Next available at ".
                        String availableTime = DateUtil.convert24To12(Integer.parseInt(variants.get(i).getStart_time()));
                        notAvailTxt.setText("Next available at " + availableTime);
                    }
                    notAvailLl.setVisibility(View.VISIBLE);
                    addLl.setVisibility(View.GONE);
                }

                String menuItemName = AppUtil.capitalizeEachLetter(variants.get(i).getItemName());
                itemNameText.setText(menuItemName);

                // This must stay after the three findViewById calls that fill slot i of addTexts,
                // quantityLayouts and quantityTexts, because updateVariantQty reads those slots by
                // index.
                updateVariantQty(variants.get(i), i);

                if (!TextUtils.isEmpty(variants.get(i).getImage())) {
                    menuItemImg.setVisibility(View.VISIBLE);
                    // The image name is appended to a fixed base path and loaded into the row's
                    // image view with Picasso.
                    String itemImageUrl = "https://static.example/uploads/6118/" + variants.get(i).getImage();
                    Picasso.get().load(itemImageUrl).into(menuItemImg);
                } else {
                    menuItemImg.setVisibility(View.GONE);
                }

                // Empty prices become "0", so the comparisons below never meet an empty string.
                String spItem = variants.get(i).getSp();
                String mrpItem = variants.get(i).getMrp();
                if (TextUtils.isEmpty(mrpItem)) {
                    mrpItem = "0";
                }
                if (TextUtils.isEmpty(spItem)) {
                    spItem = "0";
                }

                // For items with variants available, both prices become the least variant price
                // from HomeTemplateUtil. The two strings are then equal, so the single-price
                // branch below is taken.
                if (!TextUtils.isEmpty(variants.get(i).getVariantsAvailable())
                        && variants.get(i).getVariantsAvailable().equals("1")) {
                    spItem = HomeTemplateUtil.getLeastPriceFromVariant(variants.get(i).getVariants());
                    BLog.e("HM", "spItem = " + spItem);
                    BLog.e("HM", "mrpItem = " + spItem);
                    mrpItem = spItem;
                }

                // Equal strings show one price, or no price when both are "0". View type "3"
                // prefixes "Starting from ", e.g. sp "99" shows "Starting from " plus the rupee
                // symbol and 99.
                if (mrpItem.equals(spItem)) {

                    if (spItem.equals("0")) {
                        itemPriceText.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(variants.get(i).getMenuViewType()) && variants.get(i).getMenuViewType().equals("3")) {
                            itemPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        } else {
                            itemPriceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        }
                        itemPriceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Unequal strings are compared as numbers, so both must parse as doubles.
                    double mrpRate = Double.parseDouble(mrpItem);
                    double spRate = Double.parseDouble(spItem);

                    if (!TextUtils.isEmpty(variants.get(i).getMenuViewType()) && variants.get(i).getMenuViewType().equals("3")) {
                        itemPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + mrpItem);
                    } else {
                        itemPriceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                    }

                    // A lower, nonzero selling price strikes through the mrp and shows the selling
                    // price in green at size 17. Example: mrp "200" and sp "150" show a
                    // struck-through 200 and a green 150. Otherwise only the mrp text remains.
                    if (spRate < mrpRate) {
                        if (spItem.equals("0")) {
                            itemPriceSpText.setVisibility(View.GONE);
                        } else {
                            itemPriceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                            ViewUtil.strikeTextView(itemPriceText);

                            if (!TextUtils.isEmpty(variants.get(i).getMenuViewType()) && variants.get(i).getMenuViewType().equals("3")) {
                                itemPriceSpText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                            } else {
                                itemPriceSpText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                            }
                            itemPriceSpText.setTextSize(17);
                            itemPriceSpText.setTextColor(activity.getResources().getColor(R.color.green_material));
                            itemPriceSpText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        itemPriceSpText.setVisibility(View.GONE);
                    }
                }

                // The description row is hidden when the description is empty or null.
                if (!TextUtils.isEmpty(variants.get(i).getDescription())) {
                    itemDescText.setText(variants.get(i).getDescription());
                    itemDescText.setVisibility(View.VISIBLE);
                } else {
                    itemDescText.setVisibility(View.GONE);
                }

                // The checks run in order and the first matching condition decides. For example, a
                // view type "2" item with no templates never reaches the template-id check and
                // keeps the layout's default visibility.
                if (!TextUtils.isEmpty(variants.get(i).getVariantsAvailable())
                        && variants.get(i).getVariantsAvailable().equals("1")) {
                    custText.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(variants.get(i).getMenuViewType())
                        && variants.get(i).getMenuViewType().equals("2")) {
                    if (variants.get(i).getTemplates() != null && !variants.get(i).getTemplates().isEmpty()) {
                        custText.setVisibility(View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(variants.get(i).getMenuViewType())
                        && variants.get(i).getMenuViewType().equals("3")) {
                    if (variants.get(i).getWizardSteps() != null && !variants.get(i).getWizardSteps().isEmpty()) {
                        custText.setVisibility(View.VISIBLE);
                    }
                } else if (cartRepository.getTemplates() != null && cartRepository.getTemplates().size() > 0
                        && !TextUtils.isEmpty(variants.get(i).getTemplateId())) {
                    List<MenuItemModel> tempTemplate = HomeTemplateUtil.getTemplateIfExists(variants.get(i).getTemplateId(), cartRepository.getTemplates());
                    if (tempTemplate != null && !tempTemplate.isEmpty()) {
                        custText.setVisibility(View.VISIBLE);
                    }
                } else if (variants.get(i).getTemplate() != null && variants.get(i).getTemplate().size() > 0) {
                    custText.setVisibility(View.VISIBLE);
                } else {
                    custText.setVisibility(View.GONE);
                }

                // "veg" and "non-veg" are matched ignoring case. Any other value, or none, makes
                // the marker INVISIBLE, which keeps its space in the row, unlike GONE.
                if (!TextUtils.isEmpty(variants.get(i).getVegNonvegBoth())) {
                    foodImage.setVisibility(View.VISIBLE);
                    if (variants.get(i).getVegNonvegBoth().equalsIgnoreCase("veg")) {
                        AppUtil.setCustomBackgroundDrawable(activity, foodImage, R.drawable.veg_ic);
                    } else if (variants.get(i).getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                        AppUtil.setCustomBackgroundDrawable(activity, foodImage, R.drawable.non_veg_ic);
                    } else {
                        foodImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    foodImage.setVisibility(View.INVISIBLE);
                }

                // open menu item details
                final int position1 = i;
                // Tapping the image or the detail area opens the item detail screen for this row's
                // entry, with a null category name replaced by an empty string. position1 is a
                // final copy of i so each listener keeps its own row.
                menuItemImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.navigateToMenuItemActivity(activity, variants.get(position1), categoryName1 == null ? "" : categoryName1, false);
                    }
                });

                // open menu item details
                detLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BLog.e("HM", "singleMenuItemModel - " + variants.get(position1).getItemName());
                        NavigateUtil.navigateToMenuItemActivity(activity, variants.get(position1), categoryName1 == null ? "" : categoryName1, false);
                    }
                });

                // add to cart
                addTexts[i].setOnClickListener(new AddClickListener(this, variants, i));

                // The minus and plus listeners get the holder, the whole row list and this row's
                // index, the same index as the array slots used by updateVariantQty.
                minus.setOnClickListener(new MinusClickListener(this, variants, i));

                plus.setOnClickListener(new ItemClickListener(this, variants, i));


                if (showPrice) {
                    BLog.e("HM", "ZERO:: adding to view");
                }
                // Only rows added here are kept. The layout was emptied before the loop, so it
                // ends up holding exactly one row per list entry.
                variantLayout.addView(menuView);
            }
        } else {
            // An empty list, or a null list with no single item, leaves the layout hidden and
            // keeps the previous per-row arrays.
            variantLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets row viewPos to show either Add or the count. Only quantity 0 reads the cart database:
     * view type "3" uses the quantity of its own cart entry (parent id "0"), other types
     * sum every cart entry under the same parent, and items with no parent look up their own id.
     */
    final void updateVariantQty(MenuItemModel menuItem, int viewPos) {

        // viewPos must point at slots already filled by renderVariants for this pass; this method
        // only toggles views and never inflates them.
        BLog.e("HomeMenu", "handleVariantQtyView - " + menuItem.getQuantity());

        if (menuItem != null) {

            BLog.e("HM", "handleVariantQtyView getQuantity 1 = " + menuItem.getQuantity());

            // A nonzero model quantity is shown directly at the end of this method. Only zero
            // falls through to the cart database.
            if (menuItem.getQuantity() == 0) {
                String actualParent;
                actualParent = menuItem.getParentId();

                BLog.e("HM", "handleVariantQtyView actualOrigin = " + menuItem.getId());
                BLog.e("HM", "handleVariantQtyView actualParent = " + actualParent);

                // Items with a parent id take one of two paths by view type; items without one are
                // looked up by their own id further down.
                if (!TextUtils.isEmpty(actualParent)) {
                    BLog.e("HomeMenu", "handleVariantQtyView 1");
                    if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && menuItem.getMenuViewType().equals("3")) {
                        BLog.e("HomeMenu", "handleVariantQtyView 2");
                        // Reads every cart row. If the cart has no rows, neither the Add nor the
                        // count branch below runs, and this row keeps the visibility it was
                        // inflated with.
                        List<CartItemModel> cartItems = DatabaseUtil.getAllCartItemsFromDb();
                        BLog.e("HM", "handleVariantQtyView all cartitems size = " + cartItems.size());
                        if (cartItems != null && cartItems.size() > 0) {
                            BLog.e("HomeMenu", "handleVariantQtyView 3");
                            int quantity = 0;
                            for (int x = 0; x < cartItems.size(); x++) {
                                // Each matching row's quantity string must parse as an int. If
                                // several rows match, the last one read sets the quantity.
                                if (cartItems.get(x).getParentItemId().equals("0") && cartItems.get(x).getItemId().equals(menuItem.getId())) {
                                    // Only this item's own top-level row counts, not another
                                    // item's row in the cart.
                                    quantity = Integer.parseInt(cartItems.get(x).getQty());
                                }
                            }

                            // A quantity of zero, including the case where no row matched, shows
                            // Add; any other value is shown as the count.
                            if (quantity == 0) {
                                BLog.e("HomeMenu", "handleVariantQtyView 4");
                                addTexts[viewPos].setVisibility(View.VISIBLE);
                                quantityLayouts[viewPos].setVisibility(View.GONE);

                            } else {
                                BLog.e("HomeMenu", "handleVariantQtyView 5");
                                addTexts[viewPos].setVisibility(View.GONE);
                                quantityLayouts[viewPos].setVisibility(View.VISIBLE);
                                quantityTexts[viewPos].setText(String.valueOf(quantity));
                            }
                        }
                    } else {
                        BLog.e("HomeMenu", "handleVariantQtyView 6");
                        BLog.e("HomeMenu", "handleVariantQtyView 6 actualParent - " + actualParent);
                        // For other view types, every cart row stored under this parent id
                        // contributes to the count.
                        List<CartItemModel> cartItems = DatabaseUtil.getCartItemByActualParent(actualParent);

                        int quantity = 0;

                        if (cartItems != null && cartItems.size() > 0) {
                            BLog.e("HomeMenu", "handleVariantQtyView 7");
                            for (int x = 0; x < cartItems.size(); x++) {
                                // Quantities are summed, e.g. rows holding "2" and "3" show 5.
                                // Each quantity string must parse as an int.
                                quantity = quantity + Integer.parseInt(cartItems.get(x).getQty());
                            }
                        }

                        // No rows, or rows that add up to zero, show Add instead of the count.
                        if (quantity == 0) {
                            BLog.e("HomeMenu", "handleVariantQtyView 8");
                            addTexts[viewPos].setVisibility(View.VISIBLE);
                            quantityLayouts[viewPos].setVisibility(View.GONE);

                        } else {
                            BLog.e("HomeMenu", "handleVariantQtyView 9");
                            addTexts[viewPos].setVisibility(View.GONE);
                            quantityLayouts[viewPos].setVisibility(View.VISIBLE);
                            quantityTexts[viewPos].setText(String.valueOf(quantity));
                        }
                    }
                } else {
                    BLog.e("HomeMenu", "handleVariantQtyView 10");
                    // Without a parent id, the item's own cart row decides. A missing row, "0" or
                    // an empty quantity shows Add; anything else is shown as stored.
                    CartItemModel parentChild = DatabaseUtil.getCartItemByIdFromDb(menuItem.getId());

                    if (parentChild != null) {
                        if (parentChild.getQty().equals("0") || parentChild.getQty().isEmpty()) {
                            BLog.e("HomeMenu", "handleVariantQtyView 11");
                            addTexts[viewPos].setVisibility(View.VISIBLE);
                            quantityLayouts[viewPos].setVisibility(View.GONE);
                        } else {
                            BLog.e("HomeMenu", "handleVariantQtyView 12");
                            addTexts[viewPos].setVisibility(View.GONE);
                            quantityLayouts[viewPos].setVisibility(View.VISIBLE);
                            quantityTexts[viewPos].setText(parentChild.getQty());
                        }
                    } else {
                        BLog.e("HomeMenu", "handleVariantQtyView 13");
                        addTexts[viewPos].setVisibility(View.VISIBLE);
                        quantityLayouts[viewPos].setVisibility(View.GONE);
                    }
                }
            } else { // show plus minus layout
                // A nonzero model quantity is shown without reading the database, e.g. quantity 4
                // shows "4" with the count controls.
                BLog.e("HomeMenu", "showing plus minus");
                addTexts[viewPos].setVisibility(View.GONE);
                quantityLayouts[viewPos].setVisibility(View.VISIBLE);
                quantityTexts[viewPos].setText(String.valueOf(menuItem.getQuantity()));
            }
        }
    }

    /**
     * Single no-argument notification, for implementers that need to know an item changed.
     */
    public interface ItemChangeListener {
        void notifyChanged();
    }
}
