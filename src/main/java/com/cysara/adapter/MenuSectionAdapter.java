/*
 * Shows menu sections in a list and filters them by section name. One constructor ties the adapter
 * to the home fragment and the other to a MenuSectionFragment. onCreateViewHolder builds
 * MenuSectionHolder with whichever of the two is set. sections holds every section and
 * filteredSections the ones shown. Both start as the same reference, and the filter replaces
 * filteredSections and notifies the view.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.MenuSectionFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuSectionModel;
import com.cysara.home.holders.MenuSectionHolder;

import java.util.ArrayList;
import java.util.List;

public class MenuSectionAdapter extends RecyclerView.Adapter<MenuSectionHolder>
        implements Filterable {
    /**
     * sections is the input to each filter pass and what holders receive. filteredSections drives
     * counting and binding.
     */
    private List<com.cysara.model.MenuSectionModel> sections, filteredSections;
    private Activity activity;

    private HomeFragmentV2 menuItemListener;

    private MenuSectionFragment localityListener;


    /**
     * Used from the home screen; localityListener stays null here.
     */
    public MenuSectionAdapter(Activity activity, List<com.cysara.model.MenuSectionModel> sections,
                              HomeFragmentV2 menuItemListener) {
        this.sections = sections;
        this.activity = activity;
        this.menuItemListener = menuItemListener;
        this.filteredSections = sections;
        new UenPreferences(activity);
    }

    /**
     * Used from a MenuSectionFragment; menuItemListener stays null here.
     */
    public MenuSectionAdapter(Activity activity, List<MenuSectionModel> sections,
                              MenuSectionFragment localityListener) {
        this.sections = sections;
        this.activity = activity;
        this.filteredSections = sections;
        this.localityListener = localityListener;
        new UenPreferences(activity);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint would throw here, so filtering needs a non-null string.
                String charString = charSequence.toString();
                List<com.cysara.model.MenuSectionModel> result;
                // An empty query restores the full list by reusing the sections reference.
                if (charString.isEmpty()) {
                    result = sections;
                } else {
                    List<com.cysara.model.MenuSectionModel> filteredList = new ArrayList<>();
                    for (com.cysara.model.MenuSectionModel row : sections) {
                        // A section is kept on a case-insensitive or exact substring match of its
                        // name. For example, query "BEV" keeps "Beverages" because "beverages"
                        // contains "bev".
                        if (row.getSectionName().toLowerCase()
                                .contains(charString.toLowerCase())
                                || row.getSectionName()
                                .contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    // The shown list is only swapped in publishResults, on the UI thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast expects an ArrayList in values.
                filteredSections = (ArrayList<com.cysara.model.MenuSectionModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public void onBindViewHolder(MenuSectionHolder holder, int position) {
        // Indexes the filtered list, so positions match getItemCount.
        com.cysara.model.MenuSectionModel section = filteredSections.get(position);
        if (section != null) {
            holder.bindSection(section);
        }
    }


    @Override
    public int getItemCount() {
        // filteredSections must be non-null; its size is read without a check.
        return filteredSections.size();
    }


    @Override
    public MenuSectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_3n_item_layout, null);
        // Stays null when neither listener was supplied.
        MenuSectionHolder holder = null;
        // The home fragment is checked first; since each constructor sets only one listener, one
        // branch applies.
        if (menuItemListener != null) {
            // Holders are given the full sections list, not filteredSections.
            holder = new MenuSectionHolder(v, activity, sections, menuItemListener);
        } else if (localityListener != null) {
            holder = new MenuSectionHolder(v, activity, sections, localityListener);
        }

        return holder;
    }


}
