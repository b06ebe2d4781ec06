package com.cysara.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that can be expanded or collapsed; subclasses redraw in onExpandedChanged.
 */
public abstract class ExpandableViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts collapsed. SectionedRecyclerAdapter sets it from the section's state on every header
     * bind.
     */
    private boolean expanded;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        onExpandedChanged(true);
    }

    public void collapse() {
        expanded = false;
        onExpandedChanged(false);
    }

    /**
     * Called after the flag is set, even when it already held that value.
     */
    public void onExpandedChanged(boolean expanded) {
    }
}
