/*
 * Shows a city name in a row. When the name is tapped, it opens a StoreSelectionFragment in the
 * hosting StoreSelectorActivity with the bound city's coordinates and name. bind must run before
 * any tap, because the listener reads the model that was bound last.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.fragment.StoreSelectionFragment;
import com.cysara.model.LocalitiesModel;

public class LocalitiesViewHolder extends RecyclerView.ViewHolder{
    /**
     * The activity must be a StoreSelectorActivity, or the cast in the click handler throws
     * ClassCastException.
     */
    public LocalitiesViewHolder(View view, Activity activity)
    {
        super(view);
        cityText = view.findViewById(R.id.loc_city_txt);

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("lat",localities.getLatitude());
                b.putString("long",localities.getLongitude());
                b.putBoolean("isCity",true);
                b.putString("city",localities.getCity());
                ((StoreSelectorActivity)activity).showFragment(new StoreSelectionFragment(),b);

            }
        });
    }

    public void bind(LocalitiesModel localities1)
    {
        localities  = localities1;
        // A null model is still stored, but the text from the previously bound item stays on
        // screen.
        if(localities!=null)
        {
            cityText.setText(localities.getCity());
        }
    }
    private LocalitiesModel localities  = null;
    private TextView cityText;
}
