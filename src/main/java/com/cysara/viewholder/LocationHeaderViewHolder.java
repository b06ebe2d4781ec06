/*
 * Caches the views of a location header row (header image, logo, title, subtitle, separator, an
 * "or" layout and the header layout) and exposes all but the separator through getters, so the
 * adapter sets their content; the holder binds nothing itself.
 */
package com.cysara.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;

public class LocationHeaderViewHolder extends RecyclerView.ViewHolder {

    ImageView headerImage, logo;
    TextView subtitleText, titleText;
    /**
     * sep has no getter and is reached only through its package-private field.
     */
    View sep;
    LinearLayout orLayout, headerLayout;

    /**
     * findViewById returns null when the layout lacks an id, and the matching getter would then
     * return null.
     */
    public LocationHeaderViewHolder(final View itemView) {
        super(itemView);


        headerImage = itemView.findViewById(R.id.loc_header_img);
        orLayout = itemView.findViewById(R.id.or_ll);
        titleText = itemView.findViewById(R.id.loc_title_txt);
        subtitleText = itemView.findViewById(R.id.loc_subtitle_txt);
        sep = itemView.findViewById(R.id.sep);
        headerLayout = itemView.findViewById(R.id.header_ll);
        logo = itemView.findViewById(R.id.logo);


    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getLogo() {
        return logo;
    }

    public LinearLayout getOrLayout() {
        return orLayout;
    }
}
