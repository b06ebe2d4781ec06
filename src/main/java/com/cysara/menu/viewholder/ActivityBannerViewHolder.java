/*
 * Wraps a banner row view for a RecyclerView and accepts ViewTypeProvider items through bind,
 * which leaves the view unchanged; the Activity argument is not stored.
 */
package com.cysara.menu.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;

public class ActivityBannerViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    public ActivityBannerViewHolder(View itemView, Activity activity) {
        super(itemView);
    }

    @Override
    public void bind(ViewTypeProvider object) {

    }
}
