/*
 * Backs a spinner with LocalityListModel entries and shows each one's locality name. The closed
 * spinner and its drop-down share createItemView, which inflates the platform
 * simple_spinner_dropdown_item layout and fills its text1 field. The row count comes from the list
 * kept here.
 */
package com.cysara.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysara.model.LocalityListModel;

import java.util.List;

public class LocalitySpinnerAdapter extends ArrayAdapter<LocalityListModel> {
    private List<LocalityListModel> localities;
    LayoutInflater inflater;

    public LocalitySpinnerAdapter(Context context, int textViewResourceId,
                                  List<LocalityListModel> objects, Resources resources) {
        super(context, textViewResourceId, objects);
        // Same list reference given to ArrayAdapter, so the count here and the superclass's data
        // stay in step.
        this.localities = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return localities.size();
    }

    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every call; convertView is passed in but not reused.
        final View view = inflater.inflate(
                android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView title = view.findViewById(android.R.id.text1);
        // The position must be within getCount, or get throws IndexOutOfBoundsException.
        title.setText(localities.get(position).getLocalityName());

        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }
}
