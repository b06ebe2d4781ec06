/*
 * Shows a profile-completion card: title, promo text, call-to-action label, a percentage label and
 * a progress bar, all from one HomeGenericModelV2. The call-to-action listener is set once in the
 * constructor and opens the update-profile screen whatever data is bound.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.homev2.HomeGenericModelV2;

public class ProfileProgressViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private TextView ctaBtn, percentTxt, titleTxt, promoTxt;

    private RoundCornerProgressBar progressBar;

    public ProfileProgressViewHolder(View v, final Activity activity, final HomeFragmentV2 fragment) {
        super(v);
        new UenPreferences(activity);

        progressBar = v.findViewById(R.id.profile_progress);
        percentTxt = v.findViewById(R.id.profile_per_txt);
        ctaBtn = v.findViewById(R.id.profile_cta);
        titleTxt = v.findViewById(R.id.profile_title);
        promoTxt = v.findViewById(R.id.profile_promotext);

        ctaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.navigateToUpdateProfile(activity);
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item == null) return;
        if (item instanceof HomeGenericModelV2) {
            HomeGenericModelV2 itemModel = (HomeGenericModelV2) item;
            if (itemModel != null) {
                titleTxt.setText(itemModel.getTitle());
                promoTxt.setText(itemModel.getPromotext());
                ctaBtn.setText(itemModel.getCTA());
                // One completion string feeds both the label and the bar. For example, "60" shows
                // "60%" and progress 60. Float.parseFloat throws on null or non-numeric text, so
                // the value must be a number string.
                percentTxt.setText(itemModel.getComplete_pct() + "%");
                progressBar.setProgress(Float.parseFloat(itemModel.getComplete_pct()));
            }
        }
    }


}
