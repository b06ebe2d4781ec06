/*
 * Runs a multi-step choice wizard in a bottom sheet and, on its last step, adds a parent item
 * holding the chosen items and toppings to the cart list shared through HomeActivity. Each step's
 * sections come from one of four template sources, fixed by the factory used, and are shown in a
 * RecyclerView through a MinMaxItemAdapter that is handed this sheet. The public selectedItem and
 * selectedToppings fields, which this class only reads and clears, hold the current step's choice;
 * Next moves them into selectedItems and cartSelections and advances currentStep. A ViewPager of
 * WizardMenuItemFragment pages is filled alongside, and the sheet also acts as a listener that
 * passes success and cancel on to the caller.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.adapter.MinMaxItemAdapter;
import com.cysara.adapter.PagerFragmentAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.WizardMenuModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.cart.CartItemsListV2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WizardSheetFragment extends BottomSheetDialogFragment implements SectionConstants.Listener {

    /**
     * A wizard listener that only hears that the items were added; a cancel is not reported.
     */
    public interface CartQuantityListener extends SectionConstants.Listener {
        /**
         * onSuccess calls this, so an implementer only has to supply this one method to hear that
         * the wizard finished.
         */
        void updateQuantity();

        @Override
        default void onSuccess() {
            updateQuantity();
        }

        @Override
        default void onFailure() {
        }
    }

    private View rootView;
    private TextView cancelButton, nextButton, headerText, stepperText, wizardTitle;
    private ViewPager viewPager;
    private RecyclerView intrimRecycler;
    private Activity activity;
    /**
     * One model per step; currentStep is an index into this list.
     */
    private List<WizardMenuModel> wizardModels;
    private SectionConstants.Listener listener;
    private MenuDataProvider menuDataProvider;
    private SearchActivity searchActivity;
    /**
     * An empty or null title is replaced by a default heading in setupViewPager.
     */
    private String title = "";
    /**
     * The same object as this, kept so the anonymous click listeners can log its public fields.
     */
    private WizardSheetFragment self;
    /**
     * Index of the step shown in the recycler. Only the Next button moves it forward, and reaching
     * the last index makes Next write to the cart.
     */
    private int currentStep = 0;
    private NestedScrollView scrollView;
    private LinearLayoutManager layoutManager;
    private MinMaxItemAdapter adapter;
    /**
     * Sections of the current step. loadStepItems clears and refills this one list, and every
     * adapter made here wraps it.
     */
    private List<MinMaxItemModel> minMaxItemModels = new ArrayList<>();
    /**
     * Next and onSuccess both refuse to go on while this is null; Next sets it back to null after
     * storing it.
     */
    public MenuItemModel selectedItem = null;
    public List<MenuItemModel> selectedToppings = new ArrayList<>();
    private MenuItemDetailActivity menuItemDetailActivity;
    /**
     * Id of the parent cart line written on the last step, replaced by whatever the Bundle holds
     * in onCreate.
     */
    private String parentId = "";
    private MenuItemSource menuItemSource;
    /**
     * Runs parallel to selectedItems: entry i holds the topping lines chosen together with
     * selectedItems entry i.
     */
    public List<List<CartItemV2>> cartSelections = new ArrayList<>();
    public List<MenuItemModel> selectedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        self = this;
        // The sources and listener are set only by newInstance, not from the Bundle; a sheet the
        // system recreates has none, so it goes away and the user opens the wizard again.
        if (savedInstanceState != null) {
            dismiss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The unchecked cast relies on the factory having stored a List of WizardMenuModel.
            wizardModels = (List<WizardMenuModel>) bundle.getSerializable("wizard_list");
            title = bundle.getString("title");
            parentId = bundle.getString("parentId");
        }
    }

    /**
     * Order matters: bindViews finds the views that setupViewPager and setupRecycler then fill in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wizard_fragment_layout, container, false);
        bindViews();
        setupViewPager();
        setupRecycler();
        return rootView;
    }

    /**
     * The list is cast to Serializable for the Bundle, so callers must pass a list type that is
     * Serializable. The source and listener go into fields, not the Bundle.
     */
    public static WizardSheetFragment newInstance(List<WizardMenuModel> wizardMenuModelList,
                                                  String title,
                                                  MenuDataProvider menuDataProvider,
                                                  String parentId,
                                                  SectionConstants.Listener listener) {

        WizardSheetFragment fragment = new WizardSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        fragment.setArguments(bundle);
        fragment.menuDataProvider = menuDataProvider;
        fragment.listener = listener;
        return fragment;

    }

    /**
     * A variant backed by a MenuItemSource. setupViewPager adds no pages for this source, so the
     * pager stays empty.
     */
    public static WizardSheetFragment newInstance(List<WizardMenuModel> wizardMenuModelList,
                                                  String title,
                                                  MenuItemSource menuItemSource,
                                                  String parentId,
                                                  SectionConstants.Listener listener) {

        WizardSheetFragment fragment = new WizardSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        fragment.setArguments(bundle);
        fragment.menuItemSource = menuItemSource;
        fragment.listener = listener;
        return fragment;

    }

    /**
     * A variant backed by a SearchActivity, which also gets pager pages.
     */
    public static WizardSheetFragment newInstance(List<WizardMenuModel> wizardMenuModelList,
                                                  String title,
                                                  SearchActivity searchActivity,
                                                  String parentId,
                                                  SectionConstants.Listener listener) {

        WizardSheetFragment fragment = new WizardSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        fragment.setArguments(bundle);
        fragment.searchActivity = searchActivity;
        fragment.listener = listener;
        return fragment;

    }

    /**
     * A variant backed by a MenuItemDetailActivity. Like the MenuItemSource one, it leaves the
     * pager without pages.
     */
    public static WizardSheetFragment newInstance(List<WizardMenuModel> wizardMenuModelList,
                                                  String title,
                                                  MenuItemDetailActivity menuItemDetailActivity,
                                                  String parentId,
                                                  SectionConstants.Listener listener) {

        WizardSheetFragment fragment = new WizardSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        fragment.setArguments(bundle);
        fragment.menuItemDetailActivity = menuItemDetailActivity;
        fragment.listener = listener;
        return fragment;

    }


    /**
     * The state is set in the show listener, once the dialog is showing and its
     * design_bottom_sheet container can be looked up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Open the bottom sheet fully expanded
                FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

    }

    /**
     * Next calls this after moving currentStep on. It rebuilds the sections for position and makes
     * a fresh adapter over the same list, checking sources in the same order as setupRecycler. It
     * then scrolls back to the top. Every step reached this way sets the button text to Finish.
     */
    private void showStep(int position) {
        stepperText.setText("Step " + (position + 1) + " / " + wizardModels.size());
        headerText.setText(wizardModels.get(position).getWizardStepModel().getHeaderName());
        nextButton.setText("Finish");

        loadStepItems(position);

        if (menuDataProvider != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuDataProvider, listener, this);
        } else if (searchActivity != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, searchActivity, listener, this);
        } else if (menuItemDetailActivity != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuItemDetailActivity, listener, this);
        } else if (menuItemSource != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuItemSource, listener, this);
        }

        intrimRecycler.setAdapter(adapter);

        scrollToTop();

    }

    /**
     * Rebuilds minMaxItemModels for one step: first a section for the step's own template, then
     * one for each comma-separated toppingPP entry, each with the step's min and max quantities.
     * For example, templateId "T" and toppingPP "A,B" give sections T, A and B. The main lookup
     * checks menuItemSource first. With no steps the method returns and leaves the previous
     * sections in place.
     */
    private void loadStepItems(int position) {
        if (wizardModels == null || wizardModels.isEmpty()) return;

        WizardMenuModel wizardMenuModel = wizardModels.get(position);
        if (wizardMenuModel != null) {
            minMaxItemModels.clear();

            // Starts as an empty list, so with no source set the loop below does nothing and the
            // first section has no items.
            List<MenuItemModel> menuItemModelList = new ArrayList<>();
            if (menuItemSource != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), menuItemSource.getTemplates());
            } else if (menuDataProvider != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), menuDataProvider.getTemplates());
            } else if (searchActivity != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), searchActivity.getTemplates());
            } else if (menuItemDetailActivity != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), menuItemDetailActivity.getTemplates());
            }
            MinMaxItemModel minMaxItemModel = new MinMaxItemModel();

            // Start every step with all items and their sub-items collapsed
            for (int i = 0; i < menuItemModelList.size(); i++) {
                menuItemModelList.get(i).setItemsShown(false);
                if (menuItemModelList.get(i).getItems() != null && menuItemModelList.get(i).getItems().size() > 0) {
                    for (int j = 0; j < menuItemModelList.get(i).getItems().size(); j++) menuItemModelList.get(i).getItems().get(j).setItemsShown(false);
                }
            }

            minMaxItemModel.setMenuItemModelList(menuItemModelList);
            minMaxItemModel.setToppingPP(wizardMenuModel.getToppingPP());
            minMaxItemModel.setIsPPItem(wizardMenuModel.getToppingPP());
            minMaxItemModel.setMinQty(wizardMenuModel.getMinQty());
            minMaxItemModel.setMaxQty(wizardMenuModel.getMaxQty());
            // The title is the first item's section name, or empty when the list is empty or its
            // first entry is null.
            minMaxItemModel.setSectionTitle((menuItemModelList != null && menuItemModelList.size() > 0 && menuItemModelList.get(0) != null) ? menuItemModelList.get(0).getSectionName() : "");

            minMaxItemModels.add(minMaxItemModel);
            BLog.e("WIZ", "WIZ:: getToppingPP menusheetfragment - " + wizardMenuModel.getToppingPP());

            if (!TextUtils.isEmpty(wizardMenuModel.getToppingPP())) {
                String[] ppStrings = wizardMenuModel.getToppingPP().split(",");

                for (int ppIndex = 0; ppIndex < ppStrings.length; ppIndex++) {
                    // Entries are trimmed, so "A, B" looks up "B".
                    String pp = ppStrings[ppIndex].trim();
                    // Unlike the main lookup, these check menuDataProvider first and
                    // menuItemSource last; since each factory sets only one source, the order does
                    // not change the result.
                    List<TemplateModel> toppingList = null;

                    if (menuDataProvider != null) {
                        toppingList = menuDataProvider.getTemplates();
                    } else if (searchActivity != null) {
                        toppingList = searchActivity.getTemplates();
                    } else if (menuItemDetailActivity != null) {
                        toppingList = menuItemDetailActivity.getTemplates();
                    } else if (menuItemSource != null) {
                        toppingList = menuItemSource.getTemplates();
                    }


                    List<MenuItemModel> ppList = HomeTemplateUtil.getTemplateIfExists(pp, toppingList);

                    MinMaxItemModel minMaxItemModel2 = new MinMaxItemModel();
                    // Only the top-level PP items are folded here; their sub-items keep whatever
                    // shown state they had.
                    for (int i = 0; i < ppList.size(); i++) {
                        ppList.get(i).setItemsShown(false);

                        BLog.e("WIZ", "WIZ menusheetfragment:: toppingList name - " + ppList.get(i).getItemName());
                        BLog.e("WIZ", "WIZ menusheetfragment:: toppingList items - " + ppList.get(i).getItems());
                    }

                    minMaxItemModel2.setMenuItemModelList(ppList);
                    minMaxItemModel2.setToppingPP(wizardMenuModel.getToppingPP());
                    minMaxItemModel2.setIsPPItem(wizardMenuModel.getToppingPP());
                    minMaxItemModel2.setMinQty(wizardMenuModel.getMinQty());
                    minMaxItemModel2.setMaxQty(wizardMenuModel.getMaxQty());
                    minMaxItemModel2.setSectionTitle((ppList != null && ppList.size() > 0) ? ppList.get(0).getSectionName() : "");
                    minMaxItemModels.add(minMaxItemModel2);
                }

            }

            BLog.e("WIZ", "WIZ:: minMaxItemModelList size - " + minMaxItemModels.size());

        }
    }

    /**
     * Finds the views and wires Next, Cancel and the pager's page listener, so it must run before
     * anything writes to these views.
     */
    private void bindViews() {
        headerText = rootView.findViewById(R.id.step_header_txt);
        scrollView = rootView.findViewById(R.id.nested_scroll);
        intrimRecycler = rootView.findViewById(R.id.intrim_recycler);
        wizardTitle = rootView.findViewById(R.id.wizard_title);
        stepperText = rootView.findViewById(R.id.stepper);
        viewPager = rootView.findViewById(R.id.wizard_viewpager);
        nextButton = rootView.findViewById(R.id.add_sheet_items);
        cancelButton = rootView.findViewById(R.id.cancel_txt);

        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);

        nextButton.setText("Next");


        // Requires a choice for the current step. Each selected topping becomes a cart line with
        // no sub-items, the step's item and its topping lines are appended to the parallel lists,
        // and the choice is reset for the next step.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BLog.e("WIZ", "WIZ:: " + self.selectedItem);
                BLog.e("WIZ", "WIZ:: " + self.selectedToppings.size());

                if (selectedItem == null) {
                    AppUtil.showToast(activity, "Please choose your options to continue");
                    return;
                }

                List<CartItemV2> cartSubs = new ArrayList<>();
                List<CartItemV2> cartItems = new ArrayList<>();

                if (selectedToppings != null && !selectedToppings.isEmpty()) {
                    for (int i = 0; i < selectedToppings.size(); i++) {
                        BLog.e("WIZ", "WIZ:: topp - " + selectedToppings.get(i).getItemName() + "  ,   id - " + selectedToppings.get(i).getId());
                        // Topping lines use the fixed values "1" and "0" and carry no children of
                        // their own.
                        cartSubs.add(new CartItemV2(selectedToppings.get(i).getId(), "1", "0",null));
                    }
                }

                selectedItems.add(selectedItem);
                cartSelections.add(cartSubs);
                // Cleared only after being stored, so the next step starts with no choice and the
                // user must pick again.
                selectedItem = null;
                selectedToppings.clear();

                // On the last step, put the parent item with all chosen items and toppings into the cart
                if (currentStep == wizardModels.size() - 1) {
                    if (cartSelections != null && !cartSelections.isEmpty()) {
                        for (int i = 0; i < cartSelections.size(); i++) {
                            cartItems.add(new CartItemV2(selectedItems.get(i).getId(), "1", "0",cartSelections.get(i)));
                        }

                        // Writes into the static cart list kept in HomeActivity; the caller learns
                        // of it through onSuccess just below.
                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(parentId, "1", "0", cartItems));
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    dismiss();
                } else {
                    // Only the recycler moves on to the next step; the ViewPager's page is left as
                    // it is.
                    currentStep++;
                    showStep(currentStep);
                }

            }
        });

        // Calls the caller's listener directly rather than this sheet's onFailure, so
        // selectedItems and cartSelections are not cleared here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFailure();
                }
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter comes from currentStep, while the header comes from the page the
                // pager selected.
                stepperText.setText("Step " + (currentStep + 1) + " / " + wizardModels.size());
                headerText.setText(wizardModels.get(position).getWizardStepModel().getHeaderName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Posts the scroll 300 ms later on the current thread's looper, giving the recycler time to
     * lay out the new rows first.
     */
    private void scrollToTop(){

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 300);
    }


    /**
     * Shows step 0 when the view is first built. Sources are checked in the same order as in
     * showStep, and with no source the adapter stays null.
     */
    private void setupRecycler() {
        loadStepItems(currentStep);

        layoutManager = new LinearLayoutManager(activity);
        intrimRecycler.setLayoutManager(layoutManager);

        if (menuDataProvider != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuDataProvider, listener, this);
        } else if (searchActivity != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, searchActivity, listener, this);
        } else if (menuItemDetailActivity != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuItemDetailActivity, listener, this);
        } else if (menuItemSource != null) {
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuItemSource, listener, this);
        }

        intrimRecycler.setAdapter(adapter);
    }

    /**
     * Adds one WizardMenuItemFragment page per step, but only for the MenuDataProvider and
     * SearchActivity sources. It then sets the title and the first step's counter and header. With
     * no steps it returns before setting any text.
     */
    private void setupViewPager() {
        if (wizardModels == null || wizardModels.isEmpty()) return;

        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager());
        for (int i = 0; i < wizardModels.size(); i++) {
            if (menuDataProvider != null) {
                adapter.addFragment(WizardMenuItemFragment.newInstance(wizardModels.get(i), menuDataProvider, listener));
            } else if (searchActivity != null) {
                adapter.addFragment(WizardMenuItemFragment.newInstance(wizardModels.get(i), searchActivity, listener));
            }
        }

        viewPager.setAdapter(adapter);
        wizardTitle.setText(TextUtils.isEmpty(title) ? "Choose your options" : title);

        stepperText.setText("Step " + (viewPager.getCurrentItem() + 1) + " / " + wizardModels.size());
        // Uses a default header when the first step's header name is empty.
        if (!TextUtils.isEmpty(wizardModels.get(viewPager.getCurrentItem()).getWizardStepModel().getHeaderName())) {
            headerText.setText(wizardModels.get(viewPager.getCurrentItem()).getWizardStepModel().getHeaderName());
        } else {
            headerText.setText("Select your options");

        }
    }

    /**
     * Passes success on to the caller's listener only when the current step has a choice. Unlike
     * Next on the last step, this adds nothing to the cart.
     */
    @Override
    public void onSuccess() {
        if (selectedItem == null) {
            AppUtil.showToast(activity, "Please choose your options to continue");
            return;
        }

        if (listener != null) {
            listener.onSuccess();
        }
        dismiss();
    }

    /**
     * Reached when something uses this sheet as its listener; the Cancel button skips this method
     * and calls the caller's listener directly.
     */
    @Override
    public void onFailure() {
        // Cancelling throws away only this wizard's choices, leaving the shared cart as it is.
        selectedItems.clear();
        cartSelections.clear();
        if (listener != null) {
            listener.onFailure();
        }
        dismiss();
    }


}
