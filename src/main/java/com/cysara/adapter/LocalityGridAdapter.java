/*
 * Displays localities in a grid and lets the user narrow them by city. localities holds the full
 * list and filteredLocalities the one shown; both start as the same reference. getFilter builds
 * matches in performFiltering, then publishResults swaps filteredLocalities and calls
 * notifyDataSetChanged. Binding and counting read only the filtered list.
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
import com.cysara.fragment.MenuListFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.model.LocalitiesModel;
import com.cysara.viewholder.LocalitiesViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalityGridAdapter extends RecyclerView.Adapter<LocalitiesViewHolder>
        implements Filterable {

    /**
     * localities is the source for every filter pass. filteredLocalities is what the grid shows,
     * and it is replaced, never edited, after each filter.
     */
    private List<LocalitiesModel> localities, filteredLocalities;
    private Activity activity;

    private MenuListFragment localitySelectionListener;

    public LocalityGridAdapter(Activity activity, List<LocalitiesModel> localities) {
        this.localities = localities;
        this.activity = activity;
        // assigns the field to itself; no constructor argument supplies this listener
        this.localitySelectionListener = localitySelectionListener;
        this.filteredLocalities = localities;
        new UenPreferences(activity);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint throws here, so callers pass a string, even an empty one.
                String charString = charSequence.toString();
                List<LocalitiesModel> result;
                // An empty query shows the whole list again by reusing the original reference.
                if (charString.isEmpty()) {
                    result = localities;
                } else {
                    List<LocalitiesModel> filteredList = new ArrayList<>();
                    for (LocalitiesModel row : localities) {
                        // A row is kept on a case-insensitive or exact substring match of its
                        // city. For example, query "del" matches city "New Delhi" because "new
                        // delhi" contains "del".
                        if (row.getCity().toLowerCase()
                                .contains(charString.toLowerCase())
                                || row.getCity()
                                .contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast expects an ArrayList in values.
                filteredLocalities = (ArrayList<LocalitiesModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public void onBindViewHolder(LocalitiesViewHolder holder, int position) {
        // The position indexes the filtered list, matching the count from getItemCount.
        holder.bind(filteredLocalities.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        if (filteredLocalities == null) {
            return 0;
        }
        return filteredLocalities.size();
    }


    @Override
    public LocalitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_grid_item_layout, null);
        // Holders get only the activity, not the list; each row's data arrives through bind.
        LocalitiesViewHolder holder = new LocalitiesViewHolder(v, activity);
        return holder;
    }
}
