/*
 * Shows SafetyMeasuresModel entries in a RecyclerView, each rendered by a SafetyMeasureViewHolder
 * using the full-width item layout. Each holder receives the activity, the full list and the
 * SafetyMeasuresFragment listener. A null list counts as zero rows, and a null entry is skipped
 * during binding, so a recycled holder keeps its earlier content.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.MenuListFragment;
import com.cysara.fragment.SafetyMeasuresFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.model.SafetyMeasuresModel;
import com.cysara.viewholder.SafetyMeasureViewHolder;

import java.util.List;

/**
 * SafetyMeasuresAdapter.java
 */

public class SafetyMeasuresAdapter extends RecyclerView.Adapter<SafetyMeasureViewHolder> {

    private List<SafetyMeasuresModel> measures;
    private Activity activity;
    /**
     * Handed to every holder so rows can call back into the fragment.
     */
    private SafetyMeasuresFragment listener;
    private MenuListFragment menuFragment;

    public SafetyMeasuresAdapter(Activity activity, List<SafetyMeasuresModel> measures, SafetyMeasuresFragment listener) {
        this.measures = measures;
        this.activity = activity;
        this.listener = listener;
        this.menuFragment = menuFragment;
        new UenPreferences(activity);
    }


    @Override
    public void onBindViewHolder(SafetyMeasureViewHolder holder, int position) {

        SafetyMeasuresModel measure = measures.get(position);
        // Null entries are not bound.
        if(measure != null) {
            holder.bindSafetyMeasure(measure);
        }
    }

    @Override
    public int getItemCount() {

        if(measures == null) {
            return 0;
        }else {
            return measures.size();
        }
    }

    @Override
    public SafetyMeasureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null root, so the layout's root view comes back unattached and its
        // layout_ attributes get no layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.safety_measure_item_full_width_layout, null);

        return new SafetyMeasureViewHolder(itemView, activity, measures, listener);
    }
}
