/*
 * Renders SlotItemModel entries in a Spinner, using the same simple_spinner_dropdown_item text row
 * for both the closed spinner and its dropdown. Each row shows the slot name, followed by its
 * start and end display names in parentheses unless the entry has the special id.
 */
package com.cysara.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysara.model.response.order_action.SlotItemModel;

import java.util.List;

public class SlotSpinnerAdapter extends ArrayAdapter<SlotItemModel> {

    /**
     * The same list is given to ArrayAdapter, and getCount reads this field, treating null as
     * empty.
     */
    private List<SlotItemModel> slots;
    LayoutInflater inflater;

    public SlotSpinnerAdapter(Context context, int textViewResourceId,
                              List<SlotItemModel> objects, Resources resources) {
        super(context, textViewResourceId, objects);
        this.slots = objects;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a new row on each call without using convertView and fills android.R.id.text1; for
     * example, name "Lunch", start "12:00" and end "14:00" give "Lunch (12:00 - 14:00)".
     */
    public View buildItemView(int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView tv = itemView.findViewById(android.R.id.text1);

        // The "-1" slot is a placeholder entry shown without a time range
        if(slots.get(position).getId().equals("-1")) {
            tv.setText(slots.get(position).getSlotName());

        } else {
            tv.setText(slots.get(position).getSlotName() + " (" + slots.get(position).getStartDisplayName()
                    + " - " + slots.get(position).getEndDisplayName() + ")");

        }
        return itemView;
    }

    @Override
    public int getCount() {
        return slots == null ? 0 : slots.size();
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView, parent);
    }

}
