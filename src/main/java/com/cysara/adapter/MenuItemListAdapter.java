/*
 * Lists menu items, each painted by a CustomizeViewHolder3 in a row inflated from
 * customize_main_layout. The four constructors differ only in which owner they store: a
 * MenuDataProvider, a SearchActivity, a HomeFragmentV2 or a MenuItemDetailActivity.
 * onCreateViewHolder hands the first non-null owner, in that order, to each holder, together with
 * the shared list, showVariants and the selection callback. On every bind, showVariants decides
 * whether the model's variants or its items are reset before painting.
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
import com.cysara.model.MenuItemModel;
import com.cysara.menu.viewholder.MenuItemViewHolder;
import com.cysara.viewholder.CustomizeViewHolder3;

import java.util.List;

public class MenuItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MenuItemModel> items;
    private Activity activity;
    private MenuDataProvider itemListener;
    private HomeFragmentV2 cartListener;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity detailActivity;
    /**
     * showVariants is passed to each holder and also chooses which child list onBindViewHolder
     * resets.
     */
    private boolean showVariants = false;
    private MenuItemViewHolder.ItemChangeListener selectionCallback = null;

    public MenuItemListAdapter(Activity activity, List<MenuItemModel> items, MenuDataProvider itemListener,boolean showVariants, MenuItemViewHolder.ItemChangeListener selectionCallback) {
        this.items = items;
        this.activity = activity;
        this.itemListener = itemListener;
        this.showVariants = showVariants;
        this.selectionCallback = selectionCallback;
    }
    public MenuItemListAdapter(Activity activity, List<MenuItemModel> items, SearchActivity searchActivity,boolean showVariants, MenuItemViewHolder.ItemChangeListener selectionCallback) {
        this.items = items;
        this.activity = activity;
        this.searchActivity = searchActivity;
        this.showVariants = showVariants;
        this.selectionCallback = selectionCallback;
    }

    public MenuItemListAdapter(Activity activity, List<MenuItemModel> items, HomeFragmentV2 cartListener, boolean showVariants, MenuItemViewHolder.ItemChangeListener selectionCallback) {
        this.items = items;
        this.activity = activity;
        this.cartListener = cartListener;
        this.showVariants = showVariants;
        this.selectionCallback = selectionCallback;
    }

    public MenuItemListAdapter(Activity activity, List<MenuItemModel> items, MenuItemDetailActivity detailActivity,boolean showVariants, MenuItemViewHolder.ItemChangeListener selectionCallback) {
        this.items = items;
        this.activity = activity;
        this.detailActivity = detailActivity;
        this.showVariants = showVariants;
        this.selectionCallback = selectionCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomizeViewHolder3 menuViewHolder = (CustomizeViewHolder3) holder;
        MenuItemModel menuItemModel = items.get(position);
        // Each bind sets itemsShown to false on every variant (when showVariants is true) or every
        // item (otherwise) of the model, before paint. The chosen list must be non-null.
        if(showVariants) {
            for (int i = 0; i < menuItemModel.getVariants().size(); i++) {
                menuItemModel.getVariants().get(i).setItemsShown(false);
            }
        }else {
            for (int i = 0; i < menuItemModel.getItems().size(); i++) {
                menuItemModel.getItems().get(i).setItemsShown(false);
            }
        }
        menuViewHolder.paint(menuItemModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the RecyclerView's layout
        // parameters apply, while leaving attachment to the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customize_main_layout, parent, false);

        CustomizeViewHolder3 rcv;
        // The owners are checked in the order MenuDataProvider, SearchActivity, HomeFragmentV2,
        // MenuItemDetailActivity. The final branch is reached only when all four are null, and it
        // passes the null itemListener.
        if(itemListener != null){
            rcv = new CustomizeViewHolder3(itemLayoutView, this.activity, items, itemListener,showVariants,selectionCallback);
        }else if(searchActivity != null){
            rcv = new CustomizeViewHolder3(itemLayoutView, this.activity, items, searchActivity, showVariants,selectionCallback);
        }
        else if(cartListener != null){
            rcv = new CustomizeViewHolder3(itemLayoutView, this.activity, items, cartListener, showVariants,selectionCallback);
        }else if(detailActivity != null){
            rcv = new CustomizeViewHolder3(itemLayoutView, this.activity, items, detailActivity, showVariants,selectionCallback);
        }else {
            rcv = new CustomizeViewHolder3(itemLayoutView, this.activity, items, itemListener, showVariants,selectionCallback);
        }
        return rcv;
    }
}
