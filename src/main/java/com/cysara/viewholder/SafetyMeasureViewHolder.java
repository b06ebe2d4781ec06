/*
 * Shows one safety measure: an optional image loaded with Picasso, a title and a description. The
 * constructor only caches the three views; bindSafetyMeasure fills them and skips a null model
 * entirely.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.SafetyMeasuresFragment;
import com.cysara.model.SafetyMeasuresModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SafetyMeasureViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText, descText;
    private ImageView safetyImage;
    private List<SafetyMeasuresModel> safetyMeasuresModelList = new ArrayList<>();

    public SafetyMeasureViewHolder(View itemView, final Activity activity, final List<SafetyMeasuresModel> safetyMeasuresModelList, SafetyMeasuresFragment toggleHost) {
        super(itemView);

        safetyImage = itemView.findViewById(R.id.safety_img);
        titleText = itemView.findViewById(R.id.safety_title_txt);
        descText = itemView.findViewById(R.id.safety_desc_txt);


    }

    public void bindSafetyMeasure(SafetyMeasuresModel safetyMeasuresModel) {
        if (safetyMeasuresModel != null) {
            // A null or empty image URL hides the image view so the row collapses; otherwise the
            // view is made visible and Picasso loads the URL into it asynchronously.
            if (!TextUtils.isEmpty(safetyMeasuresModel.getImage())) {
                safetyImage.setVisibility(View.VISIBLE);
                Picasso.get().load(safetyMeasuresModel.getImage()).into(safetyImage);
            } else {
                safetyImage.setVisibility(View.GONE);
            }
            titleText.setText(safetyMeasuresModel.getTitle());
            descText.setText(safetyMeasuresModel.getDescription());

        }
    }


}
