/*
 * Shows MinMaxItemModel rows in a RecyclerView, each bound through a CustomizeViewHolder built on
 * customize_main_layout. Each constructor stores the item list, one host, a
 * SectionConstants.Listener and a WizardSheetFragment. The listener and sheet are handed unchanged
 * to every holder together with the whole list. onBindViewHolder only forwards the model at the
 * position to the holder's bind.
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
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.fragment.SectionConstants;
import com.cysara.model.MinMaxItemModel;
import com.cysara.viewholder.CustomizeViewHolder;

import java.util.List;

/**
 * MinMax Item Adapter
 */

public class MinMaxItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Indexed by position here and also passed whole to each holder.
     */
    private List<MinMaxItemModel> items;
    private Activity activity;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity detailActivity;
    private MenuDataProvider itemListener;
    /**
     * Given to every holder that is created, whichever host constructor was used.
     */
    private SectionConstants.Listener listener;
    private WizardSheetFragment options;
    /**
     * Holds the holder bound most recently; each bind overwrites it, and nothing else in this
     * class reads it.
     */
    private CustomizeViewHolder currentHolder;
    private HomeFragmentV2 clickListener;


    /**
     * Each of the four constructors sets exactly one host (MenuDataProvider, SearchActivity,
     * MenuItemDetailActivity or HomeFragmentV2); the others stay null.
     */
    public MinMaxItemAdapter(Activity activity, List<MinMaxItemModel> items, MenuDataProvider itemListener,
                             SectionConstants.Listener listener, WizardSheetFragment options) {
        this.items = items;
        this.activity = activity;
        this.itemListener = itemListener;
        this.listener = listener;
        this.options = options;
    }

    public MinMaxItemAdapter(Activity activity, List<MinMaxItemModel> items, SearchActivity searchActivity,
                             SectionConstants.Listener listener, WizardSheetFragment options) {
        this.items = items;
        this.activity = activity;
        this.searchActivity = searchActivity;
        this.listener = listener;
        this.options = options;
    }

    public MinMaxItemAdapter(Activity activity, List<MinMaxItemModel> items, MenuItemDetailActivity detailActivity,
                             SectionConstants.Listener listener, WizardSheetFragment options) {
        this.items = items;
        this.activity = activity;
        this.detailActivity = detailActivity;
        this.listener = listener;
        this.options = options;
    }

    public MinMaxItemAdapter(Activity activity, List<MinMaxItemModel> items, HomeFragmentV2 clickListener, SectionConstants.Listener listener, WizardSheetFragment options) {
        this.items = items;
        this.activity = activity;
        this.clickListener = clickListener;
        this.listener = listener;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder here, which builds only
        // CustomizeViewHolder instances.
        currentHolder = (CustomizeViewHolder) holder;

        MinMaxItemModel model = items.get(position);

        currentHolder.bind(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, without attaching; RecyclerView
        // adds the view later.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customize_main_layout, parent, false);

        // The host is chosen in order: MenuDataProvider, SearchActivity, MenuItemDetailActivity,
        // HomeFragmentV2; if none is set, null is returned.
        return itemListener != null ? new CustomizeViewHolder(v, activity, items, itemListener,
                listener, options) : searchActivity != null ?
                new CustomizeViewHolder(v, activity, items, searchActivity, listener, options) :
                detailActivity != null ? new CustomizeViewHolder(v, activity,
                        items, detailActivity, listener, options) : clickListener != null ?
                new CustomizeViewHolder(v, activity, items, clickListener, listener, options) : null;
    }
}
