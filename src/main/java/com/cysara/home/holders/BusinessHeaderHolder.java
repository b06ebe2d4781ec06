/*
 * Renders the header row of the home list from the business saved in preferences, not from the
 * bound model, and wires its taps to navigation. The constructor looks up every view once and
 * attaches click handlers. Four separate views open the store selector, the search area opens one
 * of two search screens, and the nav icon asks the hosting fragment to open its drawer. bind reads
 * the current business again on each call, so the header shows whichever business was saved most
 * recently.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.base.AppConstants;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;

public class BusinessHeaderHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private CircleImageView businessLogo, logoImage;
    private TextView businessName, businessLocality, businessAddress, businessFullAddress, changeStoreText;
    private ImageView navIcon, storeImage;
    private LinearLayout changeStoreLayout, searchLayout, businessDetailLayout;
    private UenPreferences preferences;

    public BusinessHeaderHolder(View itemView, final Activity activity,
                                final HomeFragmentV2 homeFragment) {
        super(itemView);

        // Kept as a field because both bind and the search click handler read the current business
        // when they run, not when the holder is built.
        preferences = new UenPreferences(activity);

        businessLogo = itemView.findViewById(R.id.app_logo_img);
        businessAddress = itemView.findViewById(R.id.business_address);
        changeStoreLayout = itemView.findViewById(R.id.change_store_ll);
        businessDetailLayout = itemView.findViewById(R.id.busi_detail_ll);
        logoImage = itemView.findViewById(R.id.logo_img);
        searchLayout = itemView.findViewById(R.id.search_home_ll);
        changeStoreText = itemView.findViewById(R.id.change_store_txt);
        businessName = itemView.findViewById(R.id.bus_name_txt);
        businessLocality = itemView.findViewById(R.id.bus_add_txt);
        businessFullAddress = itemView.findViewById(R.id.bus_full_add_txt);
        navIcon = itemView.findViewById(R.id.nav_ic);
        storeImage = itemView.findViewById(R.id.store_img);


        // Each store-selector handler builds a fresh Bundle with showBackButton set to true. The
        // four handlers are identical, so changing the selector's arguments means editing all of
        // them.
        changeStoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBackButton", true);
                NavigateUtil.navigateToStoreSelector(activity, bundle);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both lists are read from static state on HomeActivity at click time and cast to
                // Serializable for putSerializable; the cast throws if the runtime list type is
                // not serializable.
                bundle.putSerializable("template_list", (Serializable) HomeActivity.getTemplateList());
                bundle.putSerializable("popular_list", (Serializable) HomeActivity.secondaryMenuItems);
                String feedFlow = preferences.getCurrentBusiness().getFeedFlow();

                // Only the exact string "1" selects the V2 search screen. Null, empty, or any
                // other value such as "0" falls through to the first search activity, and isEmpty
                // guards the null case before equals.
                if (!TextUtils.isEmpty(feedFlow) && feedFlow.equals("1")) {
                    NavigateUtil.navigateToSearchActivityV2(activity, bundle);
                } else {
                    NavigateUtil.navigateToSearchActivity(activity, bundle);
                }
            }
        });

        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // homeFragment is captured from the constructor, so the holder must be built by
                // the fragment whose drawer should open.
                homeFragment.openNavDrawer();
            }
        });

        storeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBackButton", true);
                NavigateUtil.navigateToStoreSelector(activity, bundle);
            }
        });

        businessDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBackButton", true);
                NavigateUtil.navigateToStoreSelector(activity, bundle);
            }
        });

        changeStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBackButton", true);
                NavigateUtil.navigateToStoreSelector(activity, bundle);
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider model) {
        // The model argument is not read; every field comes from getCurrentBusiness(), which is
        // fetched again for each value.
        businessName.setText(preferences.getCurrentBusiness().getName());
        businessLocality.setText(preferences.getCurrentBusiness().getLocality());
        // Both address views show "locality, city", for example locality Andheri and city Mumbai
        // give "Andheri, Mumbai". A null part is written as "null" by string concatenation.
        businessFullAddress.setText(preferences.getCurrentBusiness().getLocality() + ", " + preferences.getCurrentBusiness().getCity());
        businessAddress.setText(preferences.getCurrentBusiness().getLocality() + ", " + preferences.getCurrentBusiness().getCity());
        // Selecting the TextView is what lets it scroll as a marquee when its layout uses marquee
        // ellipsizing; without it the text stays still.
        businessAddress.setSelected(true);

        // A non-empty logo file name is appended to imageBaseUrl plus "logos/" and loaded into the
        // circular business logo. Otherwise the bundled app logo is loaded into the separate logo
        // image view.
        if (!TextUtils.isEmpty(preferences.getCurrentBusiness().getLogo())) {
            Picasso.get().load(AppConstants.imageBaseUrl + "logos/" + preferences.getCurrentBusiness().getLogo()).into(businessLogo);
        } else {
            Picasso.get().load(R.drawable.app_logo).into(logoImage);
        }
    }
}
