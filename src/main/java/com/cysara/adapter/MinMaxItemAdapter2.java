/*
 * Lists MinMaxItemModel entries in customize_main_layout rows drawn by CustomizeViewHolder2. Each
 * of the four constructors stores the items, the activity, the shared itemActionListener and
 * itemSelectionListener, and exactly one host field: HomeFragmentV2, SearchActivity,
 * MenuItemDetailActivity or MenuDataProvider. onCreateViewHolder checks which host is non-null and
 * calls the matching CustomizeViewHolder2 constructor. onBindViewHolder passes each item to
 * bindMinMaxItem.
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
import com.cysara.fragment.SectionConstants;
import com.cysara.fragment.WizardFragment;
import com.cysara.model.MinMaxItemModel;
import com.cysara.viewholder.CustomizeViewHolder2;

import java.util.List;

public class MinMaxItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the holder bound most recently. RecyclerView binds in scroll order, so this is the
     * last one bound, not necessarily one on screen.
     */
    private CustomizeViewHolder2 currentHolder;
    /**
     * The list given to every holder and read by position during binding.
     */
    private List<MinMaxItemModel> items;
    private Activity activity;


    /**
     * Set only by the MenuDataProvider constructor.
     */
    private MenuDataProvider homeItemListener;
    private HomeFragmentV2 menuItemListener;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity menuItemDetailActivity;

    private SectionConstants.Listener itemActionListener;
    private WizardFragment itemSelectionListener;


    /**
     * Host is the home fragment; the other three host fields stay null.
     */
    public MinMaxItemAdapter2(Activity activity, List<MinMaxItemModel> items,
                              HomeFragmentV2 menuItemListener,
                              SectionConstants.Listener itemActionListener,
                              WizardFragment itemSelectionListener) {
        this.items = items;
        this.activity = activity;
        this.menuItemListener = menuItemListener;
        this.itemActionListener = itemActionListener;
        this.itemSelectionListener = itemSelectionListener;
    }

    /**
     * Host is the search screen; the other three host fields stay null.
     */
    public MinMaxItemAdapter2(Activity activity, List<MinMaxItemModel> items,
                              SearchActivity searchActivity,
                              SectionConstants.Listener itemActionListener,
                              WizardFragment itemSelectionListener) {
        this.items = items;
        this.activity = activity;
        this.searchActivity = searchActivity;
        this.itemActionListener = itemActionListener;
        this.itemSelectionListener = itemSelectionListener;
    }

    /**
     * Host is the item detail screen; the other three host fields stay null.
     */
    public MinMaxItemAdapter2(Activity activity, List<MinMaxItemModel> items,
                              MenuItemDetailActivity menuItemDetailActivity,
                              SectionConstants.Listener itemActionListener,
                              WizardFragment itemSelectionListener) {
        this.items = items;
        this.activity = activity;
        this.menuItemDetailActivity = menuItemDetailActivity;
        this.itemActionListener = itemActionListener;
        this.itemSelectionListener = itemSelectionListener;
    }


    /**
     * Host is a MenuDataProvider, which onCreateViewHolder checks before all other hosts.
     */
    public MinMaxItemAdapter2(Activity activity, List<MinMaxItemModel> items,
                              MenuDataProvider homeItemListener,
                              SectionConstants.Listener itemActionListener,
                              WizardFragment itemSelectionListener) {
        this.items = items;
        this.activity = activity;
        this.homeItemListener = homeItemListener;
        this.itemActionListener = itemActionListener;
        this.itemSelectionListener = itemSelectionListener;
    }


    @Override
    public int getItemCount() {
        // A null list gives no rows, so binding never runs.
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds CustomizeViewHolder2 instances.
        currentHolder = (CustomizeViewHolder2) holder;
        MinMaxItemModel item = items.get(position);
        currentHolder.bindMinMaxItem(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customize_main_layout, parent, false);

        // Stays null if no host field was set.
        RecyclerView.ViewHolder viewHolder = null;

        // The checks run in a fixed order: MenuDataProvider, SearchActivity, MenuItemDetailActivity,
        // then HomeFragmentV2. The first non-null host wins. Each constructor sets only one of
        // them, so in practice one branch matches.
        if (homeItemListener != null) {
            viewHolder = new CustomizeViewHolder2(v, activity,
                    items, homeItemListener, itemActionListener, itemSelectionListener);
        } else if (searchActivity != null) {
            viewHolder = new CustomizeViewHolder2(v, activity,
                    items, searchActivity, itemActionListener, itemSelectionListener);
        } else if (menuItemDetailActivity != null) {
            viewHolder = new CustomizeViewHolder2(v, activity,
                    items, menuItemDetailActivity, itemActionListener, itemSelectionListener);
        } else if (menuItemListener != null) {
            // Each branch passes the same view, activity, items and two listeners; only the host
            // argument differs.
            viewHolder = new CustomizeViewHolder2(v, activity,
                    items, menuItemListener, itemActionListener, itemSelectionListener);
        }

        // The holder built for whichever host was found.
        return viewHolder;
    }

}
