/*
 * Shows a bottom-sheet dialog where the user picks customization sections for a menu item, then
 * reports Add or Cancel to a SheetListener before closing itself. A newInstance factory puts the
 * item, the item list and a mode flag into the arguments Bundle and sets one data source plus the
 * listener straight on fields. onCreate reads the Bundle back, and onCreateView inflates the
 * layout, wires the two buttons and calls bindAdapters, which uses the first non-null source to
 * fill the recyclers. Two static fields carry state across instances:
 * MenuItemViewHolder.selectedMenuItem, which the sheet writes and then reads to find templates,
 * and allowAdd, which gates the Add button. In item-list mode the list adapter's
 * ItemChangeListener rebuilds the sections list from whatever item is selected when it fires.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.adapter.CustomizationAdapter;
import com.cysara.adapter.MenuItemListAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.model.MenuItemModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener and the four sources live only in fields, never in the Bundle. So an instance made
 * with the no-argument constructor, including one the framework recreates from saved arguments,
 * has them all null. bindAdapters then sets no adapter, and the buttons only close the sheet.
 */
public class ToppingBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set from getActivity() in onCreate and used as the Context for layout managers, toasts and
     * both adapter types. onCreate runs before onCreateView, so it is in place when initViews and
     * bindAdapters read it.
     */
    private Activity activity;
    /**
     * Assigned in onCreateView just before initViews, which finds every child view through it, so
     * it must be set before initViews runs.
     */
    private View rootView;
    /**
     * Lists menuItems and is used only when isToppingOnly is false; in topping-only mode it never
     * gets an adapter.
     */
    private RecyclerView rvToppings;
    /**
     * Shows the sections for MenuItemViewHolder.selectedMenuItem; each build sets a new
     * CustomizationAdapter on it and drops the previous one.
     */
    private RecyclerView rvSections;
    /**
     * Add button; its click handler first checks the static allowAdd flag.
     */
    private TextView tvAddItems;
    private TextView tvCancel;
    /**
     * Told onConfirm or onCancel just before the sheet dismisses itself; when null, the buttons
     * only dismiss.
     */
    private SheetListener listener;
    /**
     * The "menu_item" argument; read only in topping-only mode, where it becomes the shared
     * selected item.
     */
    private MenuItemModel menuItem;
    /**
     * The "list" argument; it feeds rvToppings, and its first item's first variant becomes the
     * selected item in item-list mode.
     */
    private ArrayList<MenuItemModel> menuItems;
    /**
     * One of four alternative sources, and each factory sets exactly one of them. bindAdapters
     * tests toppingProvider, searchActivity, menuItemDetailActivity and sectionProvider in that
     * order and uses the first non-null one.
     */
    private MenuDataProvider toppingProvider;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity menuItemDetailActivity;

    /**
     * Unlike the other three sources, which give templates through getTemplates(), this one gives
     * them through getHomeTemplates().
     */
    private MenuItemSource sectionProvider;

    /**
     * Called only from the two button handlers, each time before dismiss(): onConfirm only when
     * allowAdd is true, and onCancel on every Cancel click.
     */
    public interface SheetListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The success/failure callback of a cart update made from this sheet.
     */
    public interface Listener extends SectionConstants.Listener {
    }

    /**
     * A SheetListener told in one call how the sheet closed; the selection itself stays with the
     * host, so no modifiers are passed.
     */
    public interface WizardCompleteListener extends SheetListener {
        /**
         * Implementors handle both buttons in this one method: Add arrives with cancelled false
         * and Cancel with cancelled true.
         */
        void completed(List<MenuItemModel> modifiers, boolean cancelled);

        @Override
        default void onConfirm() {
            // This default runs only after the Add handler's allowAdd check has passed.
            completed(null, false);
        }

        @Override
        default void onCancel() {
            completed(null, true);
        }
    }

    /**
     * Read from the "isTopping" argument. When true, only rvSections is shown, for menuItem. When
     * false, the menuItems list is shown above the sections of the item selected in it. It stays
     * false when there are no arguments.
     */
    private boolean isToppingOnly = false;

    /**
     * Static, so one value is shared by every sheet in the process and outlives any single sheet.
     * When false, Add shows a toast and keeps the sheet open. Cancel sets it back to true before
     * it closes the sheet.
     */
    public static boolean allowAdd = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate is called after the fragment is attached, so the host activity is available
        // here.
        activity = getActivity();
        Bundle data = getArguments();
        if (data != null) {
            isToppingOnly = data.getBoolean("isTopping");
            menuItem = (MenuItemModel) data.getSerializable("menu_item");
            // Unchecked cast: the factory must have been given an ArrayList or null, since any
            // other list class makes this throw ClassCastException.
            menuItems = (ArrayList<MenuItemModel>) data.getSerializable("list");
            data.getInt("index");
        }
    }

    /**
     * Order matters here. initViews finds the recyclers and gives them layout managers, and
     * bindAdapters then sets adapters on those same recyclers. With the calls reversed,
     * bindAdapters would reach null views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        rootView = inflater.inflate(R.layout.bottom_sheet_recycler_v2, container, false);
        initViews();
        bindAdapters();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the dialog is shown, so it runs on the first show. It moves the sheet
        // to STATE_EXPANDED, skipping the collapsed peek height a bottom-sheet dialog otherwise
        // opens at.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // design_bottom_sheet is the Material library's container for the sheet's content,
                // and BottomSheetBehavior.from needs the view whose layout params carry the
                // behavior.
                FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(
                        BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Factory for a sheet backed by a MenuDataProvider. The Serializable values go into the
     * arguments Bundle. The provider and listener cannot, so they are stored directly on the new
     * instance. The fifth parameter's static type picks among the four overloads, so a null
     * literal there needs a cast.
     */
    public static com.cysara.fragment.ToppingBottomSheet newInstance(MenuItemModel menuItem, int index, List<MenuItemModel> items,
                                                                       boolean isToppingOnly,
                                                                       MenuDataProvider toppingProvider,
                                                                       com.cysara.fragment.ToppingBottomSheet.SheetListener listener) {
        com.cysara.fragment.ToppingBottomSheet fragment = new com.cysara.fragment.ToppingBottomSheet();
        Bundle data = new Bundle();
        // These keys must match the ones onCreate reads: "isTopping", "menu_item", "index" and
        // "list".
        data.putBoolean("isTopping", isToppingOnly);
        data.putSerializable("menu_item", menuItem);
        data.putInt("index", index);
        // The cast throws ClassCastException if items is not Serializable; a null list passes and
        // leaves menuItems null.
        data.putSerializable("list", (Serializable) items);
        fragment.setArguments(data);
        // Set after setArguments and only on this object, so any framework-made copy of the
        // fragment has no listener.
        fragment.listener = listener;
        fragment.toppingProvider = toppingProvider;
        return fragment;
    }


    /**
     * Finds the two recyclers and two buttons in rootView and attaches the click handlers. Each
     * recycler gets its own LinearLayoutManager because one manager cannot be attached to two
     * RecyclerViews.
     */
    private void initViews() {
        rvToppings = rootView.findViewById(R.id.sheet_recycler);
        rvSections = rootView.findViewById(R.id.sheet_recycler2);
        tvAddItems = rootView.findViewById(R.id.add_sheet_items);
        tvCancel = rootView.findViewById(R.id.cancel_txt);
        LinearLayoutManager toppingLayout = new LinearLayoutManager(activity);
        LinearLayoutManager sectionLayout = new LinearLayoutManager(activity);
        rvToppings.setLayoutManager(toppingLayout);
        rvSections.setLayoutManager(sectionLayout);

        tvAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BLog.e("SPL", "allowAddItems - " + allowAdd);
                // Example: with allowAdd false, the user gets the toast, the sheet stays open and
                // the listener is not called. With it true, onConfirm runs if a listener is set,
                // and the sheet then closes.
                if (!allowAdd) {
                    AppUtil.showToast(activity, "Please add items to continue");
                } else {
                    if (listener != null) {
                        allowAdd = true;
                        listener.onConfirm();
                    }
                    // Runs whether or not a listener is set, so once allowAdd is true Add always
                    // closes the sheet.
                    dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before onCancel is called, so code in onCancel can still change the flag
                // for the next sheet. Cancel never reads the flag, so it always closes the sheet.
                allowAdd = true;
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }



    /**
     * Fills the recyclers from the first non-null source. Topping-only mode builds rvSections once
     * for menuItem, using only its templateId. Item-list mode sets a MenuItemListAdapter on
     * rvToppings whose change callback rebuilds rvSections, selects the first variant of the first
     * item, then builds rvSections once for it. Those builds prefer the item's own template list
     * (the V2 lookup) over its templateId.
     */
    private void bindAdapters() {

        BLog.e("SPP", "SPP:: setViews isToppingOnly - " + isToppingOnly);
        // render only one recycler for set topping items
        if (isToppingOnly) {

            if (this.menuItem != null) {
                // Writes the shared static. If menuItem is null, the lookups below read whatever
                // an earlier sheet or list left in selectedMenuItem.
                MenuItemViewHolder.selectedMenuItem = menuItem;
            }

            if (this.toppingProvider != null) {

                // A build happens only when the source has at least one template and the selected
                // item's templateId is non-empty (TextUtils.isEmpty counts null as empty).
                // Otherwise rvSections gets no adapter.
                if (toppingProvider.getTemplates() != null && toppingProvider.getTemplates().size() > 0) {

                    if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                        // Given the selected item's templateId and the source's templates, this
                        // returns the section models bound below. A null or empty result leaves
                        // rvSections without an adapter.
                        List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                MenuItemViewHolder.selectedMenuItem.getTemplateId(), toppingProvider.getTemplates());

                        BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                        if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                BLog.e("VM", "SHEET:: menuItemModelList setItemsShown = " + menuItemModelList.get(itemIndex).getItemName());
                                // Each section is bound with itemsShown false, whatever value it
                                // held when returned by the lookup.
                                menuItemModelList.get(itemIndex).setItemsShown(false);
                            }

                            BLog.e("SP", "isSectionTopping sheet");
                            // The same source object goes to the adapter as to the lookup, and
                            // every build in this class passes the same three boolean flags. The
                            // four source branches therefore differ only in which object is handed
                            // over.
                            CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, toppingProvider, false,
                                    true, true);
                            rvSections.setAdapter(adapter);
                        }
                    }
                }
            } else {

                // Same build as the toppingProvider branch, using searchActivity's templates;
                // reached only when toppingProvider is null.
                if (this.searchActivity != null) {
                    if (searchActivity.getTemplates() != null && searchActivity.getTemplates().size() > 0) {

                        if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                            List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                    MenuItemViewHolder.selectedMenuItem.getTemplateId(), searchActivity.getTemplates());

                            BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                            if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                    menuItemModelList.get(itemIndex).setItemsShown(false);
                                }

                                BLog.e("SP", "isSectionTopping sheet");
                                CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, searchActivity, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        }
                    }
                } else if (this.menuItemDetailActivity != null) {
                    // Reached only when toppingProvider and searchActivity are both null;
                    // otherwise the same build with menuItemDetailActivity's templates.
                    if (this.menuItemDetailActivity.getTemplates() != null && this.menuItemDetailActivity.getTemplates().size() > 0) {
                        if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                            List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                    MenuItemViewHolder.selectedMenuItem.getTemplateId(), menuItemDetailActivity.getTemplates());

                            BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                            if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                    menuItemModelList.get(itemIndex).setItemsShown(false);
                                }

                                BLog.e("SP", "isSectionTopping sheet");
                                CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, menuItemDetailActivity, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        }
                    }
                } else if (this.sectionProvider != null && this.sectionProvider.getHomeTemplates() != null && this.sectionProvider.getHomeTemplates().size() > 0) {
                    // For sectionProvider, the template-count check sits in the else-if condition
                    // and templates come from getHomeTemplates(). The rest matches the other
                    // branches.
                    if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                        List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(MenuItemViewHolder.selectedMenuItem.getTemplateId(),
                                sectionProvider.getHomeTemplates());

                        BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                        if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                menuItemModelList.get(itemIndex).setItemsShown(false);
                            }

                            BLog.e("SP", "isSectionTopping sheet");
                            CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, sectionProvider,
                                    false, true, true);
                            rvSections.setAdapter(adapter);
                        }
                    }
                }
            }


        } else {
            // Item-list mode: rvToppings shows menuItems, and rvSections is rebuilt from
            // selectedMenuItem whenever the list adapter calls notifyChanged.
            BLog.e("SPL", "Toppings is false");

            if (toppingProvider != null) {

                // Within this class, this callback is the only code that rebuilds rvSections after
                // setup. It reads MenuItemViewHolder.selectedMenuItem when it fires, not when it
                // is created, so it follows whichever item is selected at that moment.
                MenuItemListAdapter adapter = new MenuItemListAdapter(activity, menuItems, toppingProvider, true, new MenuItemViewHolder.ItemChangeListener() {
                    @Override
                    public void notifyChanged() {
                        BLog.e("HM", "refresh:: onRefreshToppings");

                        // The item's own template list wins over its templateId. An item with two
                        // entries in getTemplates() goes through getTemplateWithSectionsV2 even if
                        // templateId is also set. With a null or empty list and a non-empty
                        // templateId it falls back to getTemplateWithSections. With neither,
                        // rvSections keeps its current adapter.
                        if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                            List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), toppingProvider.getTemplates());
                            BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                            BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                            BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                            if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                    templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                                }

                                // Each notification builds a new adapter, so the sections are
                                // bound afresh rather than updated in place.
                                CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, toppingProvider, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        } else {
                            // Fallback lookup by the single templateId, used only when the item
                            // has no template list of its own.
                            if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                                List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                        MenuItemViewHolder.selectedMenuItem.getTemplateId(), toppingProvider.getTemplates());

                                BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                                BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                                if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                    for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                        menuItemModelList.get(itemIndex).setItemsShown(false);
                                    }

                                    CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, toppingProvider, false,
                                            true, true);
                                    rvSections.setAdapter(adapter);
                                }
                            }
                        }
                    }
                });
                // Attaching the adapter shows the item list; the callback above does nothing until
                // this adapter calls notifyChanged.
                rvToppings.setAdapter(adapter);
            } else if (searchActivity != null) {

                // Same wiring as the toppingProvider case; searchActivity is passed both to the
                // list adapter and to each section build in its callback.
                MenuItemListAdapter adapter = new MenuItemListAdapter(activity, menuItems, searchActivity, true, new MenuItemViewHolder.ItemChangeListener() {
                    @Override
                    public void notifyChanged() {
                        BLog.e("HM", "refresh:: onRefreshToppings");

                        if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                            List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), searchActivity.getTemplates());
                            BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                            BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                            BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                            if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                    templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                                }

                                CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, searchActivity, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        } else {
                            if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                                List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                        MenuItemViewHolder.selectedMenuItem.getTemplateId(), searchActivity.getTemplates());

                                BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                                BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                                if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                    for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                        menuItemModelList.get(itemIndex).setItemsShown(false);
                                    }

                                    CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, searchActivity, false,
                                            true, true);
                                    rvSections.setAdapter(adapter);
                                }
                            }
                        }
                    }
                });
                rvToppings.setAdapter(adapter);
            } else if (this.menuItemDetailActivity != null) {
                // Same wiring again, used when only menuItemDetailActivity is set; its
                // getTemplates() feeds both lookups in the callback.
                MenuItemListAdapter adapter = new MenuItemListAdapter(activity, menuItems, menuItemDetailActivity, true, new MenuItemViewHolder.ItemChangeListener() {
                    @Override
                    public void notifyChanged() {
                        BLog.e("HM", "refresh:: onRefreshToppings");

                        if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                            List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), menuItemDetailActivity.getTemplates());
                            BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                            BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                            BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                            if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                    templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                                }

                                CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, menuItemDetailActivity, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        } else {
                            if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                                List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                        MenuItemViewHolder.selectedMenuItem.getTemplateId(), menuItemDetailActivity.getTemplates());

                                BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                                BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                                if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                    for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                        menuItemModelList.get(itemIndex).setItemsShown(false);
                                    }

                                    CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, menuItemDetailActivity, false,
                                            true, true);
                                    rvSections.setAdapter(adapter);
                                }
                            }
                        }
                    }
                });
                rvToppings.setAdapter(adapter);
            } else if (this.sectionProvider != null) {
                // This callback is stricter than the other three: before choosing a lookup, it
                // needs sectionProvider to have home templates and the item to have a non-empty
                // templateId. Example: an item with a non-empty template list but an empty
                // templateId gets V2 sections in the other callbacks but none here.
                MenuItemListAdapter adapter = new MenuItemListAdapter(activity, menuItems, sectionProvider, true, new MenuItemViewHolder.ItemChangeListener() {
                    @Override
                    public void notifyChanged() {

                        BLog.e("HM", "refresh:: onRefreshToppings");

                        // getHomeTemplates() is read fresh on every notification, so templates the
                        // provider gains after setup are used by later rebuilds.
                        if (sectionProvider.getHomeTemplates() != null && sectionProvider.getHomeTemplates().size() > 0) {
                            if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                                if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                                    List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), sectionProvider.getHomeTemplates());
                                    BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                    BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                                    BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                                    if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                                        for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                            templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                                        }

                                        CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, sectionProvider, false,
                                                true, true);
                                        rvSections.setAdapter(adapter);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                                        List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                                MenuItemViewHolder.selectedMenuItem.getTemplateId(), sectionProvider.getHomeTemplates());

                                        BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                                        BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                                        BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                                        if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                            for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                                menuItemModelList.get(itemIndex).setItemsShown(false);
                                            }

                                            CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, sectionProvider, false,
                                                    true, true);
                                            rvSections.setAdapter(adapter);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // Attached last among the four branches; if no source is set at all, rvToppings
                // stays without an adapter.
                rvToppings.setAdapter(adapter);
            }

            // select the first variant of the first item
            if (menuItems != null && menuItems.size() > 0) {
                // Example: if the first item has variants A and B, selectedMenuItem becomes A. If
                // the list is null or empty, its first entry is null, or it has no variants, the
                // previous shared value stays, and the build below reads that. This step has to
                // come before that build, which reads selectedMenuItem.
                if (menuItems.get(0) != null && menuItems.get(0).getVariants() != null && menuItems.get(0).getVariants().size() > 0) {
                    MenuItemViewHolder.selectedMenuItem = menuItems.get(0).getVariants().get(0);
                }
            }

            // Initial build of rvSections for the item just selected. It uses the same source
            // order and the same V2-or-templateId choice as the callbacks, but every branch here
            // first requires the source to have at least one template.
            if (toppingProvider != null) {
                if (toppingProvider.getTemplates() != null && toppingProvider.getTemplates().size() > 0) {
                    if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                        List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), toppingProvider.getTemplates());
                        BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                        BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                        BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                        if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                            }

                            CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, toppingProvider, false,
                                    true, true);
                            rvSections.setAdapter(adapter);
                        }
                    } else {
                        // Fallback by the single templateId, used only when the selected item has
                        // no template list.
                        if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                            List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                    MenuItemViewHolder.selectedMenuItem.getTemplateId(), toppingProvider.getTemplates());

                            BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                            BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                            BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                            if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                    menuItemModelList.get(itemIndex).setItemsShown(false);
                                }

                                // Built once here; later changes come only through the list
                                // adapter's notifyChanged callback.
                                CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, toppingProvider, false,
                                        true, true);
                                rvSections.setAdapter(adapter);

                            }
                        }

                    }
                }

            } else if (searchActivity != null) {
                // Reached only when toppingProvider is null; the same build, fed by
                // searchActivity's getTemplates().
                if (searchActivity.getTemplates() != null && searchActivity.getTemplates().size() > 0) {
                    if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                        List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), searchActivity.getTemplates());
                        BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                        BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                        BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                        if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                            }

                            CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, searchActivity, false,
                                    true, true);
                            rvSections.setAdapter(adapter);
                        }
                    } else {
                        if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                            List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                    MenuItemViewHolder.selectedMenuItem.getTemplateId(), searchActivity.getTemplates());

                            BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                            BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                            BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                            if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                    menuItemModelList.get(itemIndex).setItemsShown(false);
                                }

                                CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, searchActivity, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        }
                    }
                }
            } else if (this.menuItemDetailActivity != null) {
                // Reached only when the two sources above are null; the same build with
                // menuItemDetailActivity's templates.
                if (this.menuItemDetailActivity.getTemplates() != null && this.menuItemDetailActivity.getTemplates().size() > 0) {
                    if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                        List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), menuItemDetailActivity.getTemplates());
                        BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                        BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                        BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                        if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                                templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                            }

                            CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, menuItemDetailActivity, false,
                                    true, true);
                            rvSections.setAdapter(adapter);
                        }
                    } else {
                        if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                            List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                    MenuItemViewHolder.selectedMenuItem.getTemplateId(), menuItemDetailActivity.getTemplates());

                            BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                            BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                            BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                            if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                                for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                    menuItemModelList.get(itemIndex).setItemsShown(false);
                                }

                                CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, menuItemDetailActivity, false,
                                        true, true);
                                rvSections.setAdapter(adapter);
                            }
                        }
                    }

                }


            } else if (sectionProvider != null && sectionProvider.getHomeTemplates() != null && sectionProvider.getHomeTemplates().size() > 0) {
                // Unlike the sectionProvider callback, this initial build runs the V2 lookup
                // without requiring a non-empty templateId.
                if (MenuItemViewHolder.selectedMenuItem.getTemplates() != null && MenuItemViewHolder.selectedMenuItem.getTemplates().size() > 0) {
                    List<MenuItemModel> templateWithSectionsV2 = HomeTemplateUtil.getTemplateWithSectionsV2(MenuItemViewHolder.selectedMenuItem.getTemplates(), sectionProvider.getHomeTemplates());
                    BLog.e("SPL_HOME", "SHEETV2New:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                    BLog.e("SPL_HOME", "SHEETV2New:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                    BLog.e("VM", "SHEETV2New:: added item menuItemModelList = " + templateWithSectionsV2);

                    if (templateWithSectionsV2 != null && !templateWithSectionsV2.isEmpty()) {
                        for (int itemIndex = 0; itemIndex < templateWithSectionsV2.size(); itemIndex++) {
                            templateWithSectionsV2.get(itemIndex).setItemsShown(false);
                        }

                        CustomizationAdapter adapter = new CustomizationAdapter(activity, templateWithSectionsV2, sectionProvider, false,
                                true, true);
                        rvSections.setAdapter(adapter);
                    }
                } else {
                    // Fallback by templateId against getHomeTemplates(), used only when the item
                    // has no template list.
                    if (!TextUtils.isEmpty(MenuItemViewHolder.selectedMenuItem.getTemplateId())) {
                        List<MenuItemModel> menuItemModelList = HomeTemplateUtil.getTemplateWithSections(
                                MenuItemViewHolder.selectedMenuItem.getTemplateId(), sectionProvider.getHomeTemplates());

                        BLog.e("SPL_HOME", "SHEETV2:: template id  3 = " + MenuItemViewHolder.selectedMenuItem.getTemplateId());
                        BLog.e("SPL_HOME", "SHEETV2:: template array 3 = " + MenuItemViewHolder.selectedMenuItem.getTemplates());
                        BLog.e("VM", "SHEET:: added item menuItemModelList = " + menuItemModelList);

                        if (menuItemModelList != null && !menuItemModelList.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < menuItemModelList.size(); itemIndex++) {
                                menuItemModelList.get(itemIndex).setItemsShown(false);
                            }

                            CustomizationAdapter adapter = new CustomizationAdapter(activity, menuItemModelList, sectionProvider, false,
                                    true, true);
                            rvSections.setAdapter(adapter);
                        }
                    }
                }
            }
        }
    }



    /**
     * Factory for a sheet backed by SearchActivity. It writes the same Bundle contents as the
     * other factories and keeps the activity in searchActivity, whose getTemplates() feeds every
     * section lookup.
     */
    public static com.cysara.fragment.ToppingBottomSheet newInstance(MenuItemModel menuItem, int index, List<MenuItemModel> items,
                                                                       boolean isToppingOnly, SearchActivity searchActivity,
                                                                       com.cysara.fragment.ToppingBottomSheet.SheetListener listener) {
        com.cysara.fragment.ToppingBottomSheet fragment = new com.cysara.fragment.ToppingBottomSheet();
        Bundle data = new Bundle();
        data.putBoolean("isTopping", isToppingOnly);
        data.putSerializable("menu_item", menuItem);
        data.putInt("index", index);
        // The same precondition applies: items must be a Serializable ArrayList or null, or the
        // cast here or the read in onCreate throws.
        data.putSerializable("list", (Serializable) items);
        fragment.setArguments(data);
        fragment.listener = listener;
        fragment.searchActivity = searchActivity;
        return fragment;
    }

    /**
     * Factory for a sheet backed by MenuItemDetailActivity. The sheet keeps a reference to that
     * activity, passes it to both adapter types and reads its getTemplates() for the sections.
     */
    public static com.cysara.fragment.ToppingBottomSheet newInstance(MenuItemModel menuItem, int index, List<MenuItemModel> items,
                                                                       boolean isToppingOnly, MenuItemDetailActivity menuItemDetailActivity,
                                                                       com.cysara.fragment.ToppingBottomSheet.SheetListener listener) {
        com.cysara.fragment.ToppingBottomSheet fragment = new com.cysara.fragment.ToppingBottomSheet();
        Bundle data = new Bundle();
        data.putBoolean("isTopping", isToppingOnly);
        data.putSerializable("menu_item", menuItem);
        data.putInt("index", index);
        data.putSerializable("list", (Serializable) items);
        fragment.setArguments(data);
        fragment.listener = listener;
        fragment.menuItemDetailActivity = menuItemDetailActivity;
        return fragment;
    }

    /**
     * Factory for a sheet backed by a MenuItemSource. Its templates come from getHomeTemplates(),
     * and in item-list mode its change callback is the stricter one that also needs a non-empty
     * templateId.
     */
    public static com.cysara.fragment.ToppingBottomSheet newInstance(MenuItemModel menuItem, int index, List<MenuItemModel> items,
                                                                       boolean isToppingOnly, MenuItemSource sectionMenuProvider,
                                                                       com.cysara.fragment.ToppingBottomSheet.SheetListener listener) {
        com.cysara.fragment.ToppingBottomSheet fragment = new com.cysara.fragment.ToppingBottomSheet();
        Bundle data = new Bundle();
        data.putBoolean("isTopping", isToppingOnly);
        data.putSerializable("menu_item", menuItem);
        data.putInt("index", index);
        data.putSerializable("list", (Serializable) items);
        fragment.setArguments(data);
        fragment.listener = listener;
        // This is the only source set, so bindAdapters reaches the sectionProvider branches only
        // after finding the other three null.
        fragment.sectionProvider = sectionMenuProvider;
        return fragment;
    }
}
