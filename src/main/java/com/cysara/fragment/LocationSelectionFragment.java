/*
 * Builds a location-picker list whose first row is always a "Current Location" GPS entry, followed
 * by a favorites header and saved locations from the local database when any exist, and then a
 * city grid fetched from the server. Each load, on view creation or swipe refresh, rebuilds the
 * list and then starts the network fetch, which appends the grid row later. requestLocation runs a
 * Dexter permission check; once both location permissions are granted, the base class obtains a
 * fix and onLocationChanged saves the coordinates and opens StoreSelectionFragment. Arguments read
 * in onCreate can redirect straight to a business home or a store list, and the host must be a
 * StoreSelectorActivity because of the casts.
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
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.adapter.LocationSelectionAdapter;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiUtil;
import com.cysara.model.LocalitiesModel;
import com.cysara.model.LocalityResponse;
import com.cysara.model.LocationModel;
import com.cysara.model.LocationSelectionModel;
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

public class LocationSelectionFragment extends com.yayandroid.locationmanager.base.LocationBaseFragment {

  private static final String TAG = LocationSelectionFragment.class.getSimpleName();

  private View rootView;
  private Activity activity;

  private LinearLayout gifLayout, titleLayout;
  private GifView gifProgressBar;
  private TextView businessNameText, backText;
  /**
   * Holds this instance so the adapter receives a reference back to this fragment.
   */
  private LocationSelectionFragment fragment;

  private UenPreferences preferences;

  private SwipeRefreshLayout swipeRefresh;
  private ProgressBar progressBar;
  private RecyclerView addressRecycler;
  private LocationSelectionAdapter adapter;
  /**
   * Backing list shared with the adapter: loadLocationItems clears and refills it, and the
   * fetchLocalities callback appends to it, so rows run GPS, optional header and favorites, then
   * the optional city grid.
   */
  private ArrayList<LocationSelectionModel> selectionItems = new ArrayList<LocationSelectionModel>();

  /**
   * Read in handleArguments during onCreate, which runs before onCreateView, so initViews sees the
   * final value; it is false when the argument is absent.
   */
  private boolean showBackButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = getActivity();

    preferences = new UenPreferences(getActivity());

    fragment = this;

    // Can switch screens before this fragment's view is even created.
    handleArguments();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.location_selection_fragment, container, false);

    initViews();

    // Must follow initViews, because loadLocationItems calls notifyDataSetChanged on the adapter
    // created there.
    loadLocationItems();

    return rootView;
  }

  private void checkLocationPermission() {
    BLog.e("Dexter", "checkLocationPermission");

    Dexter.withActivity(activity)
        .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        .withListener(new MultiplePermissionsListener() {
          @Override public void onPermissionsChecked(MultiplePermissionsReport report) {

            // Both coarse and fine permissions must be granted before a location fix is requested.
            if (report.areAllPermissionsGranted()) {

              // Inherited from the base fragment; it uses getLocationConfiguration and reports to
              // onLocationChanged or onLocationFailed.
              getLocation();
            } else {
              AppUtil.showLongToast(activity, "Location is required to fetch the nearest stores");
              // Once a permission is permanently denied the system prompt no longer appears, so
              // the user is sent to app settings; otherwise the check runs again and prompts once
              // more.
              if (report.isAnyPermissionPermanentlyDenied()) {
                showPermissionDeniedDialog();
              } else {
                checkLocationPermission();
              }
            }
          }

          @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
                                                         PermissionToken token) {

            // Continues straight to the system prompt without showing a custom rationale.
            token.continuePermissionRequest();
          }
        })
        .withErrorListener(new PermissionRequestErrorListener() {
          @Override public void onError(DexterError error) {

          }
        })
        .check();
  }

  private void initNetworkViews() {
    RelativeLayout netLayout = rootView.findViewById(R.id.net_lyt);
    AppCompatButton retry = rootView.findViewById(R.id.retry);
  }

  private void initViews() {

    initNetworkViews();

    titleLayout = rootView.findViewById(R.id.title_ll);
    gifLayout = rootView.findViewById(R.id.gif_ll);
    gifProgressBar = rootView.findViewById(R.id.gif_progressbar);
    CircleImageView logo = rootView.findViewById(R.id.logo);
    businessNameText = rootView.findViewById(R.id.business_name_txt);
    backText = rootView.findViewById(R.id.back_txt);
    TextView addMe = rootView.findViewById(R.id.add_me_txt);

    LinearLayout noDataLayout = rootView.findViewById(R.id.no_data_ll);

    progressBar = rootView.findViewById(R.id.progressBar);

    TextView addNew = rootView.findViewById(R.id.add_new_address_txt);
    TextView noDataTxt = rootView.findViewById(R.id.no_data);

    swipeRefresh = rootView.findViewById(R.id.swiperefresh);

    addressRecycler = rootView.findViewById(R.id.address_recycler);

    // The adapter gets the same list instance, so later changes to selectionItems show after
    // notifyDataSetChanged.
    adapter = new LocationSelectionAdapter(selectionItems, activity, fragment);
    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    addressRecycler.setLayoutManager(mLayoutManager);
    addressRecycler.setAdapter(adapter);

    gifProgressBar.setImageResource(R.drawable.giphy_pz);

    // A pull rebuilds the whole list; the spinner is cleared in the fetchLocalities callbacks.
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadLocationItems();
      }
    });

    backText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    businessNameText.setText(activity.getString(R.string.app_name));

    // The title bar and back text are shown or hidden together.
    if (showBackButton) {
      titleLayout.setVisibility(View.VISIBLE);
      backText.setVisibility(View.VISIBLE);
    } else {
      titleLayout.setVisibility(View.GONE);
      backText.setVisibility(View.GONE);
    }

  }

  private void loadLocationItems() {

    // Clearing first keeps a refresh from duplicating rows.
    selectionItems.clear();

    LocationSelectionModel locationSelectionModel =
        new LocationSelectionModel(LocationSelectionModel.GPS_TYPE, "Current Location");
    selectionItems.add(locationSelectionModel);

    List<LocationModel> localitiesModels = DatabaseUtil.getAllLocationFromDb();
    // With a null or empty result neither the header nor the favorites row is added, so until the
    // grid arrives the list holds only the GPS row.
    if (localitiesModels != null && localitiesModels.size() > 0){
      locationSelectionModel =
          new LocationSelectionModel(LocationSelectionModel.HEADER_TYPE, "My Favorites");
      selectionItems.add(locationSelectionModel);

      // A single CLOUD_TYPE row carries the whole saved list rather than one row per location.
      locationSelectionModel = new LocationSelectionModel(LocationSelectionModel.CLOUD_TYPE, "");
      locationSelectionModel.setLocationModels(localitiesModels);
      selectionItems.add(locationSelectionModel);
    }

    adapter.notifyDataSetChanged();

    // Runs after the local rows are shown, so the grid row is appended behind them.
    fetchLocalities();
  }

  @Override public com.yayandroid.locationmanager.configuration.LocationConfiguration getLocationConfiguration() {
    BLog.e(TAG, "getLocationConfiguration");

    return com.yayandroid.locationmanager.configuration.Configurations.defaultConfiguration(
        "This feature requires permission to access your current location",
        "Would you mind to turn GPS on?");
  }

  @Override public void onLocationChanged(Location location) {
    BLog.e(TAG, "onLocationUpdated");

    // The callback can arrive after the fragment is detached, so the spinner is touched only while
    // attached.
    if (isAdded() && swipeRefresh != null) {
      swipeRefresh.setRefreshing(false);
    }

    // The coordinates are stored as strings in preferences and also passed to the next screen
    // under "lat" and "long".
    preferences.setLatLong(String.valueOf(location.getLatitude()),
                           String.valueOf(location.getLongitude()));

    preferences.setLastAddressAvailable(true);

    Bundle args = new Bundle();
    args.putString("lat", String.valueOf(location.getLatitude()));
    args.putString("long", String.valueOf(location.getLongitude()));

    ((StoreSelectorActivity)activity).showFragment(new StoreSelectionFragment(), args);
  }

  /**
   * Called when the location could not be obtained; points the user to the app settings.
   */
  @Override public void onLocationFailed(int errorCode) {
    BLog.e(TAG, "onLocationFailed");
    showPermissionDeniedDialog();
  }

  private void showPermissionDeniedDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("Need Permission(s)");
    builder.setMessage(
        "This app needs location permission to fetch stores near you. You can grant them in app settings.");
    builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Opens this app's details page in system settings under request code 101.
        startActivityForResult(intent, 101);
      }
    });
    builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Exit closes the whole host activity, not only this fragment.
        getActivity().finish();
      }
    });
    builder.show();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    BLog.e(TAG, "onActivityResult");
    BLog.e(TAG, "requestCode - " + requestCode);
    BLog.e(TAG, "resultCode - " + resultCode);
    BLog.e(TAG, "data - " + data);
    // Only request code 26 with RESULT_OK is handled; it just turns the refresh spinner on.
    if (requestCode == 26) {
      if (resultCode == Activity.RESULT_OK) {
        if (isAdded() && swipeRefresh != null) {
          swipeRefresh.setRefreshing(true);
        }
      }
    }
  }

  private void handleArguments() {
    Bundle args = getArguments();

    if (args != null) {
      showBackButton = args.getBoolean("showBackButton");
      // business_uri takes precedence: if both it and locality are set, only navigateToNewHome
      // runs.
      if (!TextUtils.isEmpty(args.getString("business_uri"))) {
        NavigateUtil.navigateToNewHome(activity, true, args);
      } else if (!TextUtils.isEmpty(args.getString("locality"))) {
        ((StoreSelectorActivity)activity).showFragment(new StoreSelectionFragment(), args);
      }
    }
  }

  public void fetchLocalities() {

    // Offline, the method returns before showing any loader or sending the request.
    if (!AppUtil.check_internet(activity, true, false)) {
      return;
    }

    gifLayout.setVisibility(View.VISIBLE);

    // Sends a fixed id string with the request.
    Call<LocalityResponse> call = UenApiClient.create().getLocalities("6118");

    call.enqueue(new Callback<LocalityResponse>() {
      @Override public void onResponse(@NonNull final Call<LocalityResponse> call,
                                       @NonNull final Response<LocalityResponse> response) {

        if (response != null && response.body() != null) {
          LocalityResponse localitiesResponse = response.body();
          if (localitiesResponse != null &&
              localitiesResponse.getOutlets() != null && localitiesResponse.getOutlets().size() > 0) {

            ArrayList<LocalitiesModel> localities = new ArrayList<>();

            String prevCity = "";
            // Keeps one outlet per run of equal cities, compared ignoring case: cities Pune, pune,
            // Mumbai, Pune give Pune, Mumbai, Pune, so only adjacent repeats are dropped.
            for (int i = 0; i < response.body().getOutlets().size(); i++){

              LocalitiesModel localitiesModel = response.body().getOutlets().get(i);
              // Outlets with a null or empty city are skipped and leave prevCity unchanged.
              if (localitiesModel != null && !TextUtils.isEmpty(localitiesModel.getCity())){

                if (!localitiesModel.getCity().equalsIgnoreCase(prevCity)){

                  prevCity = localitiesModel.getCity();

                  localities.add(localitiesModel);
                }
              }
            }

            // The grid row is added only when at least one city survives filtering.
            if (!localities.isEmpty()){
              LocationSelectionModel locationSelectionModel = new LocationSelectionModel(LocationSelectionModel.GRID_TYPE, "");
              locationSelectionModel.setCityList(localities);
              selectionItems.add(locationSelectionModel);
            }

            adapter.notifyDataSetChanged();
          }
        }

        // Loaders are hidden whatever the response held, including an empty body.
        gifLayout.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(false);

        progressBar.setVisibility(View.GONE);
      }

      @Override public void onFailure(final Call<LocalityResponse> call, final Throwable t) {

        progressBar.setVisibility(View.GONE);
        gifLayout.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(false);

        // On failure the request URL is reported through the debug API along with the stored user
        // and business ids.
        UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(),
                                    preferences.getCurrentBusiness().getId(),
                                    call.request().url().toString(), "", null);
      }
    });
  }

  /**
   * Public entry point that starts the permission check and, through it, the location fix.
   */
  public void requestLocation(){
    checkLocationPermission();
  }
}
