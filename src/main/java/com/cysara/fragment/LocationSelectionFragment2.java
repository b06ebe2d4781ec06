/*
 * Shows the store choice screen inside StoreSelectorActivity as a list. Its first row offers GPS,
 * then come saved favourite locations and then the outlets fetched from the server. The list is
 * one storeList shared with SpecialStoreAdapter: populateStoreList rebuilds its local rows, and
 * fetchStores appends the server rows after them. Launch arguments are checked in onCreate and can
 * send the user elsewhere before any view exists. A location fix from the base class reaches
 * onLocationChanged, which saves it and opens StoreSelectionFragment. A lone outlet, unless a back
 * button was requested, is chosen at once through saveSelectedLocation, which may empty the cart
 * before opening the home screen.
 */
package com.cysara.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.adapter.SpecialStoreAdapter;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.LocationModel;
import com.cysara.model.SpecialStoreSelectionModel;
import com.cysara.model.response.location.SpecialStoreResponse;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationSelectionFragment2 extends com.yayandroid.locationmanager.base.LocationBaseFragment {
    private static final String TAG = LocationSelectionFragment.class.getSimpleName();
    private View view;
    private ProgressBar progressBar;
    private GifView gifProgressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noDataText;
    private TextView businessNameText;
    private TextView backText;
    private Activity activity;
    /**
     * Self reference set in onCreate and handed to each SpecialStoreAdapter built here.
     */
    private LocationSelectionFragment2 fragment;
    private SpecialStoreAdapter adapter;
    private UenPreferences preferences;
    /**
     * Backing list of the adapter. It is changed in place, so every adapter built here shows the
     * same rows.
     */
    private ArrayList<SpecialStoreSelectionModel> storeList = new ArrayList<>();
    /**
     * Read from the arguments. True shows the back text and also stops a lone outlet from being
     * picked automatically.
     */
    private boolean showBackButton;


    private void initNetworkViews() {
        RelativeLayout netLyt = view.findViewById(R.id.net_lyt);
        AppCompatButton retry = view.findViewById(R.id.retry);
    }

    /**
     * Needs view from onCreateView and activity and fragment from onCreate, since the adapter is
     * built from them here.
     */
    private void initViews() {
        initNetworkViews();
        LinearLayout gifLL = view.findViewById(R.id.gif_ll);
        gifProgressBar = view.findViewById(R.id.gif_progressbar);
        CircleImageView addressid = view.findViewById(R.id.logo);
        businessNameText = view.findViewById(R.id.business_name_txt);
        backText = view.findViewById(R.id.back_txt);
        TextView addMeTxt = view.findViewById(R.id.add_me_txt);
        progressBar = view.findViewById(R.id.progressBar);
        TextView addNewAddressTxt = view.findViewById(R.id.add_new_address_txt);

        noDataText = view.findViewById(R.id.no_data);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.address_recycler);
        adapter = new SpecialStoreAdapter(storeList, activity, fragment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        gifProgressBar.setImageResource(R.drawable.giphy_pz);
        // A pull rebuilds the GPS and favourite rows and redraws them, then fetches outlets again
        // to append after them. The clear inside populateStoreList keeps the outlet rows of the
        // previous fetch from repeating.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                populateStoreList();
                adapter.notifyDataSetChanged();
                fetchStores();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        businessNameText.setText(getString(R.string.app_name));

        // The city and locality grid, the other way to a store.
        TextView chooseCityText = view.findViewById(R.id.choose_city_txt);
        chooseCityText.setVisibility(View.VISIBLE);
        chooseCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StoreSelectorActivity) activity).showFragment(new LocationSelectionFragment(), null);
            }
        });

        if (showBackButton) {
            backText.setVisibility(View.VISIBLE);
        } else {
            backText.setVisibility(View.GONE);
        }

    }

    /**
     * Clears storeList and adds a GPS row. Only when a location is saved does it add a favourites
     * header and one FAV row that carries the whole location list. Three saved locations give
     * three rows: GPS, header, FAV. None gives the GPS row alone.
     */
    private void populateStoreList() {
        storeList.clear();
        SpecialStoreSelectionModel specialStoreSelectionModel = new SpecialStoreSelectionModel(SpecialStoreSelectionModel.GPS_TYPE, "Select your location");
        storeList.add(specialStoreSelectionModel);
        List<LocationModel> locations = DatabaseUtil.getAllLocationFromDb();
        if (locations != null && locations.size() > 0) {
            SpecialStoreSelectionModel specialStoreSelectionModel1 = new SpecialStoreSelectionModel(SpecialStoreSelectionModel.HEADER_TYPE, "My Favorites");
            storeList.add(specialStoreSelectionModel1);
            SpecialStoreSelectionModel specialStoreSelectionModel2 = new SpecialStoreSelectionModel(SpecialStoreSelectionModel.FAV_TYPE, "");
            specialStoreSelectionModel2.setLocationModels(locations);
            storeList.add(specialStoreSelectionModel2);
        }
    }


    /**
     * The positive button opens this app's system settings page with request code 101; the
     * negative one finishes the host activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Need Permission(s)");
        dialog.setMessage("This app needs location permission to fetch stores near you. You can grant them in app settings.");
        dialog.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivityForResult(myAppSettings, 101);
            }
        });
        dialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * activity and preferences are set before handleArguments, which uses both and may navigate
     * away from here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        preferences = new UenPreferences(getActivity());
        fragment = this;
        handleArguments();
    }

    /**
     * initViews runs before fetchStores, which uses the progress bar, refresh layout, recycler and
     * adapter that initViews sets up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.location_selection_fragment, container, false);
        initViews();
        populateStoreList();
        fetchStores();
        return view;
    }


    @Override
    public void onLocationChanged(Location location) {
        BLog.e(TAG, "onLocationUpdated");
        // The refresh spinner is only touched while attached and once views exist; saving the
        // coordinates below does not depend on it.
        if (isAdded() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);

        }
        // Coordinates are kept as decimal strings, and the same strings go to
        // StoreSelectionFragment under "lat" and "long".
        preferences.setLatLong(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        preferences.setLastAddressAvailable(true);

        Bundle bundle = new Bundle();
        bundle.putString("lat", String.valueOf(location.getLatitude()));
        bundle.putString("long", String.valueOf(location.getLongitude()));


        ((StoreSelectorActivity) activity).showFragment(new StoreSelectionFragment(), bundle);


    }


    /**
     * Runs from onCreate, before any view exists. A non-empty "business_uri", or "goToCart" with a
     * current store, goes straight to the home screen; otherwise a non-empty "locality" opens
     * StoreSelectionFragment with the same bundle, and a "web" push opens its url. Both casts
     * assume the host activity.
     */
    private void handleArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean gives false when the key is absent, which keeps the back text hidden.
            showBackButton = bundle.getBoolean("showBackButton");
            // && binds tighter than ||, so this reads as: business_uri non-empty, or goToCart true
            // together with a non-empty current business id.
            if (!TextUtils.isEmpty(bundle.getString("business_uri"))
                    || bundle.getBoolean("goToCart") && !TextUtils.isEmpty(preferences.getCurrentBusiness().getId())) {
                NavigateUtil.navigateToNewHome(activity, true, bundle);
            } else if (!TextUtils.isEmpty(bundle.getString("locality"))) {
                ((StoreSelectorActivity) activity).showFragment(new StoreSelectionFragment(), bundle);
            } else if ("web".equalsIgnoreCase(bundle.getString("tg")) && !TextUtils.isEmpty(bundle.getString("url"))) {
                // Reached only when neither earlier branch matched, and it needs tg equal to "web"
                // in any case plus a non-empty url.
                NavigateUtil.navigateToSimpleWebView(activity, getString(R.string.app_name)).show(bundle.getString("url"));
            }

        }
    }


    /**
     * When any location permission is denied, a toast is shown; a permanent denial then shows the
     * settings dialog, any other denial makes the request again at once.
     */
    private void checkLocationPermission() {
        BLog.e("Dexter", "checkLocationPermission");
        // Asks for coarse and fine location in one request, and the report covers both.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Only a full grant starts a location fix; granting coarse alone counts as
                        // a denial here.
                        if (report.areAllPermissionsGranted()) {
                            getLocation();
                        } else {
                            AppUtil.showLongToast(activity, "Location is required to fetch the nearest stores");
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDialog();
                            } else {
                                // A plain denial asks again straight away, so the prompt repeats
                                // until both permissions are granted or one is denied permanently.
                                checkLocationPermission();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without a custom rationale, letting the system prompt appear.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .check();
    }

    @Override
    public void onLocationFailed(int which) {
        showPermissionDialog();
    }

    @Override
    public com.yayandroid.locationmanager.configuration.LocationConfiguration getLocationConfiguration() {
        BLog.e(TAG, "getLocationConfiguration");
        // Library default setup, given the texts for the permission rationale and for the prompt
        // to turn GPS on.
        return com.yayandroid.locationmanager.configuration.Configurations.defaultConfiguration(
                "This feature requires permission to access your current location",
                "Would you mind to turn GPS on?"
        );
    }

    public void fetchStores() {
        // Returns before any request when AppUtil reports no connection.
        if (!AppUtil.check_internet(activity, true, false))
            return;
        progressBar.setVisibility(View.VISIBLE);
        // The pull spinner stops at once, and the progress bar alone marks the request.
        swipeRefreshLayout.setRefreshing(false);
        UenApiClient.create()
                .getAllStoresApi("6118")
                .enqueue(new Callback<SpecialStoreResponse>() {
                    @Override
                    public void onResponse(Call<SpecialStoreResponse> call, Response<SpecialStoreResponse> response) {
                        // Retrofit's enqueue delivers this on the Android main thread, so views
                        // are updated directly.
                        progressBar.setVisibility(View.GONE);
                        SpecialStoreResponse specialStoreResponse;
                        // A missing body shows the no-stores message. A body with a null or empty
                        // store list only hides the progress bar and adds no rows.
                        if (response != null && response.body() != null) {
                            specialStoreResponse = response.body();
                            if (specialStoreResponse != null && specialStoreResponse.getStores() != null && specialStoreResponse.getStores().size() > 0) {


                                // Appended after the local rows. With favourites saved, the list
                                // becomes GPS, favourites header, FAV row, Outlets header and then
                                // one MAIN row per outlet.
                                SpecialStoreSelectionModel specialStoreSelectionModel1 = new SpecialStoreSelectionModel(SpecialStoreSelectionModel.HEADER_TYPE, "Outlets");
                                storeList.add(specialStoreSelectionModel1);
                                // A single store is selected directly unless the user came here to switch stores
                                if (specialStoreResponse.getStores().size() == 1 && !showBackButton) {
                                    // saveSelectedLocation opens the home screen and finishes the
                                    // activity, so the list is not redrawn.
                                    saveSelectedLocation(specialStoreResponse.getStores().get(0));
                                } else {
                                    for (int i = 0; i < specialStoreResponse.getStores().size(); i++) {
                                        SpecialStoreSelectionModel specialStoreSelectionModel = new SpecialStoreSelectionModel(SpecialStoreSelectionModel.MAIN_TYPE, "");
                                        specialStoreSelectionModel.setLocationModel(specialStoreResponse.getStores().get(i));
                                        storeList.add(specialStoreSelectionModel);
                                    }
                                    // A new adapter over the same storeList is attached, which
                                    // draws the appended rows.
                                    adapter = new SpecialStoreAdapter(storeList, activity, fragment);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText("No stores Found!");
                        }
                    }

                    @Override
                    public void onFailure(Call<SpecialStoreResponse> call, Throwable t) {
                        // The failure may arrive after the fragment is detached, so views and
                        // getString are only used while it is attached.
                        if (activity == null || !isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.something_went_wrong));
                    }
                });
    }

    /**
     * Public entry into the permission flow. On a full grant, getLocation from the base class
     * runs, and its outcome comes back through onLocationChanged or onLocationFailed.
     */
    public void requestLocationPermission() {
        checkLocationPermission();
    }

    /**
     * Makes the given outlet the current business, then opens the home screen and finishes this
     * activity; a null model does nothing.
     */
    private void saveSelectedLocation(LocationModel locationModel) {

        if (locationModel == null) return;

        // Other favourites are set to "0" before this one is set to "1", so it is the only default
        // among the rows that reset reaches.
        DatabaseUtil.resetOtherLocationItems(locationModel);

        locationModel.setIsDefault("1");
        locationModel.save();
        preferences.setCurrentBusiness(locationModel);

        // Clears home screen state kept on HomeActivity for the previous store. Any exception is
        // printed and the selection carries on.
        try {
            HomeActivity.clearParentChildMap();
            HomeActivity.clearCartMenuItems();
            HomeActivity.resetSectionId("");
            HomeActivity.showOrderDetails(null);
            preferences.setOpenOrderId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saves the model again with a new insertedAt, which puts it first among the favourites.
        DatabaseUtil.addLocationToDb(locationModel);
        // Cart items belong to one business; switching business clears them
        if (!preferences.getCurrentDbBusiness().equals(preferences.getCurrentBusiness().getId())) {
            // getCurrentDbBusiness is the business recorded by the last addCartItemToDb. For
            // example, items added under business A followed by choosing store B empties the cart
            // and resets HomeActivity.cartItemsList.
            DatabaseUtil.removeAllCartItemsFromDb();
        }
        // navigateToNewHome gets no bundle here, unlike the argument path in handleArguments.
        NavigateUtil.navigateToNewHome(activity, true, null);
        activity.finish();
    }

}
