/*
 * Looks up a FlowLayout and a LinearLayout once from the item view and hands them out through
 * getters to the code that fills them.
 */
package com.cysara.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.nex3z.flowlayout.FlowLayout;

public class CloudViewHolder extends RecyclerView.ViewHolder {
    public CloudViewHolder(View view)
    {
        super(view);
        cloudLayout  = view.findViewById(R.id.cloud_ll);
        linearCloudLayout = view.findViewById(R.id.linear_cloud_ll);
    }

    public FlowLayout getCloudLayout() {
        return cloudLayout;
    }

    public LinearLayout getLinearCloudLayout() {
        return linearCloudLayout;
    }

    /**
     * Package-private, so classes in this package can read it directly as well as through the
     * getter.
     */
    FlowLayout cloudLayout;
    private LinearLayout linearCloudLayout;
}
