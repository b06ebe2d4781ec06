/*
 * Looks up a divider view and a header title TextView once from the item view and hands them out
 * through getters for binding.
 */
package com.cysara.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View view)
    {
        super(view);
        divider  = view.findViewById(R.id.div);
        headerTitle = view.findViewById(R.id.header_title_txt);
    }

    public View getDivider() {
        return divider;
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Both fields are package-private and are set only in the constructor.
     */
    View divider;
    TextView headerTitle;
}
