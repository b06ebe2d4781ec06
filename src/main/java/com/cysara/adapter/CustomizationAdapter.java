/*
 * Lists MenuItemModel entries as customization rows, each painted by a CustomizeViewHolder3
 * inflated from customize_main_layout. Five constructors take the item list with a different host:
 * MenuDataProvider, HomeFragmentV2, SearchActivity or MenuItemDetailActivity. The first sets only
 * isVariants, and the others also set isMultiSelect and isSectionTopping. These flags decide which
 * child list of each model is reset before painting, and they are passed on unchanged to every
 * holder along with the full item list.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.activity.SearchActivity;
import com.cysara.fragment.MenuDataProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.viewholder.CustomizeViewHolder3;

import java.util.List;

/**
 * Customization Adapter
 */

public class CustomizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list is handed to every holder, and onBindViewHolder indexes it directly by adapter
     * position.
     */
    private List<MenuItemModel> items;
    private Activity activity;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity detailActivity;
    private MenuDataProvider itemListener;
    private boolean isVariants = false;
    private HomeFragmentV2 clickListener;
    /**
     * Stays false, like isSectionTopping, when the four-argument constructor is used.
     */
    private boolean isMultiSelect = false;
    private boolean isSectionTopping = false;

    /**
     * Sets only itemListener as host and leaves both extra flags false, so onCreateViewHolder
     * takes its first branch whenever itemListener is non-null.
     */
    public CustomizationAdapter(Activity activity, List<MenuItemModel> items, MenuDataProvider itemListener,
                                boolean isVariants) {
        this.items = items;
        this.activity = activity;
        this.itemListener = itemListener;
        this.isVariants = isVariants;
    }

    public CustomizationAdapter(Activity activity, List<MenuItemModel> items, MenuDataProvider itemListener,
                                boolean isVariants, boolean isMultiSelect, boolean isSectionTopping) {
        this.items = items;
        this.activity = activity;
        this.itemListener = itemListener;
        this.isVariants = isVariants;
        this.isMultiSelect = isMultiSelect;
        this.isSectionTopping = isSectionTopping;
    }

    public CustomizationAdapter(Activity activity, List<MenuItemModel> items, HomeFragmentV2 clickListener,
                                boolean isVariants, boolean isMultiSelect, boolean isSectionTopping) {
        this.items = items;
        this.activity = activity;
        this.clickListener = clickListener;
        this.isVariants = isVariants;
        this.isMultiSelect = isMultiSelect;
        this.isSectionTopping = isSectionTopping;
    }

    public CustomizationAdapter(Activity activity, List<MenuItemModel> items, SearchActivity searchActivity,
                                boolean isVariants, boolean isMultiSelect, boolean isSectionTopping) {
        this.items = items;
        this.activity = activity;
        this.searchActivity = searchActivity;
        this.isVariants = isVariants;
        this.isMultiSelect = isMultiSelect;
        this.isSectionTopping = isSectionTopping;
    }

    public CustomizationAdapter(Activity activity, List<MenuItemModel> items, MenuItemDetailActivity detailActivity,
                                boolean isVariants, boolean isMultiSelect, boolean isSectionTopping) {
        this.items = items;
        this.activity = activity;
        this.detailActivity = detailActivity;
        this.isVariants = isVariants;
        this.isMultiSelect = isMultiSelect;
        this.isSectionTopping = isSectionTopping;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomizeViewHolder3 currentHolder = (CustomizeViewHolder3) holder;

        MenuItemModel model = items.get(position);
        // Writes the topping flag to the error log on every bind.
        BLog.logError("CustomizationCheckAdapter", "isSectionTopping - " + isSectionTopping);
        // Before painting, the itemsShown flag of exactly one child list is cleared. Template
        // entries are reset when isSectionTopping is set, which wins over isVariants. Otherwise
        // variants are reset when isVariants is set, and plain items in all other cases. For
        // example, with both flags true only the template list is reset.
        if(isSectionTopping) {
            for(int i=0; i<model.getTemplate().size(); i++) {
                model.getTemplate().get(i).setItemsShown(false);
            }
        } else if(isVariants) {
            for (int i = 0; i < model.getVariants().size(); i++) {
                model.getVariants().get(i).setItemsShown(false);
            }
        } else {
            for (int i = 0; i < model.getItems().size(); i++) {
                model.getItems().get(i).setItemsShown(false);
            }
        }
        // paint runs after the reset, so on every bind, including rebinds while scrolling, each
        // entry of the chosen list has itemsShown false.
        currentHolder.paint(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached; RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customize_main_layout, parent, false);

        // The host is chosen in order: MenuDataProvider, HomeFragmentV2, SearchActivity,
        // MenuItemDetailActivity. The last branch still passes itemListener, which is null there,
        // so a holder is always returned.
        return itemListener != null ? new CustomizeViewHolder3(v, activity, items, itemListener,isVariants, isMultiSelect, isSectionTopping) :
                clickListener != null ? new CustomizeViewHolder3(v, activity, items, clickListener,isVariants, isMultiSelect, isSectionTopping) :
                searchActivity != null ? new CustomizeViewHolder3(v, activity, items, searchActivity,isVariants, isMultiSelect, isSectionTopping) :
                        detailActivity != null ? new CustomizeViewHolder3(v, activity, items, detailActivity,isVariants, isMultiSelect, isSectionTopping)
                                : new CustomizeViewHolder3(v, activity, items, itemListener,isVariants, isMultiSelect, isSectionTopping);
    }
}
