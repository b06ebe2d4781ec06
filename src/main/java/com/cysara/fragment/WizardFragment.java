/*
 * Runs a multi-step bottom sheet in which the user picks one item and optional toppings per step,
 * then adds one nested entry to the shared HomeActivity.cartItemsList. The steps, title and parent
 * id come from the arguments Bundle, while the host that supplies menu templates and the
 * SectionConstants.Listener are set directly by the newInstance overloads. onCreateView runs
 * initViews, setupViewPager, setupRecycler and refreshTags in turn. Each press of the add button
 * takes selectedItem and selectedToppings and appends them to chosenItemsList and listOfLists. It
 * then either shows the next step or, on the last one, builds the cart entry, tells the listener
 * and closes.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.adapter.MinMaxItemAdapter2;
import com.cysara.adapter.PagerFragmentAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.WizardMenuModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.cart.CartItemsListV2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nex3z.flowlayout.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also implements SectionConstants.Listener, so it can be handed to the adapter as one; its
 * onSuccess and onFailure forward to the host listener and close the sheet.
 */
public class WizardFragment extends BottomSheetDialogFragment implements SectionConstants.Listener {

    /**
     * A wizard listener that only hears that the items were added; a cancel is not reported.
     */
    public interface CartQuantityRetryListener extends SectionConstants.Listener {
        /**
         * Called from the default onSuccess, which runs once for each successful add reported to
         * this listener.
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

    /**
     * Index into wizardMenuModelList of the step being filled; starts at 0 and is advanced only by
     * the add button, never by paging the ViewPager.
     */
    private int currentStep = 0;
    /**
     * Each newInstance overload sets one host field; whichever is non-null supplies the templates
     * and is passed to the adapter and the pager pages.
     */
    private MenuDataProvider menuSource;
    private SearchActivity searchActivity;
    private Activity activity;
    private MenuItemDetailActivity detailActivity;
    private SectionConstants.Listener listener;
    private List<MinMaxItemModel> minMaxItemModelList = new ArrayList<>();
    private ViewPager viewPager;
    private TextView titleText, addButton, cancelButton, stepperText, headerText;
    private List<WizardMenuModel> wizardMenuModelList;
    private String title = "";
    private View rootView;
    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;
    private MinMaxItemAdapter2 adapter;
    /**
     * The main pick for the current step; null means nothing is chosen, and the add button then
     * refuses to advance.
     */
    public MenuItemModel selectedItem = null;
    /**
     * Toppings for the current step; each becomes a child CartItemV2 of that step's item and the
     * list is cleared in place after every step.
     */
    public List<MenuItemModel> selectedToppings = new ArrayList<>();
    /**
     * Id of the outer cart item that wraps every step's choice.
     */
    private String parentId = "";
    /**
     * Parallel to chosenItemsList: index i holds the toppings for the item chosen at step i, and
     * the last-step loop reads both lists at the same index, so they must grow together.
     */
    public List<List<CartItemV2>> listOfLists = new ArrayList<>();
    public List<MenuItemModel> chosenItemsList = new ArrayList<>();
    /**
     * Extra picks shown as chips by refreshTags after the selected item; cleared after every add
     * click.
     */
    public List<MenuItemModel> selectedTags = new ArrayList<>();
    private NestedScrollView scrollView;
    private MenuItemSource menuHost;
    /**
     * Gives the anonymous listeners and the adapter a reference to this fragment.
     */
    private WizardFragment self;
    private FlowLayout cloudLayout;

    public WizardFragment() {
        super();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        self = this;

        // The host fields such as menuSource and listener are set only by newInstance, not from
        // the Bundle; a sheet the system recreates has none, so it goes away and the user opens
        // the wizard again.
        if (savedInstanceState != null) {
            dismiss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the list stored by newInstance.
            wizardMenuModelList = (List<WizardMenuModel>) bundle.getSerializable("wizard_list");
            title = bundle.getString("title");
            parentId = bundle.getString("parentId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wizard_fragment_layout_v2, container, false);
        initViews();
        setupViewPager();
        setupRecycler();
        refreshTags();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Open the bottom sheet fully expanded once it is shown
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetBehavior.from((FrameLayout) getDialog().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Re-renders the sheet for step i: with i = 1 of 3 steps the stepper reads "Step 2 / 3". The
     * CTA label and header come from that step, and the sections are rebuilt with a new adapter
     * over them.
     */
    private void showStep(int i) {
        stepperText.setText("Step " + (i + 1) + " / " + wizardMenuModelList.size());
        addButton.setText(wizardMenuModelList.get(i).getWizardStepModel().getCTA());
        headerText.setText(wizardMenuModelList.get(i).getWizardStepModel().getHeaderName());
        buildMinMaxItems(i);
        if (menuSource != null) {

            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, menuSource, listener, self);
        } else if (searchActivity != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, searchActivity, listener, self);
        } else if (detailActivity != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, detailActivity, listener, self);
        } else if (menuHost != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, menuHost, listener, self);
        }
        recycler.setAdapter(adapter);
        // Each new step starts at the top of the scroll view rather than where the previous one
        // was left.
        scrollToTop();
    }


    /**
     * Fills minMaxItemModelList for one step: first a section from the step's own template, then
     * one section per comma-separated topping template id, so a topping string "A, B" yields three
     * sections from templates main, "A" and "B". All sections share the step's min and max
     * quantity.
     */
    private void buildMinMaxItems(int currentStep) {
        if (wizardMenuModelList == null || wizardMenuModelList.isEmpty()) {
            return;
        }

        WizardMenuModel wizardMenuModel = wizardMenuModelList.get(currentStep);
        if (wizardMenuModel != null) {
            // The list object is reused, so clearing it keeps the previous step's sections from
            // piling up.
            minMaxItemModelList.clear();
            List<MenuItemModel> menuItemModelList = new ArrayList<>();
            // If no host is set the list stays empty and the first section has no items.
            if (menuHost != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), menuHost.getTemplates());
            } else if (menuSource != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), menuSource.getTemplates());
            } else if (searchActivity != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), searchActivity.getTemplates());
            } else if (detailActivity != null) {
                menuItemModelList = HomeTemplateUtil.getTemplateIfExists(wizardMenuModel.getTemplateId(), detailActivity.getTemplates());
            }
            MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
            // Every item starts this step with its shown flag off.
            for (int n = 0; n < menuItemModelList.size(); n++) {
                menuItemModelList.get(n).setItemsShown(false);
            }
            minMaxItemModel.setMenuItemModelList(menuItemModelList);
            // The raw topping id string goes into both the toppingPP and isPPItem fields.
            minMaxItemModel.setToppingPP(wizardMenuModel.getToppingPP());
            minMaxItemModel.setIsPPItem(wizardMenuModel.getToppingPP());
            minMaxItemModel.setMinQty(wizardMenuModel.getMinQty());
            minMaxItemModel.setMaxQty(wizardMenuModel.getMaxQty());
            // Section title is the first item's section name, or empty when the template has no
            // items or its first entry is null.
            minMaxItemModel.setSectionTitle(menuItemModelList != null && menuItemModelList.size() > 0 && menuItemModelList.get(0) != null ? menuItemModelList.get(0).getSectionName() : "");
            minMaxItemModelList.add(minMaxItemModel);

            BLog.e("WIZ", "WIZ:: getToppingPP - " + wizardMenuModel.getToppingPP());
            // Each comma-separated topping template becomes its own section
            if (!TextUtils.isEmpty(wizardMenuModel.getToppingPP())) {
                int k;
                String[] toppPP = wizardMenuModel.getToppingPP().split(",");
                for (k = 0; k < toppPP.length; k++) {
                    // Ids are trimmed, so spaces after the commas do not change the template
                    // lookup.
                    String ppId = toppPP[k].trim();
                    List<MenuItemModel> menuItemModel;
                    if (menuSource != null) {
                        menuItemModel = HomeTemplateUtil.getTemplateIfExists(ppId, menuSource.getTemplates());
                    } else if (searchActivity != null) {
                        menuItemModel = HomeTemplateUtil.getTemplateIfExists(ppId, searchActivity.getTemplates());
                    } else if (detailActivity != null) {
                        menuItemModel = HomeTemplateUtil.getTemplateIfExists(ppId, detailActivity.getTemplates());
                    } else if (menuHost != null) {
                        menuItemModel = HomeTemplateUtil.getTemplateIfExists(ppId, menuHost.getTemplates());
                    } else {
                        menuItemModel = HomeTemplateUtil.getTemplateIfExists(ppId, null);
                    }
                    MinMaxItemModel minMaxModel = new MinMaxItemModel();
                    for (int n = 0; n < menuItemModel.size(); n++) {
                        menuItemModel.get(n).setItemsShown(false);
                    }
                    minMaxModel.setMenuItemModelList(menuItemModel);
                    minMaxModel.setToppingPP(wizardMenuModel.getToppingPP());
                    minMaxModel.setIsPPItem(wizardMenuModel.getToppingPP());
                    minMaxModel.setMinQty(wizardMenuModel.getMinQty());
                    minMaxModel.setMaxQty(wizardMenuModel.getMaxQty());
                    minMaxModel.setSectionTitle(menuItemModel != null && menuItemModel.size() > 0 ? menuItemModel.get(0).getSectionName() : "");
                    minMaxItemModelList.add(minMaxModel);
                }
            }
            BLog.e("WIZ", "WIZ:: minMaxItemModelList size - " + minMaxItemModelList.size());
        }

    }


    private void initViews() {
        cloudLayout = rootView.findViewById(R.id.wizard_cloud_ll);
        headerText = rootView.findViewById(R.id.step_header_txt);
        scrollView = rootView.findViewById(R.id.nested_scroll);
        recycler = rootView.findViewById(R.id.intrim_recycler);
        titleText = rootView.findViewById(R.id.wizard_title);
        stepperText = rootView.findViewById(R.id.stepper);
        viewPager = rootView.findViewById(R.id.wizard_viewpager);
        addButton = rootView.findViewById(R.id.add_sheet_items);
        cancelButton = rootView.findViewById(R.id.cancel_txt);

        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(5);
        // Needs a non-empty step list from the arguments; with none, the get call throws here.
        addButton.setText(wizardMenuModelList.get(viewPager.getCurrentItem()).getWizardStepModel().getCTA());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BLog.e("WIZ", "WIZ:: " + self.selectedItem);
                BLog.e("WIZ", "WIZ:: " + self.selectedToppings.size());
                // Nothing is recorded and the step does not advance until an item is picked.
                if (selectedItem == null) {
                    AppUtil.showToast(activity, "Please choose your options to continue");
                    return;
                }

                List<CartItemV2> wizardTaggedItems = new ArrayList<>();
                List<CartItemV2> cartItemsList = new ArrayList<>();

                BLog.e("WIZ", "WIZ:: selectedItem - " + selectedItem.getItemName() + "  ,   id - " + selectedItem.getId());

                if (selectedToppings != null && !selectedToppings.isEmpty()) {
                    for (int i = 0; i < selectedToppings.size(); i++) {
                        BLog.e("WIZ", "WIZ:: topp - " + selectedToppings.get(i).getItemName() + "  ,   id - " + selectedToppings.get(i).getId());
                        // Each topping becomes a leaf CartItemV2 with no children, built with the
                        // same fixed string arguments used for every entry here.
                        CartItemV2 cartItemsV2 = new CartItemV2(selectedToppings.get(i).getId(), "1", "0", null);
                        wizardTaggedItems.add(cartItemsV2);
                    }
                }
                // Appended together so index i in both lists always refers to the same step.
                chosenItemsList.add(selectedItem);
                listOfLists.add(wizardTaggedItems);
                BLog.e("WIZ", "WIZ:: listOfLists - " + listOfLists.toString());
                // Resets the per-step selection before the next step is drawn; the toppings list
                // is cleared in place, so anyone holding the same list object sees it empty.
                selectedItem = null;
                selectedToppings.clear();

                // On the last step, bundle every step's choice into one cart item under the parent
                if (currentStep == wizardMenuModelList.size() - 1) {
                    if (listOfLists != null && !listOfLists.isEmpty()) {
                        for (int i = 0; i < listOfLists.size(); i++) {
                            CartItemV2 cartItemV2 = new CartItemV2(chosenItemsList.get(i).getId(), "1", "0", listOfLists.get(i));
                            cartItemsList.add(cartItemV2);
                        }
                        // Written straight into the static shared cart list; no request is sent
                        // from here.
                        HomeActivity.cartItemsList.getItems().add(new CartItemV2(parentId, "1", "0", cartItemsList));
                    }
                    // The listener hears success only after the cart has been changed, then the
                    // sheet closes.
                    if (listener != null) listener.onSuccess();
                    dismiss();
                } else {
                    currentStep++;
                    showStep(currentStep);
                }

                // Runs on both branches, so tags never carry over into the next step.
                if (selectedTags != null) {
                    selectedTags.clear();
                }

            }
        });
        // Reports cancellation to the host listener and closes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailure();
                }
                dismiss();
            }
        });
        // The stepper text follows currentStep while the header follows the page index passed in.
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int i) {
                        stepperText.setText("Step " + (currentStep + 1) + " / " + wizardMenuModelList.size());
                        headerText.setText(wizardMenuModelList.get(i).getWizardStepModel().getHeaderName());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                }
        );
    }

    /**
     * Posts the scroll 300 ms later on a Handler bound to the calling thread's looper, which here
     * is the main thread.
     */
    private void scrollToTop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 300);

    }

    /**
     * Builds sections for currentStep, which is 0 at creation, and picks the adapter's host in the
     * order menuSource, searchActivity, detailActivity, menuHost; if none is set the adapter field
     * stays null.
     */
    private void setupRecycler() {
        buildMinMaxItems(currentStep);
        layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        if (menuSource != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, menuSource, listener, self);
        } else if (searchActivity != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, searchActivity, listener, self);
        } else if (detailActivity != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, detailActivity, listener, self);
        } else if (menuHost != null) {
            adapter = new MinMaxItemAdapter2(activity, minMaxItemModelList, menuHost, listener, self);
        }
        recycler.setAdapter(adapter);

    }

    /**
     * Adds one WizardMenuItemFragment page per step, but only for a menuSource or searchActivity
     * host; other hosts get an adapter with no pages. The title falls back to "Choose your
     * options" when empty.
     */
    private void setupViewPager() {
        if (wizardMenuModelList != null && !wizardMenuModelList.isEmpty()) {
            PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager());
            for (int i = 0; i < wizardMenuModelList.size(); i++) {
                if (menuSource != null) {
                    pagerFragmentAdapter.addFragment(WizardMenuItemFragment.newInstance(wizardMenuModelList.get(i), menuSource, listener));
                } else if (searchActivity != null) {
                    pagerFragmentAdapter.addFragment(WizardMenuItemFragment.newInstance(wizardMenuModelList.get(i), searchActivity, listener));
                }
            }
            viewPager.setAdapter(pagerFragmentAdapter);
            titleText.setText(TextUtils.isEmpty(title) ? "Choose your options" : title);
            stepperText.setText("Step " + (viewPager.getCurrentItem() + 1) + " / " + wizardMenuModelList.size());
            headerText.setText(wizardMenuModelList.get(viewPager.getCurrentItem()).getWizardStepModel().getHeaderName());
        }
    }

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast throws. Host
     * and listener live only in fields, not in the Bundle, which is why onCreate dismisses a
     * recreated sheet.
     */
    public static WizardFragment newInstance(List<WizardMenuModel> wizardMenuModelList, String title, MenuDataProvider menuSource, String parentId, SectionConstants.Listener listener) {
        WizardFragment wizardFragment = new WizardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        wizardFragment.setArguments(bundle);
        wizardFragment.menuSource = menuSource;
        wizardFragment.listener = listener;
        return wizardFragment;
    }

    /**
     * Same as the menu-source overload, with the search screen as host.
     */
    public static WizardFragment newInstance(List<WizardMenuModel> wizardMenuModelList, String title, SearchActivity searchActivity, String parentId, SectionConstants.Listener listener) {
        WizardFragment wizardFragment = new WizardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        wizardFragment.setArguments(bundle);
        wizardFragment.searchActivity = searchActivity;
        wizardFragment.listener = listener;
        return wizardFragment;
    }

    /**
     * Same again, with the item detail screen as host.
     */
    public static WizardFragment newInstance(List<WizardMenuModel> wizardMenuModelList, String title, MenuItemDetailActivity menuItemDetailActivity, String parentId, SectionConstants.Listener listener) {
        WizardFragment wizardFragment = new WizardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wizard_list", (Serializable) wizardMenuModelList);
        bundle.putString("title", title);
        bundle.putString("parentId", parentId);
        wizardFragment.setArguments(bundle);
        wizardFragment.detailActivity = menuItemDetailActivity;
        wizardFragment.listener = listener;
        return wizardFragment;
    }

    /**
     * Used when this fragment acts as a listener: it requires a current pick, then forwards
     * success and closes without writing anything to the cart.
     */
    @Override
    public void onSuccess() {
        if (selectedItem == null) {
            AppUtil.showToast(activity, "Please choose your options to continue");
            return;
        }

        BLog.e("WIZV2", "addItemsCalled");
        if (listener != null) listener.onSuccess();
        dismiss();
    }

    @Override
    public void onFailure() {
        // Cancelling drops only this wizard's collected choices; the shared cart is left as it is.
        chosenItemsList.clear();
        listOfLists.clear();
        if (listener != null) listener.onFailure();
        dismiss();
    }

    /**
     * Rebuilds the chip row from scratch: all old chips are removed, then the selected item's chip
     * is added first, followed by one chip per tag.
     */
    public void refreshTags() {
        cloudLayout.removeAllViews();
        if (!selectedTags.isEmpty()) {
            cloudLayout.setVisibility(View.VISIBLE);
        } else {
            cloudLayout.setVisibility(View.GONE);
        }

        if (selectedItem != null) {
            cloudLayout.setVisibility(View.VISIBLE);
        } else {
            cloudLayout.setVisibility(View.GONE);
        }

        if (selectedItem != null) {
            BLog.e("WIZV2", "selectedItem added - " + selectedItem.getItemName());
            // Inflated with no parent, so the chip's root layout parameters from XML are not
            // applied before FlowLayout adds it.
            View child = activity.getLayoutInflater().inflate(R.layout.wizard_selected_tag_layout, null);
            TextView textView = child.findViewById(R.id.wizard_cloud_txt);
            textView.setText(selectedItem.getItemName());
            cloudLayout.addView(child);
        }


        for (int i = 0; i < selectedTags.size(); i++) {
            BLog.e("WIZV2", "wizardItemTags added - " + selectedTags.get(i).getItemName());

            View child = activity.getLayoutInflater().inflate(R.layout.wizard_selected_tag_layout, null);
            TextView textView = child.findViewById(R.id.wizard_cloud_txt);
            textView.setText(selectedTags.get(i).getItemName());
            cloudLayout.addView(child);

        }

    }

}
