/*
 * Displays a single home banner image with an optional title and header icon, and turns taps on
 * the image into navigation. bind stores the model in the item field. The click listener, set once
 * in the constructor, reads that field at tap time and acts on its action type, so taps before the
 * first bind do nothing.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

public class HomeBannerViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    /**
     * Read by the click listener; it stays null until bind accepts a HomeGenericModelV2.
     */
    private HomeGenericModelV2 item = null;
    private ImageView bannerImg;
    private TextView titleTxt;
    private ImageView headerIcon;

    public HomeBannerViewHolder(View v, final Activity activity, final HomeFragmentV2 fragment) {
        super(v);
        titleTxt = v.findViewById(R.id.title_txt);
        headerIcon = v.findViewById(R.id.header_icon);
        bannerImg = v.findViewById(R.id.home_banner_v2_img);

        // Action type "1" passes the action value to fragment.showMessage. Type "2" opens the
        // action value as a web page. Type "12" launches the image picker. An empty or unmatched
        // type does nothing.
        bannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) return;
                if (!TextUtils.isEmpty(item.getAction_type())) {
                    if (item.getAction_type().equals("1")) {
                        // category
                        if (TextUtils.isEmpty(item.getAction_value())) return;
                        MenuSectionModel model = new MenuSectionModel();
                        model.setId(item.getAction_value());
                        fragment.showMessage(model.getId());
                    } else if (item.getAction_type().equals("2")) {
                        // webview
                        if (!TextUtils.isEmpty(item.getAction_value())) {
                            // isExternal picks the target. "0" or an empty value opens the in-app
                            // web view titled with the item's title; any other non-empty value,
                            // such as "1", hands the URL to the browser.
                            if (!TextUtils.isEmpty(item.getIsExternal())) {
                                if (item.getIsExternal().equals("0")) {
                                    NavigateUtil.navigateToSimpleWebView(activity, item.getTitle()).show(item.getAction_value());
                                } else {
                                    NavigateUtil.navigateToURLinBrowser(activity, item.getAction_value());
                                }
                            } else {
                                NavigateUtil.navigateToSimpleWebView(activity, item.getTitle()).show(item.getAction_value());
                            }
                        }
                    } else if (item.getAction_type().equals("12")) {
                        // Same picker settings as the carousel banners: compression limit 1024 and
                        // a 1080 by 1080 maximum result size.
                        ImagePicker.Builder builder = ImagePicker.Companion.with(activity);
                        builder.compress(1024);
                        builder.maxResultSize(1080, 1080);
                        builder.start();
                    }
                }
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item == null) return;
        if (item instanceof HomeGenericModelV2) {
            this.item = (HomeGenericModelV2) item;

            if (this.item != null) {
                if (!TextUtils.isEmpty(this.item.getBanner()))
                    Picasso.get().load(this.item.getBanner()).into(bannerImg);

                // An empty title is hidden with GONE rather than shown as a blank line; the header
                // icon below follows the same rule.
                if (!TextUtils.isEmpty(this.item.getTitle())) {
                    titleTxt.setVisibility(View.VISIBLE);
                    titleTxt.setText(this.item.getTitle());
                } else {
                    titleTxt.setVisibility(View.GONE);
                }

                // setting header icon
                if (!TextUtils.isEmpty(this.item.getIcons())) {
                    headerIcon.setVisibility(View.VISIBLE);
                    Picasso.get().load(this.item.getIcons()).into(headerIcon);
                } else {
                    headerIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
