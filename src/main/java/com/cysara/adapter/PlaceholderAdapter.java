/*
 * Reports a fixed count of ten rows and binds nothing to them.
 */
package com.cysara.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * PlaceholderAdapter.java
 */

public class PlaceholderAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {

        // The row count is always ten, whatever data exists.
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return null;
    }
}
