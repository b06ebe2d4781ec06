/*
 * Spinner adapter over slot details. The closed view and each drop-down row both show the slot's
 * date in a newly inflated simple_spinner_dropdown_item.
 */
package com.cysara.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysara.model.response.order_action.SlotDetailsModel;

import java.util.List;

public class SlotSpinnerAdapter2 extends ArrayAdapter<SlotDetailsModel> {

    LayoutInflater inflater;
    private List<SlotDetailsModel> slots;

    public SlotSpinnerAdapter2(Context ctx, int resource, List<SlotDetailsModel> slots, Resources res) {

        // The list is handed to ArrayAdapter and also kept here, and getCount and row creation
        // read the kept copy.
        super(ctx, resource, slots);
        this.slots = slots;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return slots == null ? 0 : slots.size();
    }

    public View createItemView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new view.
        final View view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView t1 = view.findViewById(android.R.id.text1);
        t1.setText(slots.get(position).getDate());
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
