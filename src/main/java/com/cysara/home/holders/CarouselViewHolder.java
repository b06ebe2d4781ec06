/*
 * Binds one home-feed section as a header (title and icon) above a row of child views that it
 * inflates itself. bind stores the HomeGenericModelV2 in the item field, fills the header, then
 * builds the row. When sectionId is "13" the row gets safety-measure cards and a know-more link;
 * for any other id it gets clickable banners. The know-more listener reads the item field at tap
 * time, so it does nothing until bind has run. A banner tap is handled by the banner's action
 * type, and by its banner type when the action type is empty.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.SafetyMeasuresModel;
import com.cysara.model.response.feed.FeedBannersModel;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarouselViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private String sectionId;
    private LinearLayout crouselLl;
    private LinearLayout headerLl;
    private TextView listTitle;
    /**
     * Receives showMessage calls from banners whose action type is "3".
     */
    private HomeFragmentV2 actionListener;
    private ImageView headerIcon;
    private LinearLayout knowMoreLl;
    /**
     * Last model accepted by bind; it stays null until then, which keeps the know-more tap a
     * no-op.
     */
    private HomeGenericModelV2 item;

    public CarouselViewHolder(final View itemView, final Activity activity, final HomeFragmentV2 homeFragmentV2, String sectionId) {
        super(itemView);
        this.activity = activity;
        // Fixed for the holder's lifetime; bind compares it on every call to decide which content
        // fills the row.
        this.sectionId = sectionId;
        crouselLl = itemView.findViewById(R.id.crousel_ll);
        headerLl = itemView.findViewById(R.id.header_ll);
        listTitle = itemView.findViewById(R.id.list_title);
        headerIcon = itemView.findViewById(R.id.header_icon);
        knowMoreLl = itemView.findViewById(R.id.know_more_ll);
        actionListener = homeFragmentV2;

        // Registered once here rather than in bind; it reads the item field when tapped, so it
        // always follows whichever model was bound last.
        knowMoreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigate to the safety measures screen
                if (item != null) {
                    NavigateUtil.navigateToSafetyMeasuresActivity(activity, item.getSafety_measure(), item.getSafety_images());
                }
            }
        });
    }

    /**
     * Inflates one safety_measure_item_layout card per entry into crouselLl, filling image, title
     * and description. On null or empty input it returns before clearing, so earlier children stay
     * in place.
     */
    private void addSafetyMeasures(List<SafetyMeasuresModel> items) {
        if (items == null || items.isEmpty()) return;
        // Clearing first stops a recycled holder from appending cards after those of the previous
        // item.
        crouselLl.removeAllViews();
        View view;
        for (int i = 0; i < items.size(); i++) {
            view = activity.getLayoutInflater().inflate(R.layout.safety_measure_item_layout, null);
            ImageView safetyImage = view.findViewById(R.id.safety_img);
            TextView safetyTitle = view.findViewById(R.id.safety_title_txt);
            TextView safetyDesc = view.findViewById(R.id.safety_desc_txt);

            final SafetyMeasuresModel item = items.get(i);
            // With no image URL the image view is set to GONE, so the card shrinks to its title
            // and description.
            if (!TextUtils.isEmpty(item.getImage())) {
                safetyImage.setVisibility(View.VISIBLE);
                Picasso.get().load(item.getImage()).into(safetyImage);
            } else {
                safetyImage.setVisibility(View.GONE);
            }
            safetyTitle.setText(item.getTitle());
            safetyDesc.setText(item.getDescription());
            crouselLl.addView(view);
        }
    }

    @Override
    public void bind(ViewTypeProvider item) {
        // A provider that is not a HomeGenericModelV2 is ignored, leaving the views as they were
        // last bound.
        if (item == null) return;
        if (item instanceof HomeGenericModelV2) {
            this.item = (HomeGenericModelV2) item;
            if (!TextUtils.isEmpty(this.item.getTitle())) {
                headerLl.setVisibility(View.VISIBLE);
                listTitle.setText(this.item.getTitle());
            } else {
                headerLl.setVisibility(View.GONE);
            }

            // setting header icon
            if (!TextUtils.isEmpty(this.item.getIcons())) {
                headerIcon.setVisibility(View.VISIBLE);
                Picasso.get().load(this.item.getIcons()).into(headerIcon);
            } else {
                headerIcon.setVisibility(View.GONE);
            }

            // Chooses the row content. For sectionId "13" the know-more link shows and cards come
            // from getSafety_measure. For any other id, such as "7", the link is hidden and
            // banners come from getItems_banners.
            if (sectionId.equals("13")) {
                // safety measures section
                knowMoreLl.setVisibility(View.VISIBLE);
                addSafetyMeasures(this.item.getSafety_measure());
            } else {
                knowMoreLl.setVisibility(View.GONE);
                if (this.item != null) {
                    addBanners(this.item.getItems_banners());
                }
            }
        }
    }

    /**
     * Inflates one crousel_item_layout view per banner, with its image and title. Each image gets
     * its own click listener, bound to that banner's position. Null or empty input returns before
     * clearing the row.
     */
    private void addBanners(List<FeedBannersModel> banners) {
        if (banners == null || banners.isEmpty()) return;
        crouselLl.removeAllViews();
        View view;
        for (int i = 0; i < banners.size(); i++) {
            view = activity.getLayoutInflater().inflate(R.layout.crousel_item_layout, null);
            // The cast requires crousel_img in the layout to be a RoundedImageView; any other type
            // throws ClassCastException here.
            ImageView crouselImg = (RoundedImageView) view.findViewById(R.id.crousel_img);
            TextView titleTxt = view.findViewById(R.id.title_txt);

            // Every item view is freshly inflated, so a missing image or title just leaves that
            // view as the layout defines it.
            if (!TextUtils.isEmpty(banners.get(i).getImage())) {
                Picasso.get().load(banners.get(i).getImage()).into(crouselImg);
            }
            if (!TextUtils.isEmpty(banners.get(i).getTitle())) {
                titleTxt.setText(banners.get(i).getTitle());
            }

            // The index is copied into a final local so the anonymous listener can capture it. On
            // tap the listener looks up banners.get(index), so it reads that list position at
            // click time.
            final int index = i;
            crouselImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty action type takes precedence over the banner type. For example,
                    // action type "5" with a non-empty action value opens a web view titled with
                    // the banner's title at that value. An empty action type with banner type "1"
                    // opens the offer dialog instead.
                    final String actionType = banners.get(index).getActionType();
                    if (!TextUtils.isEmpty(actionType)) {
                        // action types "2" and "4" have no click handling
                        switch (actionType) {
                            case "1":
                                if (activity != null) {
                                    MaterialDialogUtil.showBannerOfferDialog(activity, banners.get(index));
                                }
                                break;
                            case "3":
                                // Action type "3" with an empty action value ends the tap without
                                // calling the fragment.
                                if (TextUtils.isEmpty(banners.get(index).getActionValue())) return;
                                MenuSectionModel model = new MenuSectionModel();
                                model.setId(banners.get(index).getActionValue());
                                actionListener.showMessage(model.getId());
                                break;
                            case "5":
                                if (!TextUtils.isEmpty(banners.get(index).getActionValue())) {
                                    NavigateUtil.navigateToSimpleWebView(activity, banners.get(index).getTitle()).show(banners.get(index).getActionValue());
                                }
                                break;
                            case "12":
                                // Launches the image picker from the activity with a compression
                                // limit of 1024 and a 1080 by 1080 maximum result size. This
                                // holder does not handle the picked image.
                                ImagePicker.Builder builder = ImagePicker.Companion.with(activity);
                                builder.compress(1024);
                                builder.maxResultSize(1080, 1080);
                                builder.start();
                                break;
                        }
                    } else {
                        // check for banner type..
                        if (banners.get(index).getBannerType() != null) {
                            switch (banners.get(index).getBannerType()) {
                                case "1":
                                    if (activity != null) {
                                        MaterialDialogUtil.showBannerOfferDialog(activity, banners.get(index));
                                    }
                                    break;
                            }
                        }
                    }
                }
            });
            crouselLl.addView(view);
        }
    }

}
