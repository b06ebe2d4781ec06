/*
 * Drives a mixed-type home feed, where each ViewTypeProvider names its own view type.
 * getItemViewType turns that name into an integer through HomeViewTypeUtilV2.fromName.
 * onCreateViewHolder turns the integer back into a HomeViewTypeUtilV2 with fromIndex and asks
 * HomeViewHolderFactory for a matching holder. onBindViewHolder hands the item to the holder
 * through the ViewTypeListener interface, so the factory and the enum's name and index mapping
 * must agree.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.home.HomeViewTypeUtilV2;
import com.cysara.callback.MarkerTag;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.viewholder.HomeViewHolderFactory;
import com.cysara.viewholder.MenuItemViewHolder;

import java.util.ArrayList;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ViewTypeProvider> items;
    private Activity activity;

    private HomeFragmentV2 menuItemListener;

    private MarkerTag sectionCallback;
    private MenuItemViewHolder.CartRefreshListener menuActionListener;

    public HomeItemAdapter(Activity activity, ArrayList<ViewTypeProvider> items,
                           HomeFragmentV2 menuItemListener,
                           MenuItemViewHolder.CartRefreshListener menuActionListener,
                           MarkerTag sectionCallback) {
        this.items = items;
        this.activity = activity;
        this.menuItemListener = menuItemListener;
        new UenPreferences(activity);
        this.menuActionListener = menuActionListener;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder the factory returns must implement ViewTypeListener, or this cast throws
        // ClassCastException.
        ViewTypeListener item = (ViewTypeListener) holder;
        ViewTypeProvider baseItem = items.get(position);
        item.bind(baseItem);
    }


    @Override
    public int getItemViewType(int position) {
        HomeViewTypeUtilV2 type =
                HomeViewTypeUtilV2.fromName(getViewTypeName(position));

        // When fromName yields null, -1 is reported, and onCreateViewHolder then passes
        // fromIndex(-1) to the factory.
        return type == null ? -1 : type.getIndex();
    }

    private String getViewTypeName(int position) {
        // Only a null list or a position at or past the end gives a null name; negative positions
        // are not checked.
        if (this.items == null || position >= items.size()) {
            return null;
        }
        return items.get(position).getBaseViewType();
    }


    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the index produced in getItemViewType, so both methods rely on the same enum
        // ordering.
        HomeViewTypeUtilV2 type = HomeViewTypeUtilV2.fromIndex(viewType);
        // The factory receives the whole item list, both listeners and the section callback.
        return HomeViewHolderFactory.createViewHolder(activity, parent, type,
                menuItemListener, items,
                menuActionListener, sectionCallback);
    }


}
