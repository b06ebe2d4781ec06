/*
 * Builds a location-picker list from SpecialStoreSelectionModel items whose type field selects a
 * header, main store, favourites or GPS row. getItemViewType returns that type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it by the same type. Tapping
 * a store or a favourite makes it the current business in UenPreferences and clears HomeActivity's
 * static cart and order state. It may also delete stored cart items, then opens the new home
 * screen and finishes the activity. The GPS row asks the LocationSelectionFragment2 listener for
 * location permission.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.base.BaseConfig;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.LocationSelectionFragment2;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.LocationModel;
import com.cysara.model.SpecialStoreSelectionModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.viewholder.CloudViewHolder;
import com.cysara.viewholder.HeaderViewHolder;
import com.cysara.viewholder.LocationHeaderViewHolder;
import com.cysara.viewholder.LocationViewHolder;
import com.nex3z.flowlayout.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Special Store Adapter
 */

public class SpecialStoreAdapter extends RecyclerView.Adapter{
    /**
     * Must be non-null, because the constructor and getItemCount call size() on it directly.
     */
    private ArrayList<SpecialStoreSelectionModel> items;
    Activity activity;
    /**
     * Created in the constructor and shared by both click paths to read and write the current
     * business and the open order id.
     */
    private UenPreferences preferences;
    private LocationSelectionFragment2 listener;


    public SpecialStoreAdapter(ArrayList<SpecialStoreSelectionModel> items, Activity activity, LocationSelectionFragment2 listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        int size = items.size();
        preferences = new UenPreferences(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Logs every queried position at error level.
        BLog.logError("SP", "VM:: pos - " + position);
        // The returned type has to be one of the four constants handled in onCreateViewHolder and
        // onBindViewHolder.
        return items.get(position).type;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecialStoreSelectionModel model = items.get(position);

        if(model != null) {
            switch (model.type) {
                case SpecialStoreSelectionModel.HEADER_TYPE:
                    ((HeaderViewHolder) holder).getHeaderTitle().setText(model.text);

                    break;

                case SpecialStoreSelectionModel.MAIN_TYPE:
                    final LocationHeaderViewHolder locationViewHolder = (LocationHeaderViewHolder) holder;
                    // When locality is non-empty the subtitle is "Locality, City" with first
                    // letters capitalised, so "riverside" and "lakeview" give "Riverside,
                    // Lakeview". Otherwise the raw address is shown.
                    locationViewHolder.getTitleText().setText(model.getLocationModel().getName());
                    if(!TextUtils.isEmpty(model.getLocationModel().getLocality())) {
                        locationViewHolder.getSubtitleText().setText(AppUtil.capitalizeFirstLetter(model.getLocationModel().getLocality())+ ", " +
                                AppUtil.capitalizeFirstLetter(model.getLocationModel().getCity()));

                    } else {
                        locationViewHolder.getSubtitleText().setText(model.getLocationModel().getAddress());

                    }
                    // The "or" layout is hidden on every store row.
                    locationViewHolder.getOrLayout().setVisibility(View.GONE);

                    // A load starts only for a non-null, non-empty logo name, which is appended to
                    // BaseConfig.imageBaseUrl under "logos/".
                    if(model.getLocationModel().getLogo() != null && !model.getLocationModel().getLogo().isEmpty()) {
                        Picasso.get().load(BaseConfig.imageBaseUrl+ "logos/"  + model.getLocationModel().getLogo()).into(locationViewHolder.getLogo());

                    }

                    // A header image name is loaded from a fixed upload path; without one, the
                    // bundled menu_item_img drawable is loaded instead.
                    if(model.getLocationModel().getHeader_img() != null && !model.getLocationModel().getHeader_img().isEmpty()) {
                        Picasso.get().load("https://static.storefront.example/uploads/6118/" +
                                model.getLocationModel().getHeader_img()).into(locationViewHolder.getHeaderImage());

                    } else {
                        Picasso.get().load(R.drawable.menu_item_img).into(locationViewHolder.getHeaderImage());
                    }

                    locationViewHolder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The order matters: other stored locations are reset, this one is
                            // marked default with isDefault "1" and saved, and it becomes the
                            // current business before HomeActivity's static state is cleared.
                            LocationModel locationModel = model.getLocationModel();
                            DatabaseUtil.resetOtherLocationItems(locationModel);
                            locationModel.setIsDefault("1");
                            locationModel.save();
                            preferences.setCurrentBusiness(locationModel);
                            // Any exception while clearing HomeActivity state is printed and
                            // swallowed, so the location is still written to the database and
                            // navigation still happens.
                            try {
                                HomeActivity.clearParentChildMap();
                                HomeActivity.clearCartMenuItems();
                                HomeActivity.resetSectionId("");
                                HomeActivity.showOrderDetails((OrderDetailsModel) null);
                                preferences.setOpenOrderId("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DatabaseUtil.addLocationToDb(locationModel);

                            // The comparison uses the business set just above, so all stored cart
                            // items are removed whenever the database's business id differs from
                            // the chosen location's id.
                            if(!preferences.getCurrentDbBusiness().equals(preferences.getCurrentBusiness().getId())) {
                                DatabaseUtil.removeAllCartItemsFromDb();
                            }
                            // Opens the new home screen and then finishes this activity, which
                            // removes the picker from the back stack.
                            NavigateUtil.navigateToNewHome(activity, true, null);
                            activity.finish();
                        }
                    });
                    break;

                case SpecialStoreSelectionModel.FAV_TYPE:
                    // The favourites row carries a list of locations rather than a single one.
                    List<LocationModel> sameAsModels = model.getLocationModels();
                    final CloudViewHolder cloudViewHolder = (CloudViewHolder) holder;
                    renderFavourites(sameAsModels, cloudViewHolder.getCloudLayout(),
                            cloudViewHolder.getLinearCloudLayout());
                    break;

                case SpecialStoreSelectionModel.GPS_TYPE:
                    final LocationViewHolder locationGPSViewHolder = (LocationViewHolder) holder;
                    // The GPS row reuses LocationViewHolder with an icon-font glyph and a title
                    // only; the separator, subtitle and order layout are hidden.
                    locationGPSViewHolder.getIcText().setText(activity.getString(R.string.fa_bullseye));
                    locationGPSViewHolder.getSeparator().setVisibility(View.GONE);
                    locationGPSViewHolder.getLocationTitle().setText(model.text);
                    locationGPSViewHolder.getLocationSubtitle().setVisibility(View.GONE);
                    locationGPSViewHolder.getOrderLayout().setVisibility(View.GONE);
                    locationGPSViewHolder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.requestLocationPermission();
                        }
                    });
                    break;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case matches a type constant used in onBindViewHolder, so the holder casts there
        // line up with the layouts created here.
        switch (viewType) {
            case SpecialStoreSelectionModel.HEADER_TYPE:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_header_item_layout, parent, false);
                return new HeaderViewHolder(v0);

            case SpecialStoreSelectionModel.MAIN_TYPE:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_store_item_layout, parent, false);
                return new LocationHeaderViewHolder(v1);

            case SpecialStoreSelectionModel.FAV_TYPE:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_cloud_layout, parent, false);
                return new CloudViewHolder(v2);

            case SpecialStoreSelectionModel.GPS_TYPE:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_gps_item_layout, parent, false);
                return new LocationViewHolder(v3);

            default:
                return null;

        }
    }


    /**
     * Clears both containers so that rebinding does not duplicate entries. It then always shows
     * the vertical LinearLayout, hides the FlowLayout, and adds one location_fav_item_layout view
     * per location.
     */
    private void renderFavourites(final List<LocationModel> models, FlowLayout flowLayout, LinearLayout linearLayout) {
        flowLayout.removeAllViews();
        linearLayout.removeAllViews();

        linearLayout.setVisibility(View.VISIBLE);
        flowLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(AppUtil.dpToPx(activity, 0), AppUtil.dpToPx(activity, 10),
                AppUtil.dpToPx(activity, 0), AppUtil.dpToPx(activity, 10));

        for(int i=0; i<models.size(); i++) {
            View addressView = activity.getLayoutInflater().inflate(R.layout.location_fav_item_layout, null);
            final LinearLayout headerLayout = addressView.findViewById(R.id.header_ll);
            final TextView cloudText = addressView.findViewById(R.id.cloud_txt);
            final TextView outletNameTxt = addressView.findViewById(R.id.outlet_name_txt);

            // The outlet name is set only when non-empty, leaving the layout's own text otherwise;
            // the cloud line always shows "locality, city" without capitalising.
            if(!TextUtils.isEmpty(models.get(i).getName())) {
                outletNameTxt.setText(models.get(i).getName());
            }
            cloudText.setText(models.get(i).getLocality() + ", " + models.get(i).getCity());
            // The cloud text view's id is set to its index in the list.
            cloudText.setId(i);
            // Copied into a final local so the click listener reads the location at this index.
            final int position = i;

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the store-row path, this one sets the current business without saving
                    // the location to the database, and it runs the cart-item check before
                    // clearing HomeActivity's state.
                    preferences.setCurrentBusiness(models.get(position));
                    if(!preferences.getCurrentDbBusiness().equals(preferences.getCurrentBusiness().getId())) {
                        DatabaseUtil.removeAllCartItemsFromDb();
                    }
                    try {
                        HomeActivity.clearParentChildMap();
                        HomeActivity.clearCartMenuItems();
                        HomeActivity.resetSectionId("");
                        HomeActivity.showOrderDetails((OrderDetailsModel) null);
                        preferences.setOpenOrderId("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NavigateUtil.navigateToNewHome(activity, true, null);
                    activity.finish();
                }
            });
            linearLayout.addView(addressView);

        }

    }


}
