/*
 * Shows one feed banner, an image with a title view, in a RecyclerView row, and turns taps on the
 * image into actions. The tap handler reads the banner at the row's adapter position from the list
 * passed in, which the adapter shares. It maps the banner's action type to one of three actions:
 * an offer dialog, a message to the home fragment, or a simple web view. When there is no action
 * type, it checks the banner type instead. bindBanner loads the image with Picasso and gives it a
 * fixed 260dp height.
 */
package com.cysara.menu.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.response.feed.FeedBannersModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeedBannerViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private ImageView bannerImage;
    /**
     * Built once in the constructor and reused on every bind: full width, and 260dp turned into
     * pixels for the activity's screen density.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The tap handler indexes this list by adapter position, so it must hold the same items in the
     * same order as the adapter.
     */
    private List<FeedBannersModel> banners;

    public FeedBannerViewHolder(View itemView, Activity activity, List<FeedBannersModel> banners, HomeFragmentV2 homeFragmentView) {
        super(itemView);

        this.banners = banners;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(activity, 260));

        titleView = itemView.findViewById(R.id.banner_title_txt);

        bannerImage = itemView.findViewById(R.id.banner_img);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition returns the row's current place in the adapter, so the list
                // needs an entry at that index.
                FeedBannersModel model = banners.get(getAdapterPosition());

                String actionType = model.getActionType();

                if (!TextUtils.isEmpty(actionType)) {

                    int eventType = -1;

                    // Action types "1" to "5" become codes 0 to 4, and any other string keeps -1.
                    // For example, "3" gives 2, which takes the message branch.
                    switch (actionType) {
                        case "1":
                            eventType = 0;
                            break;

                        case "2":
                            eventType = 1;
                            break;

                        case "3":
                            eventType = 2;
                            break;

                        case "4":
                            eventType = 3;
                            break;

                        case "5":
                            eventType = 4;
                            break;
                    }

                    // Only codes 0, 2 and 4 do anything; codes 1 and 3 and -1 end in default with
                    // no effect.
                    switch (eventType) {
                        default:

                            break;
                        case 0:
                            if (activity != null)
                                MaterialDialogUtil.showBannerOfferDialog(activity, model);
                            break;

                        case 2:
                            // A null or empty action value skips the message and leaves nothing
                            // else to do.
                            if (TextUtils.isEmpty(model.getActionValue()))
                                break;

                            // The action value is set as the id of a new MenuSectionModel, and
                            // that id is read back and passed to the fragment's showMessage.
                            MenuSectionModel menuSectionModel = new MenuSectionModel();
                            menuSectionModel.setId(model.getActionValue());

                            homeFragmentView.showMessage(menuSectionModel.getId());

                            break;

                        case 4:
                            if (TextUtils.isEmpty(model.getActionValue()))
                                break;

                            // Opens a simple web view titled with the banner title, then calls
                            // show with the action value.
                            NavigateUtil.navigateToSimpleWebView(activity, model.getTitle()).show(model.getActionValue());
                            break;

                    }


                } else { // no action type


                    if (model == null)
                        return;

                    // The banner type is checked only when the action type is null or empty.
                    String bannerType = model.getBannerType();

                    if (bannerType == null)
                        return;

                    int code = -1;

                    // A null banner type does nothing; only "1" opens
                    // the offer dialog.
                    switch (bannerType) {
                        case "1":
                            code = 0;
                            break;
                    }

                    switch (code) {
                        case 0:
                            MaterialDialogUtil.showBannerOfferDialog(activity, model);

                            break;
                    }
                }
            }
        });
    }

    public ImageView getBannerImage() {
        return bannerImage;
    }

    public void bindBanner(FeedBannersModel banner) {

        // A banner with no image is skipped entirely, so a recycled holder keeps whatever image
        // and title it showed before.
        if (banner != null && !TextUtils.isEmpty(banner.getImage())) {
            if (!TextUtils.isEmpty(banner.getTitle())) {
                titleView.setVisibility(View.GONE);
                titleView.setText(banner.getTitle());

            } else {
                titleView.setVisibility(View.GONE);
            }

            // Picasso loads the image into the view in the background, so it appears after bind
            // returns.
            Picasso.get().load(banner.getImage()).into(getBannerImage());

            // These are RelativeLayout params, so the image's parent must be a RelativeLayout for
            // the 260dp height to apply.
            getBannerImage().setLayoutParams(layoutParams);
        }

    }
}
