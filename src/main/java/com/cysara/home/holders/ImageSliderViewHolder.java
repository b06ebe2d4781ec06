/*
 * Renders a section's banners as an image slider, with an optional header title and icon. bind
 * copies the model's banner list into the banners field and builds one SlideModel per banner from
 * its image URL. It also registers a click listener that looks up the tapped position in that same
 * field. Only banners whose banner type is "1" respond to taps, by opening the offer dialog.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.response.feed.FeedBannersModel;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private ImageSlider slider;
    private LinearLayout headerLl;
    private TextView listTitle;
    /**
     * Shared between bind and the slider's click listener; slide positions line up with this
     * list's indexes.
     */
    private List<FeedBannersModel> banners;
    private ImageView headerIcon;

    public ImageSliderViewHolder(final View itemView, final Activity activity, final HomeFragmentV2 homeFragmentV2) {
        super(itemView);
        this.activity = activity;
        new UenPreferences(activity);
        slider = itemView.findViewById(R.id.image_slider);
        headerLl = itemView.findViewById(R.id.header_ll);
        listTitle = itemView.findViewById(R.id.list_title);
        headerIcon = itemView.findViewById(R.id.header_icon);
    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item == null) return;
        if (item instanceof HomeGenericModelV2) {
            HomeGenericModelV2 itemModel = (HomeGenericModelV2) item;
            banners = itemModel.getItems_banners();
            if (!TextUtils.isEmpty(itemModel.getTitle())) {
                headerLl.setVisibility(View.VISIBLE);
                listTitle.setText(itemModel.getTitle());
            } else {
                headerLl.setVisibility(View.GONE);
            }

            // setting header icon
            if (!TextUtils.isEmpty(itemModel.getIcons())) {
                headerIcon.setVisibility(View.VISIBLE);
                Picasso.get().load(itemModel.getIcons()).into(headerIcon);
            } else {
                headerIcon.setVisibility(View.GONE);
            }

            // Slide i is built from banner i in list order, so the position reported on a tap maps
            // straight back. For example, a tap on the third slide gives i = 2 and banners.get(2).
            List<SlideModel> slideModels = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                slideModels.add(new SlideModel(itemModel.getItems_banners().get(i).getImage()));
            }

            slider.setImageList(slideModels, true);

            // The listener is replaced on every bind, so only the latest model's banners are
            // consulted. A banner with a null banner type is ignored.
            slider.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemSelected(int i) {
                    BLog.e("CB", "onItemSelected - " + i);
                    String bannerType = banners.get(i).getBannerType();
                    if (bannerType == null) return;
                    switch (bannerType) {
                        case "1":
                            BLog.e("CB", "onItemSelected BANNER_TYPE_1");
                            // The outer class is named explicitly because this code runs inside
                            // the anonymous listener.
                            MaterialDialogUtil.showBannerOfferDialog(ImageSliderViewHolder.this.activity, banners.get(i));
                            break;
                    }
                }
            });
        }
    }
}
