/*
 * Renders one customization section of a menu item inside a RecyclerView: a section title, an
 * optional "choose only N" hint and one Add/Remove row per option. bind reads the section's min,
 * max and PP flag, then addMenuItemViews throws away the old rows and inflates new ones, either
 * one per child of a grouped entry or one per flat entry. Tapping a row flips the model's shown
 * flag and forwards the model to the host listener that the chosen constructor stored. It also
 * records the model in the shared WizardSheetFragment, as selectedItem at adapter position 0 and
 * in selectedToppings elsewhere. PP items also write their id into the static
 * SectionConstants.DEFAULT_VALUE, which every holder shares, and each rebind recounts currentQty
 * from the models.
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
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Context for inflating rows, reading strings, colors and drawables, and showing toasts; the
     * row handlers keep using it long after bind returns.
     */
    private Activity activity;
    /**
     * This field, itemSelectionListener, searchListener and menuItemDetailListener are the four
     * possible hosts. Each constructor fills exactly one of them and leaves the other three null.
     * The click handlers test them in the order search, detail, data provider, home fragment and
     * call only the first that is non-null.
     */
    private HomeFragmentV2 itemSelectionCallback;
    /**
     * Shared wizard state that the handlers write into directly: selectedItem for the section at
     * adapter position 0, selectedToppings for every other section. It is dereferenced without a
     * null check whenever a listener branch runs, so a non-null instance is required once rows can
     * be tapped.
     */
    private WizardSheetFragment selection;
    private MenuDataProvider itemSelectionListener;
    private SearchActivity searchListener;
    private MenuItemDetailActivity menuItemDetailListener;

    /**
     * Selection bounds for the bound section, parsed from strings in bind; until then both are 1.
     * maxQty caps adds only at adapter position 0, while minQty only triggers a warning toast
     * after a removal.
     */
    private int minQty = 1;
    private int maxQty = 1;
    /**
     * Counts the items shown as added in the bound section. addMenuItemViews recounts it from the
     * items' shown flags on every bind, and the click handlers adjust it on add and remove.
     */
    private int currentQty = 0;
    /**
     * String flag copied from the section model. When it equals "1", addMenuItemViews marks every
     * row model as a PP item, which makes add and remove update SectionConstants.DEFAULT_VALUE.
     */
    private String ppFlag = "0";
    /**
     * Kept as fields because bind writes the section title and the max-choice hint on every bind,
     * long after the constructor's lookups.
     */
    private TextView titleTxt, optionTxt;

    /**
     * custCheckLl holds the inflated option rows and is emptied at the start of each rebuild.
     * divLl is the holder's own header divider, shown by bind and hidden again by addMenuItemViews
     * once it reaches an entry.
     */
    private LinearLayout custCheckLl, divLl;

    /**
     * Tag for the BLog calls in the click handlers; one call per handler uses "CUST" instead.
     */
    private static final String TAG = "e0";

    /**
     * Builds a holder whose clicks go to a MenuDataProvider: it stores the activity, that listener
     * and the wizard selection, and looks up the header views that bind needs. searchListener,
     * menuItemDetailListener and itemSelectionCallback stay null, so the handlers reach the
     * itemSelectionListener branch whenever it is non-null.
     */
    public CustomizeViewHolder(View view, Activity activity, List<MinMaxItemModel> minMaxItemModelList,
                               MenuDataProvider itemSelectionListener, SectionConstants.Listener mListener,
                               WizardSheetFragment selection) {
        super(view);
        Map<String, String> menuItemUrlMap = new HashMap<>();

        List<View> childViews = new ArrayList<>();
        this.activity = activity;
        this.itemSelectionListener = itemSelectionListener;
        this.selection = selection;

        TextView selectTxt, errorTxt;
        LinearLayout specialCheckLl;


        errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        selectTxt = view.findViewById(R.id.select_txt);
        specialCheckLl = view.findViewById(R.id.special_check_ll);

        titleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);
        custCheckLl = view.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Same setup as the MenuDataProvider constructor, but stores a HomeFragmentV2 as
     * itemSelectionCallback. That field is tested last in the handlers' chain, so it is reached
     * here because the other three listeners remain null.
     */
    public CustomizeViewHolder(View view, Activity activity, List<MinMaxItemModel> minMaxItemModelList,
                               HomeFragmentV2 itemSelectionCallback, SectionConstants.Listener mListener,
                               WizardSheetFragment selection) {
        super(view);
        Map<String, String> menuItemUrlMap = new HashMap<>();

        List<View> childViews = new ArrayList<>();
        this.activity = activity;
        this.itemSelectionCallback = itemSelectionCallback;
        this.selection = selection;

        TextView selectTxt, errorTxt;
        LinearLayout specialCheckLl;

        errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        selectTxt = view.findViewById(R.id.select_txt);
        specialCheckLl = view.findViewById(R.id.special_check_ll);

        titleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);
        custCheckLl = view.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Same setup, storing a MenuItemDetailActivity. Adds then go to its addMenuItem and removals
     * to its updateMenuItem, with the other three listener fields left null.
     */
    public CustomizeViewHolder(View view, Activity activity, List<MinMaxItemModel> minMaxItemModelList,
                               MenuItemDetailActivity menuItemDetailListener, SectionConstants.Listener mListener,
                               WizardSheetFragment selection) {
        super(view);
        Map<String, String> menuItemUrlMap = new HashMap<>();

        List<View> childViews = new ArrayList<>();
        this.activity = activity;
        this.menuItemDetailListener = menuItemDetailListener;
        this.selection = selection;

        TextView selectTxt, errorTxt;
        LinearLayout specialCheckLl;

        errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        selectTxt = view.findViewById(R.id.select_txt);
        specialCheckLl = view.findViewById(R.id.special_check_ll);

        titleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);
        custCheckLl = view.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Same setup, storing a SearchActivity. searchListener is tested first in the handlers, so in
     * a holder built here it is the one called whenever it is non-null.
     */
    public CustomizeViewHolder(View view, Activity activity, List<MinMaxItemModel> minMaxItemModelList,
                               SearchActivity searchListener, SectionConstants.Listener mListener,
                               WizardSheetFragment selection) {
        super(view);
        Map<String, String> menuItemUrlMap = new HashMap<>();

        List<View> childViews = new ArrayList<>();
        this.activity = activity;
        this.searchListener = searchListener;
        this.selection = selection;

        TextView selectTxt, errorTxt;
        LinearLayout specialCheckLl;

        errorTxt = view.findViewById(R.id.error_txt);
        optionTxt = view.findViewById(R.id.option_txt);
        selectTxt = view.findViewById(R.id.select_txt);
        specialCheckLl = view.findViewById(R.id.special_check_ll);

        titleTxt = view.findViewById(R.id.template_title_txt);
        divLl = view.findViewById(R.id.div_ll);
        custCheckLl = view.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Fills the holder from one section model and rebuilds its rows. With a null model, a null
     * item list or an empty one nothing is touched, so a recycled holder keeps whatever its
     * previous bind drew.
     */
    public void bind(MinMaxItemModel minMaxItemModel) {
        if(minMaxItemModel != null && minMaxItemModel.getMenuItemModelList() != null && !minMaxItemModel.getMenuItemModelList().isEmpty()){
            divLl.setVisibility(View.VISIBLE);
            titleTxt.setText(minMaxItemModel.getSectionTitle());
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so
            // getMaxQty and getMinQty must hold plain decimal strings; for example "2" becomes 2.
            maxQty = Integer.parseInt(minMaxItemModel.getMaxQty());
            minQty = Integer.parseInt(minMaxItemModel.getMinQty());
            // Read before addMenuItemViews runs, since that method copies ppFlag into every row
            // model.
            ppFlag = minMaxItemModel.getIsPPItem();
            // The hint shows only for the first section with a positive maximum. Max "2" at
            // position 0 gives "You can choose only 2 option(s)", while max "0" or any later
            // position hides it. Setting GONE explicitly matters because a recycled holder may
            // still show the hint from an earlier position.
            if(maxQty > 0 && getAdapterPosition() == 0){
                optionTxt.setText("You can choose only " + maxQty + " option(s)");
                optionTxt.setVisibility(View.VISIBLE);
            }
            else{
                optionTxt.setVisibility(View.GONE);
            }
            // Builds the rows last, after minQty, maxQty and ppFlag hold this section's values,
            // because the row setup and its handlers read them.
            addMenuItemViews(minMaxItemModel.getMenuItemModelList());
        }
    }

    // The section at adapter position 0 holds the main item; other sections collect toppings
    private void addMenuItemViews(List<MenuItemModel> menuItemModels){
        // Holders are recycled, so the old rows must go first. Without this, each bind would
        // append another full set of rows under the previous ones.
        custCheckLl.removeAllViews();
        // Reset here and rebuilt by counting rows whose model is already shown; a section with two
        // of five options added comes back with currentQty 2.
        currentQty = 0;

        // An entry with a non-empty getItems list is a group and yields one row per child; any
        // other entry yields a single row for itself. Both kinds can mix in one list and are built
        // in list order.
        for(int i = 0; i < menuItemModels.size(); i++){
            if(menuItemModels.get(i).getItems() != null && menuItemModels.get(i).getItems().size() > 0){
                // divLl here still means the holder's field, since the row's own divLl is declared
                // further down in the inner loop.
                divLl.setVisibility(View.GONE);
                List<MenuItemModel> currentItemModels = menuItemModels.get(i).getItems();

                for(int j = 0; j < currentItemModels.size(); j++){
                    // Grouped rows keep the child's shown flag across binds. A child added earlier
                    // comes back showing "Remove" and is counted in currentQty.

                    View sectionView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);
                    LinearLayout checkLl = sectionView.findViewById(R.id.check_ll);
                    CheckBox toppingCheckBox = sectionView.findViewById(R.id.topping_checkbox);
                    TextView custTxt = sectionView.findViewById(R.id.cust_txt);
                    TextView menuAddTxt = sectionView.findViewById(R.id.menu_add_txt);
                    ImageView addImg = sectionView.findViewById(R.id.add_img);
                    TextView custPriceTxt = sectionView.findViewById(R.id.topping_price_txt);
                    TextView templateTitleTxt = sectionView.findViewById(R.id.template_title_txt);
                    LinearLayout divLl = sectionView.findViewById(R.id.div_ll);
                    ImageView vegNonVegImg = sectionView.findViewById(R.id.cust_veg_nonveg);
                    ImageView specialVegNonVegImg = sectionView.findViewById(R.id.cust_spl_veg_nonveg);

                    // Only the first child of a group shows the row divider and the group's name
                    // as heading, so a group of three children reads as one titled block of three
                    // rows.
                    if(j == 0){
                        divLl.setVisibility(View.VISIBLE);
                        templateTitleTxt.setText(menuItemModels.get(i).getItemName());
                    }
                    else{
                        divLl.setVisibility(View.GONE);
                    }
                    // The exact, case-sensitive values "veg" and "non-veg" pick the icon. A null,
                    // empty or any other value leaves the marker hidden.
                    if (currentItemModels.get(j).getVegNonvegBoth() != null && !currentItemModels.get(j).getVegNonvegBoth().isEmpty()) {
                        vegNonVegImg.setVisibility(View.VISIBLE);
                        if (currentItemModels.get(j).getVegNonvegBoth().equals("veg")) {
                            vegNonVegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                        } else if (currentItemModels.get(j).getVegNonvegBoth().equals("non-veg")) {
                            vegNonVegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                        } else {
                            vegNonVegImg.setVisibility(View.GONE);
                        }
                    } else {
                        vegNonVegImg.setVisibility(View.GONE);
                    }

                    // The item name goes on both the checkbox text and custTxt. The price is the
                    // rupee symbol string followed by getSp as it stands, with no formatting.
                    toppingCheckBox.setText(currentItemModels.get(j).getItemName());
                    custPriceTxt.setText(activity.getString(R.string.rupee_symbol) + currentItemModels.get(j).getSp());

                    custTxt.setText(currentItemModels.get(j).getItemName());

                    // Every row uses the check layout; the special layout is always hidden here.
                    LinearLayout specialLl = sectionView.findViewById(R.id.special_ll);
                    checkLl.setVisibility(View.VISIBLE);
                    specialLl.setVisibility(View.GONE);

                    // Only ever sets "1", never "0", so a child model flagged by a PP section
                    // keeps the flag through later binds.
                    if (!TextUtils.isEmpty(ppFlag) && ppFlag.equals("1")) {
                        currentItemModels.get(j).setIsPPItem("1");
                    }

                    // The button's look, its label and the count all come from the model's shown
                    // flag, so the row matches what was picked before the holder was recycled.
                    if (!currentItemModels.get(j).isItemsShown()) {
                        AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                        AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                        menuAddTxt.setTextColor(Color.WHITE);

                        menuAddTxt.setText("Add");
                    } else {
                        AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                        AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                        menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                        menuAddTxt.setText("Remove");
                        currentQty++;
                    }

                    // Applies 15dp left and right and 5dp top and bottom after the background is
                    // set; the handler reapplies the same padding after every background swap.
                    menuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                            AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));

                    // Anonymous listeners may only capture effectively final locals, hence these
                    // copies. finalJ and the list let the handler read the child model at click
                    // time rather than a value fixed at bind.
                    int finalJ = j;
                    List<MenuItemModel> finalCurrentItemModels = currentItemModels;
                    ImageView finalAddImg = addImg;
                    TextView finalMenuAddTxt = menuAddTxt;

                    // Toggles one child: an unshown child is added and a shown one removed. The
                    // shown flag on the model is the only record of state, so the UI, the counter
                    // and the listeners all follow it.
                    menuAddTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BLog.e(TAG, "QTY:: maxQty - " + maxQty);
                            BLog.e(TAG, "QTY:: minQty - " + minQty);
                            BLog.e("CUST", "menu_add_txt onclick - " + finalCurrentItemModels.get(finalJ).isItemsShown());
                            // Reads the flag at click time, so a second tap on a just-added row
                            // takes the removal path.
                            if (finalCurrentItemModels.get(finalJ).isItemsShown() == false) {
                                BLog.e(TAG, "WIZ:: item added pos - " + getAdapterPosition());
                                BLog.e(TAG, "WIZ:: isPPItem - " + ppFlag);
                                // The cap applies only to the section at position 0. With maxQty 1
                                // and one item already added, currentQty is 1, so the tap shows a
                                // toast and nothing else changes. Later sections accept any number
                                // of adds here.
                                if (currentQty == maxQty && getAdapterPosition() == 0) {
                                    AppUtil.showToast(activity, "You can only choose " + maxQty + " option(s)");
                                } else {
                                    AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_black_24dp);
                                    AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rectangle_border_app_color);
                                    finalMenuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                                    finalMenuAddTxt.setText("Remove");
                                    // The flag is set before the listener is called, so the host
                                    // receives a model already marked as shown.
                                    finalCurrentItemModels.get(finalJ).setItemsShown(true);
                                    // Only the first non-null listener in this chain is told, and
                                    // the selection update is the same in every branch. If all
                                    // four are null, the row still flips and counts but neither a
                                    // host nor the selection hears of it.
                                    if (searchListener != null) {
                                        searchListener.addMenuItem(finalCurrentItemModels.get(finalJ));

                                        // The first section holds the single main item, so a new
                                        // pick replaces selectedItem; in other sections each add
                                        // appends to selectedToppings.
                                        if(getAdapterPosition() == 0){
                                            selection.selectedItem = finalCurrentItemModels.get(finalJ);
                                        }
                                        else{
                                            selection.selectedToppings.add(finalCurrentItemModels.get(finalJ));
                                        }
                                    } else if (menuItemDetailListener != null) {
                                        menuItemDetailListener.addMenuItem(finalCurrentItemModels.get(finalJ));

                                        if(getAdapterPosition() == 0){
                                            selection.selectedItem = finalCurrentItemModels.get(finalJ);
                                        }
                                        else{
                                            selection.selectedToppings.add(finalCurrentItemModels.get(finalJ));
                                        }
                                    } else if (itemSelectionListener != null) {
                                        itemSelectionListener.addMenuItem(finalCurrentItemModels.get(finalJ));

                                        if(getAdapterPosition() == 0){
                                            selection.selectedItem = finalCurrentItemModels.get(finalJ);
                                        }
                                        else{
                                            selection.selectedToppings.add(finalCurrentItemModels.get(finalJ));
                                        }
                                    } else if (itemSelectionCallback != null) {
                                        itemSelectionCallback.addMenuItem(finalCurrentItemModels.get(finalJ));

                                        if(getAdapterPosition() == 0){
                                            selection.selectedItem = finalCurrentItemModels.get(finalJ);
                                        }
                                        else{
                                            selection.selectedToppings.add(finalCurrentItemModels.get(finalJ));
                                        }
                                    }
                                    // PP items publish their id through the static
                                    // SectionConstants.DEFAULT_VALUE, shared by every holder, so
                                    // the most recent PP add wins. getIsPPItem must not be null
                                    // here, since equals is called on it.
                                    if (finalCurrentItemModels.get(finalJ).getIsPPItem().equals("1")) {
                                        SectionConstants.DEFAULT_VALUE = finalCurrentItemModels.get(finalJ).getId();
                                        BLog.e(TAG, "currentMappingId 1 - " + SectionConstants.DEFAULT_VALUE);
                                    }
                                    // Counted only after a successful add; an add refused at the
                                    // cap never reaches here.
                                    currentQty++;
                                    BLog.e(TAG, "QTY:: currentQty - " + currentQty);
                                }
                            } else {
                                // Removal puts the row back to the Add look and clears the model's
                                // flag before the host is told, through updateMenuItem rather than
                                // an add call.
                                BLog.e(TAG, "WIZ:: item removed pos - " + getAdapterPosition());
                                AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                                AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rounded_corner_app_color);
                                finalMenuAddTxt.setTextColor(Color.WHITE);

                                finalMenuAddTxt.setText("Add");
                                finalCurrentItemModels.get(finalJ).setItemsShown(false);
                                // Same listener order as the add path, and again only the first
                                // non-null listener is called.
                                if (searchListener != null) {
                                    searchListener.updateMenuItem(finalCurrentItemModels.get(finalJ));

                                    // Clearing selectedItem leaves the first section with no main
                                    // item until another add.
                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = null;
                                    }
                                    else{
                                        // contains and indexOf use MenuItemModel's equals, which
                                        // is identity unless the model overrides it. A stored
                                        // entry with quantity 0 is dropped; any other quantity
                                        // keeps its slot, refilled with this model whose flag is
                                        // now false. For example, an entry with quantity 2 stays
                                        // in the list.
                                        if(selection.selectedToppings.contains(finalCurrentItemModels.get(finalJ))){
                                            int index = selection.selectedToppings.indexOf(finalCurrentItemModels.get(finalJ));
                                            if(selection.selectedToppings.get(index).getQuantity() == 0){
                                                selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                            }
                                            else{
                                                selection.selectedToppings.set(index, finalCurrentItemModels.get(finalJ));
                                            }
                                        }
                                        else {
                                            selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                        }
                                    }
                                } else if (menuItemDetailListener != null) {
                                    menuItemDetailListener.updateMenuItem(finalCurrentItemModels.get(finalJ));

                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = null;
                                    }
                                    else{
                                        if(selection.selectedToppings.contains(finalCurrentItemModels.get(finalJ))){
                                            int index = selection.selectedToppings.indexOf(finalCurrentItemModels.get(finalJ));
                                            if(selection.selectedToppings.get(index).getQuantity() == 0){
                                                selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                            }
                                            else{
                                                selection.selectedToppings.set(index, finalCurrentItemModels.get(finalJ));
                                            }
                                        }
                                        else {
                                            selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                        }
                                    }
                                } else if (itemSelectionListener != null) {
                                    itemSelectionListener.updateMenuItem(finalCurrentItemModels.get(finalJ));

                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = null;
                                    }
                                    else{
                                        if(selection.selectedToppings.contains(finalCurrentItemModels.get(finalJ))){
                                            int index = selection.selectedToppings.indexOf(finalCurrentItemModels.get(finalJ));
                                            if(selection.selectedToppings.get(index).getQuantity() == 0){
                                                selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                            }
                                            else{
                                                selection.selectedToppings.set(index, finalCurrentItemModels.get(finalJ));
                                            }
                                        }
                                        else {
                                            selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                        }
                                    }
                                } else if (itemSelectionCallback != null) {
                                    itemSelectionCallback.updateMenuItem(finalCurrentItemModels.get(finalJ));

                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = null;
                                    }
                                    else{
                                        if(selection.selectedToppings.contains(finalCurrentItemModels.get(finalJ))){
                                            int index = selection.selectedToppings.indexOf(finalCurrentItemModels.get(finalJ));
                                            if(selection.selectedToppings.get(index).getQuantity() == 0){
                                                selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                            }
                                            else{
                                                selection.selectedToppings.set(index, finalCurrentItemModels.get(finalJ));
                                            }
                                        }
                                        else {
                                            selection.selectedToppings.remove(finalCurrentItemModels.get(finalJ));
                                        }
                                    }
                                }
                                // Any PP removal resets DEFAULT_VALUE to "0" without checking
                                // which item set it.
                                if (finalCurrentItemModels.get(finalJ).getIsPPItem().equals("1")) {
                                    SectionConstants.DEFAULT_VALUE = "0";
                                    BLog.e(TAG, "currentMappingId 2 - " + SectionConstants.DEFAULT_VALUE);
                                }
                                // minQty never blocks a removal. The count drops first, then with
                                // minQty 1, removing the last pick gives 0 < 1 and only a warning
                                // toast appears. This check runs in every section, unlike the max
                                // cap.
                                currentQty--;
                                BLog.e(TAG, "QTY:: currentQty - " + currentQty);
                                if (currentQty < minQty) {
                                    AppUtil.showToast(activity, "Please choose minimum " + minQty + " option to continue");
                                }
                            }
                            // Same padding as at bind, reapplied after the background swap in
                            // either branch.
                            finalMenuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                                    AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));

                        }
                    });

                    // Tapping anywhere on the row goes through the Add/Remove button's handler via
                    // performClick, so both share one path and the same cap and count rules.
                    checkLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalMenuAddTxt.performClick();
                        }
                    });
                    // Rows are appended in list order, so a group's children follow one another in
                    // order.
                    custCheckLl.addView(sectionView);
                }
            }
            else{
                // Flat entry: the entry itself is the option. divLl here is again the holder's
                // field, as the row's local one is declared below.
                divLl.setVisibility(View.GONE);

                // Inflating with a null parent means the layout root's own layout_ attributes are
                // not applied; custCheckLl.addView later gives the row that container's default
                // layout params. Group children are inflated the same way.
                View sectionView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);
                LinearLayout checkLl = sectionView.findViewById(R.id.check_ll);
                CheckBox toppingCheckBox = sectionView.findViewById(R.id.topping_checkbox);
                TextView custTxt = sectionView.findViewById(R.id.cust_txt);
                TextView menuAddTxt = sectionView.findViewById(R.id.menu_add_txt);
                ImageView addImg = sectionView.findViewById(R.id.add_img);
                TextView custPriceTxt = sectionView.findViewById(R.id.topping_price_txt);
                TextView templateTitleTxt = sectionView.findViewById(R.id.template_title_txt);
                LinearLayout divLl = sectionView.findViewById(R.id.div_ll);
                ImageView vegNonVegImg = sectionView.findViewById(R.id.cust_veg_nonveg);
                ImageView specialVegNonVegImg = sectionView.findViewById(R.id.cust_spl_veg_nonveg);

                // Flat rows never carry a heading, so the row's own divider is always hidden.
                divLl.setVisibility(View.GONE);

                List<MenuItemModel> currentItemModels = menuItemModels.get(i).getItems();

                // Name, price and veg marker come from the entry itself rather than from children.
                toppingCheckBox.setText(menuItemModels.get(i).getItemName());
                custPriceTxt.setText(activity.getString(R.string.rupee_symbol) + menuItemModels.get(i).getSp());

                custTxt.setText(menuItemModels.get(i).getItemName());

                LinearLayout specialLl = sectionView.findViewById(R.id.special_ll);
                checkLl.setVisibility(View.VISIBLE);
                specialLl.setVisibility(View.GONE);

                if (menuItemModels.get(i).getVegNonvegBoth() != null && !menuItemModels.get(i).getVegNonvegBoth().isEmpty()) {
                    vegNonVegImg.setVisibility(View.VISIBLE);
                    if (menuItemModels.get(i).getVegNonvegBoth().equals("veg")) {
                        vegNonVegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                    } else if (menuItemModels.get(i).getVegNonvegBoth().equals("non-veg")) {
                        vegNonVegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                    } else {
                        vegNonVegImg.setVisibility(View.GONE);
                    }
                } else {
                    vegNonVegImg.setVisibility(View.GONE);
                }

                // Same one-way copy of the section's PP flag as for group children, here onto the
                // entry itself.
                if (!TextUtils.isEmpty(ppFlag) && ppFlag.equals("1")) {
                    menuItemModels.get(i).setIsPPItem("1");
                }

                // Like grouped rows, flat rows keep the model's shown flag across binds. An
                // entry added earlier comes back showing "Remove".
                if (!menuItemModels.get(i).isItemsShown()) {
                    AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                    AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                    menuAddTxt.setTextColor(Color.WHITE);

                    menuAddTxt.setText("Add");
                } else {
                    AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                    AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                    menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                    menuAddTxt.setText("Remove");
                    currentQty++;
                }

                menuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                        AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));

                // finalI indexes menuItemModels, the method parameter, which is effectively final
                // and so can be captured directly; the handler rereads the entry at click time.
                int finalI = i;
                ImageView finalAddImg = addImg;
                TextView finalMenuAddTxt = menuAddTxt;
                // Same add and remove rules as the group handler, applied to the flat entry: the
                // position 0 cap, the listener chain, the selection update, the PP id and the
                // minimum warning.
                menuAddTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BLog.e(TAG, "QTY:: maxQty - " + maxQty);
                        BLog.e(TAG, "QTY:: minQty - " + minQty);
                        BLog.e("CUST", "menu_add_txt onclick - " + menuItemModels.get(finalI).isItemsShown());
                        if (menuItemModels.get(finalI).isItemsShown() == false) {
                            BLog.e(TAG, "WIZ:: item added pos - " + getAdapterPosition());
                            BLog.e(TAG, "WIZ:: isPPItem - " + ppFlag);
                            // For example, in the first section with maxQty 2 and two picks made,
                            // this tap shows the toast and leaves the row on Add.
                            if (currentQty == maxQty && getAdapterPosition() == 0) {
                                AppUtil.showToast(activity, "You can only choose " + maxQty + " option(s)");
                            } else {
                                AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_black_24dp);
                                AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rectangle_border_app_color);
                                finalMenuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                                finalMenuAddTxt.setText("Remove");
                                // Marked shown before any listener runs, so hosts see the updated
                                // state.
                                menuItemModels.get(finalI).setItemsShown(true);
                                if (searchListener != null) {
                                    searchListener.addMenuItem(menuItemModels.get(finalI));
                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = menuItemModels.get(finalI);
                                    }
                                    else{
                                        selection.selectedToppings.add(menuItemModels.get(finalI));
                                    }
                                } else if (menuItemDetailListener != null) {
                                    menuItemDetailListener.addMenuItem(menuItemModels.get(finalI));
                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = menuItemModels.get(finalI);
                                    }
                                    else{
                                        selection.selectedToppings.add(menuItemModels.get(finalI));
                                    }
                                } else if (itemSelectionListener != null) {
                                    itemSelectionListener.addMenuItem(menuItemModels.get(finalI));
                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = menuItemModels.get(finalI);
                                    }
                                    else{
                                        selection.selectedToppings.add(menuItemModels.get(finalI));
                                    }
                                } else if (itemSelectionCallback != null) {
                                    itemSelectionCallback.addMenuItem(menuItemModels.get(finalI));
                                    if(getAdapterPosition() == 0){
                                        selection.selectedItem = menuItemModels.get(finalI);
                                    }
                                    else{
                                        selection.selectedToppings.add(menuItemModels.get(finalI));
                                    }
                                }
                                // Flat PP entries publish their own id, overwriting any id set
                                // earlier by any holder.
                                if (menuItemModels.get(finalI).getIsPPItem().equals("1")) {
                                    SectionConstants.DEFAULT_VALUE = menuItemModels.get(finalI).getId();
                                    BLog.e(TAG, "currentMappingId 1 - " + SectionConstants.DEFAULT_VALUE);
                                }
                                currentQty++;
                                BLog.e(TAG, "QTY:: currentQty - " + currentQty);
                            }
                        } else {
                            BLog.e(TAG, "WIZ:: item removed pos - " + getAdapterPosition());
                            AppUtil.setCustomBackgroundDrawable(activity, finalAddImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                            AppUtil.setCustomBackgroundDrawable(activity, finalMenuAddTxt, R.drawable.rounded_corner_app_color);
                            finalMenuAddTxt.setTextColor(Color.WHITE);

                            finalMenuAddTxt.setText("Add");
                            // Cleared before updateMenuItem, so the host receives the entry
                            // already marked as not shown.
                            menuItemModels.get(finalI).setItemsShown(false);
                            if (searchListener != null) {
                                searchListener.updateMenuItem(menuItemModels.get(finalI));
                                if(getAdapterPosition() == 0){
                                    selection.selectedItem = null;
                                }
                                else{
                                    // Quantity 0 removes the stored topping; a nonzero quantity
                                    // keeps it, with its slot set to this entry.
                                    if(selection.selectedToppings.contains(menuItemModels.get(finalI))){
                                        int index = selection.selectedToppings.indexOf(menuItemModels.get(finalI));
                                        if(selection.selectedToppings.get(index).getQuantity() == 0){
                                            selection.selectedToppings.remove(menuItemModels.get(finalI));
                                        }
                                        else{
                                            selection.selectedToppings.set(index, menuItemModels.get(finalI));
                                        }
                                    }
                                    else {
                                        selection.selectedToppings.remove(menuItemModels.get(finalI));
                                    }
                                }
                            } else if (menuItemDetailListener != null) {
                                menuItemDetailListener.updateMenuItem(menuItemModels.get(finalI));
                                if(getAdapterPosition() == 0){
                                    selection.selectedItem = null;
                                }
                                else{
                                    if(selection.selectedToppings.contains(menuItemModels.get(finalI))){
                                        int index = selection.selectedToppings.indexOf(menuItemModels.get(finalI));
                                        if(selection.selectedToppings.get(index).getQuantity() == 0){
                                            selection.selectedToppings.remove(menuItemModels.get(finalI));
                                        }
                                        else{
                                            selection.selectedToppings.set(index, menuItemModels.get(finalI));
                                        }
                                    }
                                    else {
                                        selection.selectedToppings.remove(menuItemModels.get(finalI));
                                    }
                                }
                            } else if (itemSelectionListener != null) {
                                itemSelectionListener.updateMenuItem(menuItemModels.get(finalI));
                                if(getAdapterPosition() == 0){
                                    selection.selectedItem = null;
                                }
                                else{
                                    if(selection.selectedToppings.contains(menuItemModels.get(finalI))){
                                        int index = selection.selectedToppings.indexOf(menuItemModels.get(finalI));
                                        if(selection.selectedToppings.get(index).getQuantity() == 0){
                                            selection.selectedToppings.remove(menuItemModels.get(finalI));
                                        }
                                        else{
                                            selection.selectedToppings.set(index, menuItemModels.get(finalI));
                                        }
                                    }
                                    else {
                                        selection.selectedToppings.remove(menuItemModels.get(finalI));
                                    }
                                }
                            } else if (itemSelectionCallback != null) {
                                itemSelectionCallback.updateMenuItem(menuItemModels.get(finalI));
                                if(getAdapterPosition() == 0){
                                    selection.selectedItem = null;
                                }
                                else{
                                    if(selection.selectedToppings.contains(menuItemModels.get(finalI))){
                                        int index = selection.selectedToppings.indexOf(menuItemModels.get(finalI));
                                        if(selection.selectedToppings.get(index).getQuantity() == 0){
                                            selection.selectedToppings.remove(menuItemModels.get(finalI));
                                        }
                                        else{
                                            selection.selectedToppings.set(index, menuItemModels.get(finalI));
                                        }
                                    }
                                    else {
                                        selection.selectedToppings.remove(menuItemModels.get(finalI));
                                    }
                                }
                            }
                            // Resets the shared PP id to "0" when a PP entry is removed.
                            if (menuItemModels.get(finalI).getIsPPItem().equals("1")) {
                                SectionConstants.DEFAULT_VALUE = "0";
                                BLog.e(TAG, "currentMappingId 2 - " + SectionConstants.DEFAULT_VALUE);
                            }
                            currentQty--;
                            BLog.e(TAG, "QTY:: currentQty - " + currentQty);
                            // Toast only; the entry stays removed even below the minimum.
                            if (currentQty < minQty) {
                                AppUtil.showToast(activity, "Please choose minimum " + minQty + " option to continue");
                            }
                        }
                        finalMenuAddTxt.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5),
                                AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));

                    }
                });

                // Row taps reuse the button's handler, as for group children.
                checkLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalMenuAddTxt.performClick();
                    }
                });
                // Appended after any rows built for earlier entries, keeping list order.
                custCheckLl.addView(sectionView);
            }
        }
    }
}
