/*
 * Shows one wizard step as a list of item sections, used as a page in the wizard sheet's pager. A
 * factory puts the step model in the argument Bundle and places one template source, a
 * MenuDataProvider or a SearchActivity, and a listener straight into fields. onCreate reads the
 * model back, and onCreateView builds the sections and binds them to a MinMaxItemAdapter over that
 * source. The cancel and add buttons only pass onFailure or onSuccess on to the listener.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.SearchActivity;
import com.cysara.adapter.MinMaxItemAdapter;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.WizardMenuModel;

import java.util.ArrayList;
import java.util.List;

public class WizardMenuItemFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private Activity activity;
    private WizardMenuModel wizardModel;
    /**
     * Set only by newInstance and never restored from the Bundle, so it is null after the system
     * recreates the fragment, and both buttons then do nothing.
     */
    private SectionConstants.Listener actionListener;
    private TextView cancelButton, addItemsButton;
    /**
     * Each factory sets exactly one of these two; the other stays null.
     */
    private MenuDataProvider menuDataProvider;
    private SearchActivity searchActivity;
    private MinMaxItemAdapter adapter;
    /**
     * The one list the adapter shows; buildMinMaxModels clears and refills this same object rather
     * than replacing it.
     */
    private List<MinMaxItemModel> minMaxItemModels = new ArrayList<>();

    /**
     * Public no-argument constructor, which the framework needs to recreate a fragment; callers
     * use newInstance so the step and source get set.
     */
    public WizardMenuItemFragment(){

    }


    /**
     * Needs rootView inflated and wizardModel already read in onCreate, because the sections are
     * built from that model. With neither source set, adapter stays null and the list is empty.
     */
    private void setupViews(){
        addItemsButton = rootView.findViewById(R.id.add_sheet_items);
        cancelButton = rootView.findViewById(R.id.cancel_txt);
        recyclerView = rootView.findViewById(R.id.sheet_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        List<WizardMenuModel> dataList = new ArrayList<>();
        dataList.add(wizardModel);

        buildMinMaxModels();

        if(menuDataProvider != null){
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, menuDataProvider, actionListener, null);
        } else if (searchActivity != null){
            adapter = new MinMaxItemAdapter(activity, minMaxItemModels, searchActivity, actionListener, null);
        }

        recyclerView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onFailure();
                }
            }
        });

        addItemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onSuccess();
                }
            }
        });
    }

    /**
     * Makes one section for the step's own template, then one more for each comma-separated entry
     * in toppingPP. For example, templateId "T" with toppingPP "A, B" gives three sections, for T,
     * A and B, each with the step's min and max quantities. A null wizardModel leaves the list
     * empty.
     */
    private void buildMinMaxModels(){
        minMaxItemModels.clear();
        if(wizardModel != null){
            String category = wizardModel.getTemplateId();
            List<MenuItemModel> toppingList;

            if(menuDataProvider != null){
                // Sources are checked in the same order as in setupViews, so the lookups and the
                // adapter use the same provider.
                toppingList = HomeTemplateUtil.getTemplateIfExists(category, menuDataProvider.getTemplates());
            } else if (searchActivity != null) {
                toppingList = HomeTemplateUtil.getTemplateIfExists(category, searchActivity.getTemplates());
            } else {
                toppingList = HomeTemplateUtil.getTemplateIfExists(category, null);
            }

            MinMaxItemModel minMaxItemModel = new MinMaxItemModel();
            minMaxItemModel.setMenuItemModelList(toppingList);
            minMaxItemModel.setToppingPP(wizardModel.getToppingPP());
            // The same toppingPP string sets both the section's PP text and its PP flag.
            minMaxItemModel.setIsPPItem(wizardModel.getToppingPP());
            minMaxItemModel.setMinQty(wizardModel.getMinQty());
            minMaxItemModel.setMaxQty(wizardModel.getMaxQty());
            // The title comes from the first looked-up item, when there is one.
            if (toppingList != null && !toppingList.isEmpty()) {
                minMaxItemModel.setSectionTitle(toppingList.get(0).getSectionName());
            }

            // The step's own section always goes first, ahead of any PP sections.
            minMaxItemModels.add(minMaxItemModel);
            BLog.e("WIZ", "WIZ:: getToppingPP menuItemFragment - " + wizardModel.getToppingPP());
            if (!TextUtils.isEmpty(wizardModel.getToppingPP())) {
                BLog.e("WIZ", "WIZ NEW:: starting");
                // Each comma-separated entry is another template id to show as its own section
                String[] ppStrings = wizardModel.getToppingPP().split(",");
                // Entries are trimmed, so "a, b" looks up "b"; an empty string between commas is
                // looked up too.
                for (int ppIndex = 0; ppIndex < ppStrings.length; ppIndex++) {
                    String pp = ppStrings[ppIndex].trim();
                    List<MenuItemModel> ppList;
                    if(menuDataProvider != null){
                        ppList = HomeTemplateUtil.getTemplateIfExists(pp, menuDataProvider.getTemplates());
                    } else if (searchActivity != null) {
                        ppList = HomeTemplateUtil.getTemplateIfExists(pp, searchActivity.getTemplates());
                    } else {
                        ppList = HomeTemplateUtil.getTemplateIfExists(pp, null);
                    }
                    MinMaxItemModel minMaxItemModel2 = new MinMaxItemModel();
                    minMaxItemModel2.setMenuItemModelList(ppList);
                    // Each extra section carries the whole toppingPP string and the step's
                    // quantity limits, not values of its own.
                    minMaxItemModel2.setToppingPP(wizardModel.getToppingPP());
                    minMaxItemModel2.setIsPPItem(wizardModel.getToppingPP());
                    minMaxItemModel2.setMinQty(wizardModel.getMinQty());
                    minMaxItemModel2.setMaxQty(wizardModel.getMaxQty());
                    // Each extra section takes its title the same way.
                    if (ppList != null && !ppList.isEmpty()) {
                        minMaxItemModel2.setSectionTitle(ppList.get(0).getSectionName());
                    }
                    minMaxItemModels.add(minMaxItemModel2);
                }
            }

            BLog.e("WIZ", "WIZ:: minMaxItemModelList size - " + minMaxItemModels.size());


        }
    }


    /**
     * Only the step model comes from the Bundle; the source and listener are fields that the
     * factory fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if(bundle != null){
            wizardModel = (WizardMenuModel) bundle.getSerializable("wizard_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wizard_menu_item_fragment_layout, container, false);
        setupViews();
        return rootView;
    }


    /**
     * Builds a page backed by a MenuDataProvider. The provider and listener are plain fields, not
     * Bundle entries, so they are lost if the system recreates the fragment.
     */
    public static WizardMenuItemFragment newInstance(WizardMenuModel wizardModel,
                                  MenuDataProvider menuDataProvider,
                                  SectionConstants.Listener actionListener){

        WizardMenuItemFragment fragment = new WizardMenuItemFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable("wizard_model", wizardModel);
        fragment.setArguments(bundle);

        fragment.menuDataProvider = menuDataProvider;
        fragment.actionListener = actionListener;
        return fragment;

    }

    /**
     * Same as the other factory, but templates come from a SearchActivity.
     */
    public static WizardMenuItemFragment newInstance(WizardMenuModel wizardModel,
                                  SearchActivity searchActivity,
                                  SectionConstants.Listener actionListener){

        WizardMenuItemFragment fragment = new WizardMenuItemFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable("wizard_model", wizardModel);
        fragment.setArguments(bundle);

        fragment.searchActivity = searchActivity;
        fragment.actionListener = actionListener;
        return fragment;

    }
}
