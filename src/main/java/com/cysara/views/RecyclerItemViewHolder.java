/*
 * A bare RecyclerView.ViewHolder that only wraps an item view, adding no fields or binding.
 */
package com.cysara.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
    public RecyclerItemViewHolder(View itemView) {
        super(itemView);
    }
}
