/*
 * Looks up a row's order and header layouts, its title, subtitle and icon TextViews, and a
 * separator once in the constructor. Each one is exposed through a getter, and all binding and
 * visibility choices are left to the caller.
 */
package com.cysara.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;

public class LocationViewHolder extends RecyclerView.ViewHolder{
    public LocationViewHolder(View view)
    {
        super(view);
        orderLayout = view.findViewById(R.id.or_ll);
        locationTitle = view.findViewById(R.id.loc_title_txt);
        locationSubtitle = view.findViewById(R.id.loc_subtitle_txt);
        icText = view.findViewById(R.id.ic_txt);
        separator = view.findViewById(R.id.sep);
        headerLayout = view.findViewById(R.id.header_ll);
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public TextView getIcText() {
        return icText;
    }

    public TextView getLocationSubtitle() {
        return locationSubtitle;
    }

    public TextView getLocationTitle() {
        return locationTitle;
    }

    public LinearLayout getOrderLayout() {
        return orderLayout;
    }

    public View getSeparator() {
        return separator;
    }

    /**
     * These fields are package-private and are assigned only in the constructor. Each is null if
     * the inflated layout lacks the matching id, since findViewById returns null in that case.
     */
    LinearLayout orderLayout,headerLayout;
    TextView locationTitle,locationSubtitle,icText;
    View separator;
}
