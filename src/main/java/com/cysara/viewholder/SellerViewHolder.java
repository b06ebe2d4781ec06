/*
 * Caches the views of one seller row in public fields (name, locality, distance, time, logo and
 * the veg, distance and select layouts) so the adapter fills them directly, and registers the
 * holder itself as the listener for taps on the whole row.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;

public class SellerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


	public TextView name;
	public TextView locality;
    public TextView distance;
	public LinearLayout selectAccLayout;
    public LinearLayout vegLayout;
    public LinearLayout distanceLayout;
    public ImageView logo;
    public TextView time;

    public SellerViewHolder(View itemView, Activity act) {
        super(itemView);
        // The listener is this holder, so taps anywhere on the row arrive at onClick below.
        itemView.setOnClickListener(this);

        vegLayout = itemView.findViewById(R.id.veg_ll);
        distanceLayout = itemView.findViewById(R.id.distance_ll);
        distance = itemView.findViewById(R.id.distance);
		name = itemView.findViewById(R.id.name);
        locality = itemView.findViewById(R.id.locality);
        logo = itemView.findViewById(R.id.logo);
        selectAccLayout = itemView.findViewById(R.id.select_acc_ll);
        time = itemView.findViewById(R.id.time);
    }

    @Override
    public void onClick(View v) {

    }
}
