/*
 * Holds the grid RecyclerView and the city search EditText, looked up once from the item view, so
 * binding code can reuse them through the getters instead of searching the view tree again.
 */
package com.cysara.viewholder;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;

public class CitySearchViewHolder extends RecyclerView.ViewHolder {
    public CitySearchViewHolder(View view) {
        super(view);
        gridRecycler = view.findViewById(R.id.grid_recycler);
        citySearchEdit = view.findViewById(R.id.city_search_edt);
    }

    public EditText getCitySearch() {
        return citySearchEdit;
    }

    public RecyclerView getGridRecycler() {
        return gridRecycler;
    }

    private RecyclerView gridRecycler;
    private EditText citySearchEdit;
}
