/*
 * Renders a mixed list of location choices in a RecyclerView, where each LocationSelectionModel's
 * type picks both the layout built in onCreateViewHolder and the branch run in onBindViewHolder.
 * getItemViewType maps each model to the same type constants, so the holder cast during binding
 * matches the holder created for that row. Tapping a saved address, locality or city opens a
 * StoreSelectionFragment in the hosting StoreSelectorActivity with "lat" and "long" strings, while
 * the GPS row hands off to the fragment's requestLocation. Cloud rows are filled by
 * populateLocations, and tapping a favourite location there makes it the current business, resets
 * cart and order state and reopens home.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.LocationSelectionFragment;
import com.cysara.fragment.StoreSelectionFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.LocalitiesModel;
import com.cysara.model.LocationModel;
import com.cysara.model.LocationSelectionModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.viewholder.CitySearchViewHolder;
import com.cysara.viewholder.CloudViewHolder;
import com.cysara.viewholder.HeaderViewHolder;
import com.cysara.viewholder.LocationViewHolder;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationSelectionAdapter.java
 *
 * @description: Location Selection Adapter to load the HEADER AND BODY items in different views  in recycler view
 */

public class LocationSelectionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the caller's later changes appear once the adapter is notified; its
     * size is the item count and must never be null.
     */
    private ArrayList<LocationSelectionModel> locations;
    /**
     * Serves as the context for strings and inflation, and is cast to StoreSelectorActivity in
     * click handlers, so address, locality and city taps need that activity as host.
     */
    Activity activity;
    /**
     * Receives the requestLocation call when the GPS row is tapped.
     */
    private LocationSelectionFragment listener;
    /**
     * Read and written only by favourite-location clicks, to store the chosen business and compare
     * it with the business the stored cart belongs to.
     */
    private UenPreferences preferences;

    /**
     * The list must be non-null because the constructor and getItemCount call size on it.
     */
    public LocationSelectionAdapter(ArrayList<LocationSelectionModel> locationSelectionModels, Activity activity, LocationSelectionFragment fragment) {
        locations = locationSelectionModels;
        this.activity = activity;
        listener = fragment;
        locations.size();
        preferences = new UenPreferences(activity);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is typed as a header by getItemViewType, but this check skips it, so its
        // header holder keeps whatever text it showed before.
        final LocationSelectionModel model = locations.get(position);
        if (model != null) {
            switch (model.type) {
                case LocationSelectionModel.HEADER_TYPE: // header
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.getHeaderTitle().setText(model.text);
                    if (position == 0) {
                        headerViewHolder.getDivider().setVisibility(View.GONE);
                    } else {
                        headerViewHolder.getDivider().setVisibility(View.GONE);
                    }
                    break;

                case LocationSelectionModel.MAIN_TYPE: // saved address or locality
                    final LocationViewHolder itemViewHolder = (LocationViewHolder) holder;
                    // The title starts as model.text and is replaced below when an address or
                    // locality model is present; with neither, only this title is set and the
                    // subtitle and click listener stay as the holder last had them.
                    itemViewHolder.getLocationTitle().setText(model.text);
                    itemViewHolder.getOrderLayout().setVisibility(View.GONE);

                    // An address model wins over a locality model when both are set.
                    if (model.getAddressModel() != null) {
                        itemViewHolder.getIcText().setText(activity.getString(R.string.fa_building_o));
                        itemViewHolder.getLocationTitle().setText(model.getAddressModel().getName());
                        // The subtitle joins both address lines with one space, e.g. "12 Main St"
                        // and "Block B" become "12 Main St Block B".
                        itemViewHolder.getLocationSubtitle().setText(model.getAddressModel().getAddress1() + " " + model.getAddressModel().getAddress2());
                        itemViewHolder.getLocationSubtitle().setVisibility(View.VISIBLE);

                        itemViewHolder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Bundle bundle = new Bundle();
                                // Coordinates travel as strings under "lat" and "long", the same
                                // keys the locality branch and city chips use, so the store screen
                                // gets one bundle shape from every source.
                                bundle.putString("lat", model.getAddressModel().getLatitude());
                                bundle.putString("long", model.getAddressModel().getLongitude());
                                ((StoreSelectorActivity)activity).showFragment(new StoreSelectionFragment(), bundle);
                            }
                        });
                    } else if (model.getLocalitiesModel() != null) {
                        itemViewHolder.getIcText().setText(activity.getString(R.string.fa_map_marker));
                        itemViewHolder.getLocationTitle().setText(model.getLocalitiesModel().getLocality());
                        itemViewHolder.getLocationSubtitle().setText(model.getLocalitiesModel().getCity());
                        itemViewHolder.getLocationSubtitle().setVisibility(View.VISIBLE);

                        itemViewHolder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Bundle bundle = new Bundle();
                                bundle.putString("lat", model.getLocalitiesModel().getLatitude());
                                bundle.putString("long", model.getLocalitiesModel().getLongitude());
                                ((StoreSelectorActivity)activity).showFragment(new StoreSelectionFragment(), bundle);
                            }
                        });
                    }
                    break;

                case LocationSelectionModel.GPS_TYPE: // request current location
                    LocationViewHolder reqLoctionViewHolder = (LocationViewHolder) holder;

                    reqLoctionViewHolder.getIcText().setText(activity.getString(R.string.fa_bullseye));
                    // The GPS row shows only its icon and model.text: separator, subtitle and
                    // order layout are all hidden.
                    reqLoctionViewHolder.getSeparator().setVisibility(View.GONE);
                    reqLoctionViewHolder.getLocationTitle().setText(model.text);
                    reqLoctionViewHolder.getLocationSubtitle().setVisibility(View.GONE);
                    reqLoctionViewHolder.getOrderLayout().setVisibility(View.GONE);

                    reqLoctionViewHolder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Getting the device location is left entirely to the fragment.
                            listener.requestLocation();
                        }
                    });
                    break;

                case LocationSelectionModel.CLOUD_TYPE: // cloud of cities or saved locations

                    // A city list wins over saved locations; when both are null or empty nothing
                    // is rebuilt, so a recycled holder keeps its earlier children.
                    if(model.getCityList() != null && model.getCityList().size() > 0) {
                        ArrayList<LocalitiesModel> cityList = model.getCityList();
                        CloudViewHolder cloudViewHolder = (CloudViewHolder) holder;
                        populateLocations(cityList, null, cloudViewHolder.getCloudLayout(), cloudViewHolder.getLinearCloudLayout());
                    } else if(model.getLocationModels() != null && model.getLocationModels().size() > 0)  {
                        // This local list shadows the adapter's own locations field for the rest
                        // of the branch.
                        List<LocationModel> locations = model.getLocationModels();
                        CloudViewHolder cloudViewHolder = (CloudViewHolder) holder;
                        populateLocations(null, locations, cloudViewHolder.getCloudLayout(), cloudViewHolder.getLinearCloudLayout());
                    }
                    break;

                case LocationSelectionModel.GRID_TYPE: // searchable city grid
                    // A fresh LocalityGridAdapter is built from the model's city list on every
                    // bind.
                    final LocalityGridAdapter adapter = new LocalityGridAdapter(activity, model.getCityList());
                    CitySearchViewHolder gridViewHolder = (CitySearchViewHolder) holder;
                    gridViewHolder.getCitySearch().addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Every text change sends the whole current query, not just the typed
                            // characters, to the grid adapter's filter.
                            adapter.getFilter().filter(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // The two-column grid is attached only when the city list has entries, so an
                    // empty list leaves the recycler without this adapter.
                    if(model.getCityList() != null && model.getCityList().size() > 0) {
                        gridViewHolder.getGridRecycler().setLayoutManager(new GridLayoutManager(activity, 2));
                        gridViewHolder.getGridRecycler().setAdapter(adapter);
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // MAIN and GPS rows share LocationViewHolder but inflate different layouts; an unknown
        // type, including the -1 from getItemViewType, gets null.
        switch (viewType) {
            case LocationSelectionModel.HEADER_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_header_item_layout, parent, false);

                return new HeaderViewHolder(itemView);

            case LocationSelectionModel.MAIN_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_main_item_layout, parent, false);

                return new LocationViewHolder(itemView);
            case LocationSelectionModel.GPS_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_gps_item_layout, parent, false);

                return new LocationViewHolder(itemView);
            case LocationSelectionModel.CLOUD_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_cloud_layout, parent, false);

                return new CloudViewHolder(itemView);
            case LocationSelectionModel.GRID_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_grid_layout, parent, false);

                return new CitySearchViewHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are reported as headers so they still get a HeaderViewHolder;
        // onBindViewHolder then leaves them unbound.
        if (locations.get(position) == null) {
            return LocationSelectionModel.HEADER_TYPE;
        }
        switch (locations.get(position).type) {
            case LocationSelectionModel.HEADER_TYPE:
                return LocationSelectionModel.HEADER_TYPE;
            case LocationSelectionModel.MAIN_TYPE:
                return LocationSelectionModel.MAIN_TYPE;
            case LocationSelectionModel.GPS_TYPE:
                return LocationSelectionModel.GPS_TYPE;
            case LocationSelectionModel.CLOUD_TYPE:
                return LocationSelectionModel.CLOUD_TYPE;
            case LocationSelectionModel.GRID_TYPE:
                return LocationSelectionModel.GRID_TYPE;
            // Any type outside the five known constants maps to -1.
            default:
                return -1;
        }
    }

    /**
     * Fills exactly one of the two containers and hides the other: cities become wrapping chips in
     * the FlowLayout, saved locations become rows in the LinearLayout; callers pass one list and
     * null for the other, and cities win if both are given.
     */
    private void populateLocations(ArrayList<LocalitiesModel> cities, List<LocationModel> locations, FlowLayout cloudLayout, LinearLayout linearCloudLayout) {

        // Both containers are emptied first so rebinding a recycled holder does not add a second
        // copy of every chip.
        cloudLayout.removeAllViews();
        linearCloudLayout.removeAllViews();

        if (cities != null) {
            linearCloudLayout.setVisibility(View.GONE);
            cloudLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < cities.size(); ++i) {

                View v = activity.getLayoutInflater().inflate(R.layout.location_cloud_item_layout, null);
                TextView cloudText = v.findViewById(R.id.cloud_txt);

                cloudText.setText(cities.get(i).getCity());
                // Each chip's view id is its index in the list, e.g. the third city gets id 2.
                cloudText.setId(i);

                // The final copy lets the listener look up its own entry when tapped, reading the
                // list as it is at click time.
                final int position = i;

                cloudText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        bundle.putString("lat", cities.get(position).getLatitude());
                        bundle.putString("long", cities.get(position).getLongitude());
                        // Only city chips set "isCity", which lets the store screen tell them
                        // apart from address and locality taps.
                        bundle.putBoolean("isCity", true);
                        ((StoreSelectorActivity)activity).showFragment(new StoreSelectionFragment(), bundle);
                    }
                });

                cloudLayout.addView(v);
            }
        } else if (locations != null) {

            linearCloudLayout.setVisibility(View.VISIBLE);
            cloudLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(AppUtil.dpToPx(activity, 0), AppUtil.dpToPx(activity, 10), AppUtil.dpToPx(activity, 0), AppUtil.dpToPx(activity, 10));

            for (int i = 0; i < locations.size(); ++i) {

                View v = activity.getLayoutInflater().inflate(R.layout.location_fav_item_layout, null);
                LinearLayout headerLayout = v.findViewById(R.id.header_ll);
                TextView cloudText = v.findViewById(R.id.cloud_txt);
                TextView outletNameText = v.findViewById(R.id.outlet_name_txt);
                // The outlet name is set only when non-empty, otherwise the layout's own text
                // stays.
                if(!TextUtils.isEmpty(locations.get(i).getName())) {
                    outletNameText.setText(locations.get(i).getName());
                }
                // Shown as locality, comma, city, e.g. "Downtown" and "Springfield" give
                // "Downtown, Springfield".
                cloudText.setText(locations.get(i).getLocality() + ", " + locations.get(i).getCity());
                cloudText.setId(i);

                final int position = i;
                headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The tapped location is passed to DatabaseUtil.resetOtherLocationItems,
                        // then flagged default with "1" and saved.
                        LocationModel model = locations.get(position);
                        DatabaseUtil.resetOtherLocationItems(model);
                        model.setIsDefault("1");
                        model.save();
                        // This must run before the comparison below, which reads the current
                        // business back from preferences.
                        preferences.setCurrentBusiness(model);
                        // Cart items in the database are removed only when the stored cart
                        // business id differs from the newly chosen business id.
                        if(!preferences.getCurrentDbBusiness().equals(preferences.getCurrentBusiness().getId()) ){
                            DatabaseUtil.removeAllCartItemsFromDb();
                        }
                        // HomeActivity's static menu, cart, section and order state is cleared;
                        // any exception is printed and swallowed, so navigation below still
                        // happens.
                        try {
                            HomeActivity.clearParentChildMap();
                            HomeActivity.clearCartMenuItems();
                            HomeActivity.resetSectionId("");
                            HomeActivity.showOrderDetails((OrderDetailsModel) null);
                            preferences.setOpenOrderId("");
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        // Home is opened and this activity finished, so going back does not return
                        // to location selection.
                        NavigateUtil.navigateToNewHome(activity, true, null);
                        activity.finish();
                    }
                });

                linearCloudLayout.addView(v);
            }

        }
    }

}
