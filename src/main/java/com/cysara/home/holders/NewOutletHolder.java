/*
 * Lists newly launched outlets inside a home feed row and lets the user switch to one or call it.
 * bind accepts a HomeGenericModelV2 with a non-empty new_launch list, sets the header, and
 * rebuilds the container by inflating one item view per outlet. Each explore button saves that
 * outlet as the current business. It deletes stored cart items when the business differs, resets
 * in-memory cart and order state, and restarts the home screen. Each call button opens the dialer
 * with the outlet's number or the current business's number.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.LocationModel;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewOutletHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private Activity activity;
    private LinearLayout trackLayout;
    private LinearLayout headerLayout;
    private TextView listTitle;
    private ImageView headerIcon;
    private UenPreferences preferences;

    public NewOutletHolder(View itemView, final Activity activity,
                           final HomeFragmentV2 listener) {
        super(itemView);

        this.activity = activity;
        preferences = new UenPreferences(activity);
        trackLayout = itemView.findViewById(R.id.track_ll);
        listTitle = itemView.findViewById(R.id.list_title);
        headerIcon = itemView.findViewById(R.id.header_icon);
        headerLayout = itemView.findViewById(R.id.header_ll);
    }

    @Override
    public void bind(ViewTypeProvider model) {
        if (model != null && model instanceof HomeGenericModelV2) {
            HomeGenericModelV2 newOutletModel = (HomeGenericModelV2) model;

            // A missing or empty new_launch list skips the whole update, so a recycled holder
            // keeps its previous outlets and header.
            if (newOutletModel != null && newOutletModel.getNew_launch() != null && !newOutletModel.getNew_launch().isEmpty()) {

                if (!TextUtils.isEmpty(newOutletModel.getTitle())) {
                    // The whole header row is hidden when the title is empty, not just the title
                    // text.
                    headerLayout.setVisibility(View.VISIBLE);
                    listTitle.setText(newOutletModel.getTitle());
                } else {
                    headerLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(newOutletModel.getIcons())) {
                    headerIcon.setVisibility(View.VISIBLE);
                    Picasso.get().load(newOutletModel.getIcons()).into(headerIcon);
                } else {
                    headerIcon.setVisibility(View.GONE);
                }
                addOutlets(newOutletModel.getNew_launch());
            }
        }
    }

    private void addOutlets(final List<LocationModel> outletList) {
        // Clearing first stops outlet rows from piling up when the holder is rebound, since every
        // bind appends one view per outlet.
        trackLayout.removeAllViews();

        for (int i = 0; i < outletList.size(); i++) {
            // With a null parent, the item root's layout_ attributes are ignored and addView gives
            // it trackLayout's default layout params.
            View restView = activity.getLayoutInflater().inflate(R.layout.new_outlet_item_layout, null);
            TextView restName = restView.findViewById(R.id.rest_name_txt);
            TextView restAddress = restView.findViewById(R.id.rest_add_txt);
            CircleImageView restLogo = restView.findViewById(R.id.store_logo);
            LinearLayout headerLayout = restView.findViewById(R.id.header_ll);
            LinearLayout contactButton = restView.findViewById(R.id.call_rest_ll);
            LinearLayout exploreButton = restView.findViewById(R.id.explore_ll);

            restName.setText(outletList.get(i).getName());
            // The address is built as "locality, city", for example "Andheri, Mumbai".
            restAddress.setText(outletList.get(i).getLocality() + ", " + outletList.get(i).getCity());

            if (!TextUtils.isEmpty(outletList.get(i).getLogo())) {
                restLogo.setVisibility(View.VISIBLE);

                Picasso.get().load(AppConstants.imageBaseUrl+
                        "logos/" + outletList.get(i).getLogo()).into(restLogo);
            } else {
                restLogo.setVisibility(View.GONE);
            }

            // Copied into a final local so each anonymous listener captures its own index; the
            // loop variable i cannot be captured.
            final int position = i;

            exploreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // save business
                    preferences.setCurrentBusiness(outletList.get(position));
                    // The current business has just been replaced, so currentStore is the tapped
                    // outlet's id, compared with the business id preferences report for the
                    // database.
                    String currentDbBusiness = preferences.getCurrentDbBusiness();
                    String currentStore = preferences.getCurrentBusiness().getId();

                    // Stored cart items are deleted only when the ids differ. For example,
                    // database business "12" and outlet "15" clears them, while tapping outlet
                    // "12" keeps them.
                    if (!currentDbBusiness.equals(currentStore)) {
                        DatabaseUtil.removeAllCartItemsFromDb();
                    }

                    // The in-memory cart, section and open order are reset on every explore tap,
                    // even for the same outlet. An exception here is only logged, and navigation
                    // still goes ahead.
                    try {
                        // resetting cart
                        HomeActivity.clearParentChildMap();
                        HomeActivity.clearCartMenuItems();
                        HomeActivity.resetSectionId("");
                        HomeActivity.showOrderDetails((OrderDetailsModel) null);
                        // resetting order details
                        preferences.setOpenOrderId("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The new home screen is started before this activity finishes, so the app
                    // moves on to the newly selected outlet's home.
                    NavigateUtil.navigateToNewHome(activity, true, null);
                    activity.finish();
                }
            });

            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = "";
                    // The outlet's own number is used first; an empty one falls back to the
                    // current business's number.
                    if (!TextUtils.isEmpty(outletList.get(position).getContactNumber())) {
                        number = outletList.get(position).getContactNumber();
                    } else {
                        number = preferences.getCurrentBusiness().getContactNumber();
                    }

                    if (!TextUtils.isEmpty(number)) {
                        // ACTION_DIAL only opens the dialer with the number filled in and needs no
                        // call permission; a failure to start it is only logged.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + number));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        AppUtil.showToast(activity, "Outlet not reachable.");
                }
            });

            trackLayout.addView(restView);
        }
    }
}
