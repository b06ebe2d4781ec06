/*
 * Draws a menu item's customization choices inside a RecyclerView row. It builds radio-style
 * variant rows and Add/Remove topping rows, inflated into two container layouts, and keeps each
 * row's selection in the item's itemsShown flag. Each constructor binds one host
 * (MenuDataProvider, HomeFragmentV2, SearchActivity or MenuItemDetailActivity), and each toggle
 * passes the changed item to whichever host is set, tried in a fixed order at each call site.
 * paint picks one of three layouts from the sectionFirst and isV2 flags. State shared beyond one
 * holder lives in the static customTemplates, MenuItemViewHolder.selectedMenuItem and
 * ToppingBottomSheet.allowAdd.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.fragment.MenuDataProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.AppUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.menu.viewholder.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CustomizeViewHolder3 extends RecyclerView.ViewHolder {
    /**
     * Set only by the seven-argument constructors. When true and sectionFirst is false, paint
     * draws the bound item itself as a single topping row, with no title change and no variants.
     */
    private boolean isV2;
    /**
     * Set only by the seven-argument constructors. When true, paint draws the item's template
     * groups instead of its own variants and toppings, and this check takes precedence over isV2.
     */
    private boolean sectionFirst;


    /**
     * Used to inflate every row layout, read the rupee symbol and primary color, and show the
     * limit toast. Some add paths also test it with instanceof SearchActivity rather than reading
     * searchActivity.
     */
    private Activity activity;

    private TextView titleText;
    private LinearLayout dividerLayout;
    private LinearLayout customCheckLayout;
    private LinearLayout specialCheckLayout;
    private MenuItemDetailActivity detailActivity;
    /**
     * Each constructor sets exactly one of these four host references and leaves the others null.
     * The routing chains in the click handlers test them in turn to decide which host receives an
     * item.
     */
    private MenuDataProvider listenerA;
    private HomeFragmentV2 listenerB;
    private SearchActivity searchActivity;
    /**
     * Notified only after a variant row is tapped. The seven-argument constructors leave it null,
     * so variant taps in those holders update the selection without notifying anyone.
     */
    private MenuItemViewHolder.ItemChangeListener selectionCallback = null;
    /**
     * Static, so shared by every instance. It holds the template list most recently drawn by
     * addSectionFirst, which lets the next sectionFirst paint in any holder clear the flags of
     * those items before the list is replaced.
     */
    private static List<MenuItemModel> customTemplates = new ArrayList<>();

    /**
     * Marks every item of every given template as not shown and reports each one to the bound host
     * so the host's stored state matches. Host order here is SearchActivity.updateCartItem, then
     * the updateMenuItem of MenuDataProvider, HomeFragmentV2 and MenuItemDetailActivity. A null or
     * empty list, and templates whose item list is null or empty, are skipped with no call.
     */
    private void removeAddedToppings(List<MenuItemModel> templates) {

        BLog.e("CustVH", "removeAddedToppings - " + templates);
        if (templates != null && templates.size() > 0) {
            for (int j = 0; j < templates.size(); j++) {
                if (templates.get(j).getItems() != null && templates.get(j).getItems().size() > 0) {
                    for (int jj = 0; jj < templates.get(j).getItems().size(); jj++) {
                        BLog.e("CustVH", "removeAddedToppings getItemName - " + templates.get(j).getItems().get(jj).getItemName());
                        BLog.e("CustVH", "removeAddedToppings getId - " + templates.get(j).getItems().get(jj).getId());
                        MenuItemModel mm = templates.get(j).getItems().get(jj);
                        mm.setItemsShown(false);

                        if (searchActivity != null)
                            searchActivity.updateCartItem(mm);
                        else {
                            if (listenerA != null) {
                                BLog.e("CustVH", "removeAddedToppings getItemName - " + mm.getItemName());
                                BLog.e("CustVH", "removeAddedToppings getId - " + mm.getId());
                                listenerA.updateMenuItem(mm);
                            } else if (listenerB != null)
                                listenerB.updateMenuItem(mm);
                            else if (detailActivity != null)
                                detailActivity.updateMenuItem(mm);
                        }
                    }
                }
            }
        }
    }


    /**
     * The four constructors taking an ItemChangeListener keep it for variant taps and leave isV2
     * and sectionFirst false. Their holders therefore always take paint's default path: item-name
     * title, variant radio rows, then topping rows. This one binds a MenuDataProvider host.
     */
    public CustomizeViewHolder3(final View itemView, Activity a, List<MenuItemModel> data, final MenuDataProvider m,
                                boolean multiple, MenuItemViewHolder.ItemChangeListener mCallback) {
        super(itemView);
        activity = a;
        listenerA = m;
        selectionCallback = mCallback;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same setup as the MenuDataProvider constructor, but binds a HomeFragmentV2 host, which
     * receives the topping add and update calls.
     */
    public CustomizeViewHolder3(final View itemView, Activity a, List<MenuItemModel> data, final HomeFragmentV2 m,
                                boolean multiple, MenuItemViewHolder.ItemChangeListener mCallback) {
        super(itemView);
        activity = a;
        listenerB = m;
        selectionCallback = mCallback;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same setup, binding a MenuItemDetailActivity host that receives the add and update calls.
     */
    public CustomizeViewHolder3(final View itemView, Activity a, List<MenuItemModel> data, final MenuItemDetailActivity detail,
                                boolean multiple, MenuItemViewHolder.ItemChangeListener mCallback) {
        super(itemView);
        activity = a;
        detailActivity = detail;
        selectionCallback = mCallback;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same setup, binding a SearchActivity host, which the removal chains try first through
     * updateCartItem.
     */
    public CustomizeViewHolder3(final View itemView, Activity a, List<MenuItemModel> data, final SearchActivity search,
                                boolean multiple, MenuItemViewHolder.ItemChangeListener mCallback) {
        super(itemView);
        activity = a;
        searchActivity = search;
        selectionCallback = mCallback;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Redraws the row for one item; a null item leaves the existing views untouched. With
     * sectionFirst, the title becomes the item's section name and the template groups are drawn.
     * Otherwise isV2 chooses a single row for the item, and the default path draws the item's
     * variants and toppings under its name.
     */
    public void paint(final MenuItemModel data) {

        BLog.e("CustVH", "paint is called customTemplates - " + customTemplates);

        if (data != null) {

            if (sectionFirst) {
                dividerLayout.setVisibility(View.GONE);

                titleText.setText(data.getSectionName());
                List<MenuItemModel> tmpList = new ArrayList<>();
                tmpList.add(data);

                // A first template entry with a null item list takes the else branch.
                if (data.getTemplate() != null && !data.getTemplate().isEmpty() && data.getTemplate().get(0).getItems() != null && (data.getTemplate().get(0).getItems().size() > 0)) {

                    // Clears every template item's shown flag first. Each group row is then drawn
                    // as "Add", and addSectionFirst reports each item to the host as deselected.
                    List<MenuItemModel> templates = data.getTemplate();
                    for (int j = 0; j < templates.size(); j++) {
                        if (templates.get(j).getItems() != null && templates.get(j).getItems().size() > 0) {
                            for (int jj = 0; jj < templates.get(j).getItems().size(); jj++) {
                                templates.get(j).getItems().get(jj).setItemsShown(false);
                            }
                        }
                    }

                    BLog.e("CustVH", "addSectionFirst 1");
                    // Must run before addSectionFirst, which overwrites the static
                    // customTemplates. This clears the items of whatever template list any holder
                    // drew last.
                    removeAddedToppings(customTemplates);
                    addSectionFirst(templates);

                } else {
                    // Reached when the template list is non-empty but its first entry has no
                    // items. The templates themselves then become topping rows under the first
                    // one's section name, limited by the bound item's min and max. A null or empty
                    // template list adds no rows beyond the title.
                    if (data.getTemplate() != null && !data.getTemplate().isEmpty() && !(data.getTemplate().get(0).getItems() != null && data.getTemplate().get(0).getItems().size() > 0)) {
                        dividerLayout.setVisibility(View.VISIBLE);
                        titleText.setText(data.getTemplate().get(0).getSectionName());
                        BLog.e("CustVH", "addToppingView 1");
                        addToppingView(data.getTemplate(), true, data);
                    }
                }
            } else {
                if (isV2) {
                    // The item is wrapped in a one-element list so its own min and max quantities
                    // apply to its single Add/Remove row. The title text is not changed on this
                    // path.
                    dividerLayout.setVisibility(View.GONE);
                    List<MenuItemModel> tmpList = new ArrayList<>();
                    tmpList.add(data);
                    BLog.e("CustVH", "addToppingView 2");
                    addToppingView(tmpList, false, data);
                } else {
                    dividerLayout.setVisibility(View.VISIBLE);
                    titleText.setText(data.getItemName());
                    // Both containers are emptied here because the add methods below are skipped
                    // for items without variants or toppings. Without this, a recycled holder
                    // would keep rows from its previous item.
                    specialCheckLayout.removeAllViews();
                    customCheckLayout.removeAllViews();
                    if (data.getVariants() != null && data.getVariants().size() > 0) {
                        BLog.e("CustVH", "addSpecialVariant 1");
                        addSpecialVariants(data.getVariants(), data.getTemplate());
                    }
                    if (data.getItems() != null && data.getItems().size() > 0) {
                        BLog.e("CustVH", "addToppingView 3");
                        addToppingView(data.getItems(), false, data);
                    }
                }
            }
        }
    }


    /**
     * Fills specialCheckLayout with one radio-style row per variant, each showing the variant's
     * name and price. Exactly one row is preselected.
     */
    private void addSpecialVariants(final List<MenuItemModel> data, List<MenuItemModel> template) {
        specialCheckLayout.removeAllViews();
        final RadioButton[] rb = new RadioButton[data.size()];
        // indexOf gives -1 when the static selection is not in this list, and Math.max turns that
        // into 0. Example: variants [S, M, L] with M selected give 1, while a selection from
        // another item gives 0, so S is preselected.
        int selectedIndex = Math.max(0, data.indexOf(MenuItemViewHolder.selectedMenuItem));
        for (int j = 0; j < data.size(); j++) {
            View dynaView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);
            final LinearLayout specialLayout = dynaView.findViewById(R.id.special_ll);
            rb[j] = dynaView.findViewById(R.id.rd);
            TextView customTxt = dynaView.findViewById(R.id.special_cust_txt);
            TextView priceTxt = dynaView.findViewById(R.id.special_price_txt);
            LinearLayout checkLayout = dynaView.findViewById(R.id.check_ll);

            // Both the radio button and its row get id j. The click handler reads that id back
            // through view.getId() to find which variant was tapped.
            rb[j].setId(j);
            specialLayout.setId(j);

            customTxt.setText(data.get(j).getItemName());
            // The price is the rupee symbol string followed directly by the variant's sp value,
            // with no number formatting.
            priceTxt.setText(activity.getString(R.string.rupee_symbol) + data.get(j).getSp());

            if (j == selectedIndex) {
                // The current choice in this list, or else the first variant, is preselected and
                // written to the static MenuItemViewHolder.selectedMenuItem on every bind.
                MenuItemViewHolder.selectedMenuItem = data.get(j);
                rb[j].setChecked(true);
            } else
                rb[j].setChecked(false);

            // The shared row layout holds both a topping part and a variant part; only the variant
            // part is shown here.
            checkLayout.setVisibility(View.GONE);
            specialLayout.setVisibility(View.VISIBLE);

            specialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Exclusive selection is kept by hand. The tapped index is checked and written
                    // to the static selection, every other button is unchecked, and then the
                    // callback is told.
                    int id = view.getId();
                    for (int j = 0; j < data.size(); j++) {
                        if (id == j) {
                            MenuItemViewHolder.selectedMenuItem = data.get(j);
                            rb[j].setChecked(true);
                        } else
                            rb[j].setChecked(false);
                    }


                    if (selectionCallback != null) {
                        selectionCallback.notifyChanged();
                    }
                }
            });
            specialCheckLayout.addView(dynaView);
        }
        // Shows the container, since the section-first and isV2 paths never touch it.
        specialCheckLayout.setVisibility(View.VISIBLE);
    }

    public CustomizeViewHolder3(View itemView, Activity a, List<MenuItemModel> data,
                                MenuDataProvider m, boolean multiple, boolean isV2, boolean sectionFirst) {
        super(itemView);
        activity = a;
        listenerA = m;
        this.isV2 = isV2;
        this.sectionFirst = sectionFirst;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public CustomizeViewHolder3(View itemView, Activity a, List<MenuItemModel> data,
                                HomeFragmentV2 m, boolean multiple, boolean isV2, boolean sectionFirst) {
        super(itemView);
        activity = a;
        listenerB = m;
        this.isV2 = isV2;
        this.sectionFirst = sectionFirst;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public CustomizeViewHolder3(View itemView, Activity a, List<MenuItemModel> data,
                                SearchActivity search, boolean multiple, boolean isV2, boolean sectionFirst) {
        super(itemView);
        activity = a;
        searchActivity = search;
        this.isV2 = isV2;
        this.sectionFirst = sectionFirst;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public CustomizeViewHolder3(View itemView, Activity a, List<MenuItemModel> data,
                                MenuItemDetailActivity detail, boolean multiple, boolean isV2, boolean sectionFirst) {
        super(itemView);
        activity = a;
        detailActivity = detail;
        this.isV2 = isV2;
        this.sectionFirst = sectionFirst;
        TextView selectTxt = itemView.findViewById(R.id.select_txt);
        RadioGroup group = itemView.findViewById(R.id.sp_rg);
        specialCheckLayout = itemView.findViewById(R.id.special_check_ll);
        titleText = itemView.findViewById(R.id.template_title_txt);
        dividerLayout = itemView.findViewById(R.id.div_ll);
        customCheckLayout = itemView.findViewById(R.id.cust_check_ll);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Draws template groups into customCheckLayout: for each template a heading row with the
     * template's name, then one Add/Remove row per item. The list is first stored in the static
     * customTemplates so a later sectionFirst paint can clear it. No min or max limits apply on
     * this path.
     */
    private void addSectionFirst(final List<MenuItemModel> data) {
        customTemplates = data;
        // Rows are appended, so clearing first keeps a rebind from stacking new rows under the old
        // ones.
        customCheckLayout.removeAllViews();

        for (int i = 0; i < data.size(); i++) {

            BLog.e("CustVH", "addSectionFirst items value - " + data.get(i).getItemName());

            // The heading row is inflated from divider_layout, and its title text shows the
            // template's item name.
            View dynaView1 = activity.getLayoutInflater().inflate(R.layout.divider_layout, null);
            final LinearLayout specialLayout = dynaView1.findViewById(R.id.div_ll);
            TextView customTxt = dynaView1.findViewById(R.id.template_title_txt);

            specialLayout.setVisibility(View.VISIBLE);
            customTxt.setText(data.get(i).getItemName());

            customCheckLayout.addView(dynaView1);


            // Each template must have a non-null item list here; paint checks only the first
            // template before calling.
            BLog.e("CS", "addSectionFirst items - " + data.get(i).getItems().size());

            final List<MenuItemModel> items = data.get(i).getItems();

            for (int j = 0; j < items.size(); j++) {
                BLog.e("CS", "addSectionFirst items value - " + items.get(j).getItemName());

                View dynaView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);
                final LinearLayout checkLayout = dynaView.findViewById(R.id.check_ll);
                final CheckBox cb = dynaView.findViewById(R.id.topping_checkbox);
                TextView customTxt1 = dynaView.findViewById(R.id.cust_txt);
                final TextView menuAddTxt = dynaView.findViewById(R.id.menu_add_txt);
                final ImageView addImg = dynaView.findViewById(R.id.add_img);
                TextView priceTxt1 = dynaView.findViewById(R.id.topping_price_txt);
                LinearLayout divLL = dynaView.findViewById(R.id.div_ll);
                

                BLog.e("VV","VV:: isV2 - " + isV2);
                if (getAdapterPosition() == 0 && isV2) {
                    BLog.e("VV","VV:: VISIBLE");
                    divLL.setVisibility(View.GONE);
                } else {
                    BLog.e("VV","VV:: GONE");
                    divLL.setVisibility(View.GONE);
                }
                cb.setText(items.get(j).getItemName());
                priceTxt1.setText(activity.getString(R.string.rupee_symbol) + items.get(j).getSp());
                customTxt1.setText(items.get(j).getItemName());

                final LinearLayout specialLayout1 = dynaView.findViewById(R.id.special_ll);
                checkLayout.setVisibility(View.VISIBLE);
                specialLayout1.setVisibility(View.GONE);

                // On a sectionFirst paint every flag was cleared just before. Each row therefore
                // lands here, and its item is sent to the host as deselected during binding, not
                // only on a tap.
                if (!items.get(j).isItemsShown()) {

                    AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);

                    AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                    menuAddTxt.setTextColor(Color.WHITE);
                    menuAddTxt.setText("Add");
                    items.get(j).setItemsShown(false);
                    if (searchActivity != null)
                        searchActivity.updateCartItem(items.get(j));
                    else if (listenerA != null)
                        listenerA.updateMenuItem(items.get(j));
                    else if (listenerB != null)
                        listenerB.updateMenuItem(items.get(j));
                    else if (detailActivity != null)
                        detailActivity.updateMenuItem(items.get(j));
                } else {
                    AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                    AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                    menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    menuAddTxt.setText("Remove");
                }

                // Fixed 15dp horizontal and 5dp vertical padding for the Add/Remove label, set
                // after its background has been applied. The click handler sets it again after
                // swapping the background.
                int left = AppUtil.dpToPx(activity, 15);
                int top = AppUtil.dpToPx(activity, 5);
                int right = AppUtil.dpToPx(activity, 15);
                int bottom = AppUtil.dpToPx(activity, 5);

                menuAddTxt.setPadding(left, top, right, bottom);

                // Effectively final copy of the loop index, so the listeners below can capture it.
                final int finalJ = j;
                // Toggles the item's shown flag and swaps the label between "Add" and "Remove". An
                // add goes to the activity's updateMenuItem when it is a SearchActivity, else to
                // addMenuItem on HomeFragmentV2, MenuItemDetailActivity or MenuDataProvider. A
                // removal uses the same host order as removeAddedToppings.
                menuAddTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BLog.e("CUST", "menu_add_txt onclick 1 - " + items.get(finalJ).isItemsShown());
                        if (!items.get(finalJ).isItemsShown()) {
                            AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                            AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                            menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            menuAddTxt.setText("Remove");


                            items.get(finalJ).setItemsShown(true);
                            if (activity != null && activity instanceof SearchActivity)
                                ((SearchActivity) activity).updateMenuItem(items.get(finalJ));
                            else if (listenerB != null)
                                listenerB.addMenuItem(items.get(finalJ));
                            else if (detailActivity != null)
                                detailActivity.addMenuItem(items.get(finalJ));
                            else if (listenerA != null)
                                listenerA.addMenuItem(items.get(finalJ));
                        } else {
                            AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                            AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                            menuAddTxt.setTextColor(Color.WHITE);
                            menuAddTxt.setText("Add");
                            items.get(finalJ).setItemsShown(false);
                            if (searchActivity != null)
                                searchActivity.updateCartItem(items.get(finalJ));
                            else if (listenerA != null)
                                listenerA.updateMenuItem(items.get(finalJ));
                            else if (listenerB != null)
                                listenerB.updateMenuItem(items.get(finalJ));
                            else if (detailActivity != null)
                                detailActivity.updateMenuItem(items.get(finalJ));
                        }

                        int left = AppUtil.dpToPx(activity, 15);
                        int top = AppUtil.dpToPx(activity, 5);
                        int right = AppUtil.dpToPx(activity, 15);
                        int bottom = AppUtil.dpToPx(activity, 5);

                        menuAddTxt.setPadding(left, top, right, bottom);

                    }
                });


                // A tap anywhere on the row is forwarded to the label, so both share one toggle.
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuAddTxt.performClick();
                    }
                });

                // Reports checks to the host as adds and unchecks as updates, trying
                // searchActivity first. It does not change the item's shown flag or the label.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            if (searchActivity != null) {
                                searchActivity.updateMenuItem(items.get(finalJ));
                            } else if (listenerA != null) {
                                listenerA.addMenuItem(items.get(finalJ));
                            } else if (listenerB != null)
                                listenerB.addMenuItem(items.get(finalJ));
                            else if (detailActivity != null)
                                detailActivity.addMenuItem(items.get(finalJ));
                        } else {
                            if (searchActivity != null)
                                ((SearchActivity) activity).updateCartItem(items.get(finalJ));
                            else if (listenerA != null)
                                listenerA.updateMenuItem(items.get(finalJ));
                            else if (listenerB != null)
                                listenerB.updateMenuItem(items.get(finalJ));
                            else if (detailActivity != null)
                                detailActivity.updateMenuItem(items.get(finalJ));
                        }
                    }
                });
                customCheckLayout.addView(dynaView);
            }
        }
    }

    /**
     * Draws one Add/Remove row per item into customCheckLayout and enforces the bound item's
     * minimum and maximum selection counts. A count shared by every row's listeners starts at the
     * number of items already shown, and a tap at the maximum is refused with a toast.
     * ToppingBottomSheet.allowAdd is cleared when drawing an unselected row or a removal finds the
     * count below the minimum, and set again when an add meets it.
     */
    private void addToppingView(final List<MenuItemModel> data, final boolean isParentLength, final MenuItemModel mm) {

        BLog.e("CustVH", "addToppingView");

        // Rows are appended below, so the old rows are removed first.
        customCheckLayout.removeAllViews();

        // Single-element arrays so the listeners below can share and update the counts
        final int[] selectedItems = new int[1];
        // Both limits default to 1 and keep that value only when mm is null. A value of -1 in
        // either means no limit.
        final int[] maxAllowedQty = {1};
        final int[] minAllowedQty = {1};
        // Counts rows already selected, so the limits account for earlier choices on a rebind.
        // Example: two of four items shown gives a starting count of 2.
        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).isItemsShown())
                selectedItems[0]++;
        }

        if (mm != null) {
            // An empty or "0" minimum becomes -1, meaning no minimum, and an empty maximum becomes
            // -1, meaning no cap. Example: minQty "1" and maxQty "3" give 1 and 3, allowing one to
            // three rows selected. parseInt throws NumberFormatException for any non-numeric text.
            minAllowedQty[0] = !TextUtils.isEmpty(mm.getMinQty()) && !mm.getMinQty().equals("0") ? Integer.parseInt(mm.getMinQty()) : -1;
            maxAllowedQty[0] = !TextUtils.isEmpty(mm.getMaxQty()) ? Integer.parseInt(mm.getMaxQty()) : -1;

        }

        for (int j = 0; j < data.size(); j++) {

            View dynaView = activity.getLayoutInflater().inflate(R.layout.customize_checkbox_layout, null);
            final LinearLayout checkLayout = dynaView.findViewById(R.id.check_ll);
            final CheckBox cb = dynaView.findViewById(R.id.topping_checkbox);
            TextView customTxt1 = dynaView.findViewById(R.id.cust_txt);
            final TextView menuAddTxt = dynaView.findViewById(R.id.menu_add_txt);
            final ImageView addImg = dynaView.findViewById(R.id.add_img);
            TextView priceTxt1 = dynaView.findViewById(R.id.topping_price_txt);
            LinearLayout divLL = dynaView.findViewById(R.id.div_ll);

            BLog.e("VV","VV:: isV2 - " + isV2);
            if (getAdapterPosition() == 0 && isV2) {
                BLog.e("VV","VV:: VISIBLE");
                divLL.setVisibility(View.GONE);
            } else {
                BLog.e("VV","VV:: GONE");
                divLL.setVisibility(View.GONE);
            }

            cb.setText(data.get(j).getItemName());
            priceTxt1.setText(activity.getString(R.string.rupee_symbol) + data.get(j).getSp());
            customTxt1.setText(data.get(j).getItemName());

            final LinearLayout specialLayout1 = dynaView.findViewById(R.id.special_ll);
            checkLayout.setVisibility(View.VISIBLE);
            specialLayout1.setVisibility(View.GONE);

            if (!data.get(j).isItemsShown()) {
                BLog.e("CustCheck", "isItemsShown 1");
                AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                menuAddTxt.setTextColor(Color.WHITE);
                menuAddTxt.setText("Add");

                AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                menuAddTxt.setTextColor(Color.WHITE);
                menuAddTxt.setText("Add");

                // selectedItems starts from the items already shown. While it is below the
                // minimum, any unselected row drawn here clears ToppingBottomSheet.allowAdd.
                if (selectedItems[0] < minAllowedQty[0] && minAllowedQty[0] != -1) {
                    BLog.e("SPL", "allowAddItems false 2");
                    ToppingBottomSheet.allowAdd = false;
                }
            } else {
                BLog.e("CustCheck", "isItemsShown 2");
                AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                menuAddTxt.setText("Remove");
            }

            int left = AppUtil.dpToPx(activity, 15);
            int top = AppUtil.dpToPx(activity, 5);
            int right = AppUtil.dpToPx(activity, 15);
            int bottom = AppUtil.dpToPx(activity, 5);

            menuAddTxt.setPadding(left, top, right, bottom);

            final int finalJ = j;
            menuAddTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BLog.e("CUST", "menu_add_txt onclick 2 - " + data.get(finalJ).isItemsShown());
                    BLog.e("CUST", "currentQty 2 = " + selectedItems[0]);
                    if (!data.get(finalJ).isItemsShown()) {
                        // Example: with maximum 2 and two rows shown, a third Add shows "You can
                        // only choose 2 option(s)" and returns before any state or view changes.
                        if (selectedItems[0] == maxAllowedQty[0] && maxAllowedQty[0] != -1) {
                            AppUtil.showToast(activity, "You can only choose " + maxAllowedQty[0] + " option(s)");
                            return;
                        }
                        selectedItems[0]++;
                        // An add re-enables allowAdd once the count meets the minimum.
                        if (minAllowedQty[0] == -1 || selectedItems[0] >= minAllowedQty[0])
                            ToppingBottomSheet.allowAdd = true;
                        AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_black_24dp);
                        AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rectangle_border_app_color);
                        menuAddTxt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        menuAddTxt.setText("Remove");


                        data.get(finalJ).setItemsShown(true);
                        // The SearchActivity test applies only when no MenuDataProvider is bound.
                        // The final else calls listenerA, which must then be non-null.
                        if (listenerA == null && activity instanceof SearchActivity)
                            ((SearchActivity) activity).updateMenuItem(data.get(finalJ));
                        else if (listenerB != null)
                            listenerB.addMenuItem(data.get(finalJ));
                        else if (detailActivity != null)
                            detailActivity.addMenuItem(data.get(finalJ));
                        else
                            listenerA.addMenuItem(data.get(finalJ));
                    } else {
                        // Decrements the count on removal.
                        selectedItems[0]--;
                        AppUtil.setCustomBackgroundDrawable(activity, addImg, R.drawable.ic_check_box_outline_blank_black_24dp);
                        AppUtil.setCustomBackgroundDrawable(activity, menuAddTxt, R.drawable.rounded_corner_app_color);
                        menuAddTxt.setTextColor(Color.WHITE);
                        menuAddTxt.setText("Add");
                        data.get(finalJ).setItemsShown(false);
                        if (searchActivity != null)
                            searchActivity.updateCartItem(data.get(finalJ));
                        else if (listenerA != null)
                            listenerA.updateMenuItem(data.get(finalJ));
                        else if (listenerB != null)
                            listenerB.updateMenuItem(data.get(finalJ));
                        else if (detailActivity != null)
                            detailActivity.updateMenuItem(data.get(finalJ));

                        // Example with minimum 2: removing one of two shown rows drops the count
                        // to 1. That is below 2, so allowAdd becomes false until another add
                        // brings the count back to 2.
                        if (selectedItems[0] < minAllowedQty[0] && minAllowedQty[0] != -1) {
                            BLog.e("SPL", "allowAddItems false 2");
                            ToppingBottomSheet.allowAdd = false;
                        }
                    }

                    int left = AppUtil.dpToPx(activity, 15);
                    int top = AppUtil.dpToPx(activity, 5);
                    int right = AppUtil.dpToPx(activity, 15);
                    int bottom = AppUtil.dpToPx(activity, 5);

                    menuAddTxt.setPadding(left, top, right, bottom);

                }
            });


            // A tap anywhere on the row is forwarded to the label, so the count and limits are
            // applied once per tap.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuAddTxt.performClick();
                }
            });

            // Moves the shared count and reports to the host, searchActivity first, but leaves the
            // item's shown flag and the label untouched. At the maximum it shows the toast and
            // returns before either branch runs.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    BLog.e("CUST", "currentQty = " + selectedItems[0]);
                    if (selectedItems[0] == maxAllowedQty[0] && maxAllowedQty[0] != -1) {
                        AppUtil.showToast(activity, "You can only choose " + maxAllowedQty[0] + " option(s)");
                        return;
                    }

                    if (b) {
                        selectedItems[0]++;
                        if (searchActivity != null) {
                            searchActivity.updateMenuItem(data.get(finalJ));
                        } else if (listenerA != null) {
                            listenerA.addMenuItem(data.get(finalJ));
                        } else if (listenerB != null)
                            listenerB.addMenuItem(data.get(finalJ));
                        else if (detailActivity != null)
                            detailActivity.addMenuItem(data.get(finalJ));
                    } else {
                        selectedItems[0]--;
                        if (searchActivity != null)
                            ((SearchActivity) activity).updateCartItem(data.get(finalJ));
                        else if (listenerA != null)
                            listenerA.updateMenuItem(data.get(finalJ));
                        else if (listenerB != null)
                            listenerB.updateMenuItem(data.get(finalJ));
                        else if (detailActivity != null)
                            detailActivity.updateMenuItem(data.get(finalJ));
                    }
                }
            });
            // Each row is added to customCheckLayout in list order, so the rows appear in the same
            // order as the items.
            customCheckLayout.addView(dynaView);
        }

    }


}
