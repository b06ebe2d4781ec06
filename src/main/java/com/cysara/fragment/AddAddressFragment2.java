/*
 * Lets a user add or edit a delivery address in one of two modes, set by the "is_new_flow"
 * argument. In map mode, dragging a Google map, a device location fix or a Places autocomplete
 * pick leads to reverse geocoding. In locality mode, the map is hidden and a spinner of localities
 * passed in the arguments is used instead. onCreate reads the arguments and must run before
 * onCreateView, which builds the map only in map mode, binds the views and then fills the form
 * from any AddressModel being edited. Each location source schedules reverseGeocode one second
 * later, and the geocoded addressLine, city, postalCode and currentLatLng are the shared state
 * that submitAddress sends after the save button's checks pass.
 */
package com.cysara.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daasuu.bl.BubbleLayout;
import com.cysara.R;
import com.cysara.adapter.LocalitySpinnerAdapter;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.helper.retrofit.UenApiUtil;
import com.cysara.model.AddressModel;
import com.cysara.model.LocalityListModel;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.views.CustomMapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import core.app.context.util.AppContextHolder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base class supplies getLocation and calls back onLocationChanged and onLocationFailed, using
 * getLocationConfiguration for its prompts. The two interfaces let this fragment receive the map
 * from getMapAsync and hear every camera movement on it.
 */
public class AddAddressFragment2 extends com.yayandroid.locationmanager.base.LocationBaseFragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveListener {


    /**
     * Inflated once in onCreateView; bindViews and initMapView look up all their views through it,
     * so neither can run before inflation.
     */
    private View rootView;
    private CustomMapView mapView;
    private GoogleMap googleMap;
    /**
     * Captured in onCreate and used as the context for toasts, dialogs, permission checks, the
     * geocoder and the finishing step of a successful save.
     */
    private Activity activity;
    private TextView changeLocationText, locationText;
    /**
     * After onCreate with arguments, index 0 holds a "Select" placeholder with id "0", followed by
     * the localities from the arguments; spinner position 0 therefore means no locality has been
     * chosen.
     */
    private List<LocalityListModel> localityList = new ArrayList<>();
    /**
     * Written by the spinner listener, including when the placeholder is picked, so the save check
     * also tests the spinner position; submitAddress sends its id in locality mode.
     */
    private LocalityListModel selectedLocality = null;
    /**
     * Non-null when an existing address is edited. It drives the form prefill, the "UPDATE
     * ADDRESS" label, the camera target on location fixes and the deliveryAddressId sent on save.
     */
    private AddressModel addressModel = null;
    private TextView workButton, homeButton, otherButton, saveButton;
    private TextInputLayout houseInput, localityInput, landmarkInput, mobileInput, emailInput, addressTypeInput;
    private EditText houseEdt, landmarkEdt, localityEdt, mobileEdt, emailEdt, addressTypeEdt;
    LinearLayout localityLayout, addressFormLayout, selectLocationLayout, loadingLayout;
    RelativeLayout mapLayout;
    LocalitySpinnerAdapter localityAdapter;
    Spinner localitySpinner;
    BubbleLayout currentBubble;
    private UenPreferences preferences;
    private Geocoder geocoder;
    /**
     * The last successful geocode result; city and postalCode stay null until a lookup succeeds,
     * and submitAddress sends them as they are.
     */
    private String addressLine, city, postalCode;
    /**
     * The point sent on save. It is written by camera moves, by location fixes and by successful
     * geocodes; when it is still null at save time, "0" is sent for both coordinates.
     */
    private LatLng currentLatLng;
    /** Counts reverseGeocode calls, so a background lookup knows whether a newer one followed it. */
    private int lookups;
    /**
     * Read from the "is_new_flow" argument. When true, the permission request and map creation are
     * skipped, so mapView stays null and every lifecycle forward below is skipped.
     */
    private boolean isNewFlow = false;

    /**
     * Does nothing, so a failed fix leaves currentLatLng as it was and only a map move or
     * autocomplete pick can still set it.
     */
    @Override
    public void onLocationFailed(int req) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result passes through logging first, whichever request code it carries.
        super.onActivityResult(requestCode, resultCode, data);
        BLog.e("AddAddress", "onActivityResult");
        BLog.e("AddAddress", "requestCode - " + requestCode);
        BLog.e("AddAddress", "resultCode - " + resultCode);
        BLog.e("AddAddress", "data - " + data);

        // Logs each extra by key, value and class name.
        if (data != null) {
            BLog.e("AddAddress", "data string - " + data.toString());
            Bundle b = data.getExtras();
            for (String key : b.keySet()) {
                Object obj = b.get(key);
                BLog.e("AddAddress", String.format("%s %s (%s)", key,
                        obj.toString(), obj.getClass().getName()));
            }
        }

        // 203 is the request code launchPlaceAutocomplete uses, so only autocomplete results go on
        // past here.
        if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                // A result can arrive after the fragment is detached; in that case nothing is
                // shown or moved.
                if (isAdded() && activity != null) {

                    Place place = Autocomplete.getPlaceFromIntent(data);
                    if (place != null) {

                        // The label changes at once while the geocode waits a second; the camera
                        // below moves right away to the picked place at zoom 16.
                        locationText.setText("Getting location...");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                reverseGeocode(place.getLatLng().latitude, place.getLatLng().longitude);
                            }
                        }, 1000);

                        if (googleMap != null)
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude), 16));
                    } else {
                        // A null place pops the activity's framework back stack rather than this
                        // fragment's child stack.
                        activity.getFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    @Override
    public void onCameraMove() {

        // Fires repeatedly while the map is dragged, each time scheduling its own geocode one
        // second later. The Runnable reads the field currentLatLng when it runs, not when it was
        // posted, so every pending run uses the newest value; the lookups counter then lets only
        // the last background result update the view.
        BLog.e("AddAdd", "onCameraMove - " + googleMap.getCameraPosition().target.latitude);
        LatLng location = googleMap.getCameraPosition().target;
        currentLatLng = location;
        if (currentLatLng != null) {

            locationText.setText("Getting location...");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    reverseGeocode(currentLatLng.latitude, currentLatLng.longitude);
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BLog.e("AddAddressFragmentV2", "onCreate");
        // Every later step in this class uses this reference, so onCreate must run first, which
        // the fragment lifecycle guarantees.
        activity = getActivity();

        preferences = new UenPreferences(activity);

        // Places must be initialised before launchPlaceAutocomplete builds its intent; the
        // application context keeps the client from holding the activity.
        Places.initialize(AppContextHolder.getContext(), activity.getString(R.string.google_places_api_key));

        Bundle args = getArguments();
        if (args != null) {
            // Absent keys leave addressModel null and isNewFlow false, which selects the add-new,
            // map-mode path.
            addressModel = (AddressModel) args.getSerializable(AppConstants.addressModelKey);
            isNewFlow = args.getBoolean("is_new_flow");
            if (isNewFlow) {
                localityList.add(new LocalityListModel("0", "Select"));
                localityList = (List<LocalityListModel>) args.getSerializable("locality_list");

            }
            // Covers locality mode started without a "locality_list" argument, and map mode, where
            // the list is never read from the arguments.
            if (localityList == null) localityList = new ArrayList<>();

            // Builds a fresh list with the placeholder first. For example, arguments [A, B] become
            // [Select, A, B], so spinner position 1 is A.
            List<LocalityListModel> localityListNew = new ArrayList<>();
            localityListNew.add(new LocalityListModel("0", "Select"));
            localityListNew.addAll(localityList);

            localityList = localityListNew;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        BLog.e("AddAddressFragmentV2", "onCreateView");
        rootView = inflater.inflate(R.layout.add_address_fragment_v2, container, false);

        // Only map mode asks for location permission and creates the map; in locality mode neither
        // the permission prompt nor the map is used.
        if (!isNewFlow) {
            checkLocationPermission();
            initMapView();
        }
        // bindViews must come before populateForm, which writes into the bound views and calls
        // performClick on the listeners bindViews attaches.
        bindViews();
        populateForm();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle to the MapView, which needs these calls; mapView is null in
        // locality mode.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Handles the first fix and later fixes differently. Only the first fix schedules a
        // geocode; later fixes just move the camera and overwrite currentLatLng. An edited
        // address's latitude and longitude strings must parse as doubles, or parseDouble throws
        // here.
        BLog.e("Add", "onLocationChanged - " + location.getLatitude());
        BLog.e("Add", "onLocationChanged currentLatLng - " + currentLatLng);
        if (location != null) {
            // On the first fix with an address being edited, the camera and the geocode use the
            // saved coordinates, not the device's. A successful geocode then overwrites
            // currentLatLng with the saved point, replacing the device fix stored on the next
            // line.
            if (currentLatLng == null) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (googleMap != null) {
                    if (addressModel != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(addressModel.getLatitude()), Double.parseDouble(addressModel.getLongitude())), 16));
                    } else {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));
                    }
                }

                locationText.setText("Getting location...");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (addressModel != null) {
                            reverseGeocode(Double.parseDouble(addressModel.getLatitude()), Double.parseDouble(addressModel.getLongitude()));
                        } else {
                            reverseGeocode(currentLatLng.latitude, currentLatLng.longitude);
                        }
                    }
                }, 1000);
            } else {
                // Each later fix moves the camera back to the saved address or the new fix, so the
                // map is re-centred even after the user has dragged it.
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (googleMap != null) {
                    if (addressModel != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(addressModel.getLatitude()), Double.parseDouble(addressModel.getLongitude())), 16));
                    } else {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));
                    }
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * The camera-move listener is attached before any permission request, so map dragging updates
     * the address whether or not permission has been granted yet.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is stored so onCameraMove, onActivityResult and the permission result can use it
        // later; it stays null until getMapAsync completes.
        this.googleMap = googleMap;
        this.googleMap.setOnCameraMoveListener(this);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Both coarse and fine permission must already be granted for the blue dot and the
        // three-second hint bubble to appear here.
        if (hasLocationPermission()) {
            this.googleMap.setMyLocationEnabled(true);
            showCurrentLocationBubble();
        } else {
            // The request goes out only when both permissions are denied; with exactly one
            // granted, nothing is requested and the my-location layer stays off.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 120 is the one onRequestPermissionsResult matches.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 120);
                return;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BLog.e("AddAddress", "onRequestPermissionsResult requestCode - " + requestCode);
        // Results come in request order, fine then coarse; an empty array means the request was
        // cancelled, and nothing changes.
        if (requestCode == 120) {
            if (grantResults == null || grantResults.length <= 0)
                return;
            // Both permissions must be granted to turn on the my-location layer; the catch ends
            // the method quietly on any exception in this block.
            try {
                boolean fineGranted, coarseGranted;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    fineGranted = true;
                } else {
                    fineGranted = false;
                }
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    coarseGranted = true;
                } else {
                    coarseGranted = false;
                }
                BLog.e("AddAddress", "locationAccepted1 - " + fineGranted);
                BLog.e("AddAddress", "locationAccepted2 - " + coarseGranted);
                if (fineGranted && coarseGranted) {
                    if (googleMap != null) {
                        // Returns only if both permissions are still denied at this moment;
                        // otherwise the layer is enabled and the hint bubble shown.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        googleMap.setMyLocationEnabled(true);
                        showCurrentLocationBubble();
                    }
                } else {
                    // On Android 6 and up, the dialog appears only when the system says a
                    // rationale for fine location should be shown. OK repeats the same request
                    // with code 120, and Cancel leaves things as they are.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            AppUtil.showMessageOKCancel(activity, "You need to allow access to location the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 120);
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the MapView, which is null in locality mode.
        if (mapView != null) {
            mapView.onResume();
        }
    }


    /**
     * Asks for coarse and fine location through Dexter. On denial, it shows a toast and asks
     * again, so it keeps asking until both are granted or one is permanently denied.
     */
    private void checkLocationPermission() {
        BLog.e("Dexter", "checkLocationPermission");
        // Uses Dexter, separate from the onMapReady request; a full grant calls the inherited
        // getLocation, which later delivers fixes to onLocationChanged.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            getLocation();
                        } else {
                            AppUtil.showLongToast(activity, "Location is required to get your current location");
                            if (!report.isAnyPermissionPermanentlyDenied()) {
                                checkLocationPermission();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Lets the system dialog continue without a custom rationale screen.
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

    /**
     * Returns true only when both coarse and fine location are granted; one alone counts as not
     * granted.
     */
    private boolean hasLocationPermission() {
        int coarseResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        BLog.e("AddAddress", "checkPermission result - " + coarseResult);
        BLog.e("AddAddress", "checkPermission result1 - " + fineResult);
        return coarseResult == PackageManager.PERMISSION_GRANTED &&
                fineResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * In locality mode, shows the spinner and hides the free-text locality, the map and the
     * select-location row. Map mode does the reverse.
     */
    private void setupLocalitySpinner() {
        if (isNewFlow) {
            localityLayout.setVisibility(View.VISIBLE);

            localityAdapter = new LocalitySpinnerAdapter(activity,
                    R.layout.spinner_text_guest, localityList, getActivity().getResources());

            localitySpinner.setAdapter(localityAdapter);
            // Spinner fires this for its initial selection too, so the form starts hidden until a
            // real locality is picked.
            localitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The placeholder also becomes selectedLocality, so the save check tests the
                    // spinner position as well as null.
                    LocalityListModel selectedLocality = (LocalityListModel) adapterView.getItemAtPosition(i);
                    if (selectedLocality != null) {
                        AddAddressFragment2.this.selectedLocality = selectedLocality;
                    }

                    if (i == 0) {
                        setAddressFormVisible(false);
                    } else {
                        setAddressFormVisible(true);
                    }

                    // Keeps the save button's look in step with whether a real locality is chosen.
                    updateSaveButtonBackground();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            localityInput.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            selectLocationLayout.setVisibility(View.GONE);

            // Preselects the edited address's locality by id; with no match, the spinner stays on
            // the placeholder and the form stays hidden.
            if (addressModel != null) {
                if (localityList != null && localityList.size() > 0) {
                    if (!TextUtils.isEmpty(addressModel.getLocalityId())) {
                        for (int i = 0; i < localityList.size(); i++) {
                            if (addressModel.getLocalityId().equals(localityList.get(i).getLocalityId())) {
                                localitySpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            localityLayout.setVisibility(View.GONE);
            localityInput.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
            selectLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grey while the placeholder is selected in locality mode; in every other case, the app
     * gradient.
     */
    private void updateSaveButtonBackground(){
        if (isNewFlow) {
            if (localitySpinner.getSelectedItemPosition() == 0) {
                AppUtil.setCustomBackgroundDrawable(activity, saveButton, R.drawable.rounded_unselected_grey);
            } else {
                AppUtil.setCustomBackgroundDrawable(activity, saveButton, R.drawable.app_color_gradient);
            }
        } else {
            AppUtil.setCustomBackgroundDrawable(activity, saveButton, R.drawable.app_color_gradient);
        }
    }

    /**
     * The arguments bundle is passed as the MapView's saved state; getMapAsync later calls
     * onMapReady on the main thread.
     */
    private void initMapView() {

        mapView = rootView.findViewById(R.id.map_view);
        mapView.onCreate(getArguments());
        mapView.getMapAsync(this);
    }

    /**
     * Each watcher clears its field's error once the text is non-empty. Errors are set only by the
     * save checks, and clearing a field again does not bring the error back.
     */
    private void addTextWatchers() {
        mobileEdt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    mobileInput.setError(null);
                }
            }
        });
        emailEdt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    emailInput.setError(null);
                }
            }
        });
        houseEdt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    houseInput.setError(null);
                }
            }
        });
        localityEdt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    localityInput.setError(null);
                }
            }
        });
        landmarkEdt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    landmarkInput.setError(null);
                }
            }
        });

        addressTypeEdt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    addressTypeInput.setError(null);
                }
            }
        });
    }

    /**
     * Looks up every view from rootView, then wires the watchers, the change-location link, the
     * save checks and the three address-type chips.
     */
    private void bindViews() {
        addressFormLayout = rootView.findViewById(R.id.address_form_ll);
        selectLocationLayout = rootView.findViewById(R.id.select_loc_ll);
        mapLayout = rootView.findViewById(R.id.map_rl);

        localityLayout = rootView.findViewById(R.id.locality_v2);
        localitySpinner = rootView.findViewById(R.id.locality_spinner);

        currentBubble = rootView.findViewById(R.id.current_bubble);

        emailInput = rootView.findViewById(R.id.email_input);
        mobileInput = rootView.findViewById(R.id.mobile_input);
        houseInput = rootView.findViewById(R.id.house_input);
        localityInput = rootView.findViewById(R.id.locality_input);
        landmarkInput = rootView.findViewById(R.id.landmark_input);

        landmarkEdt = rootView.findViewById(R.id.landmark_edt);
        houseEdt = rootView.findViewById(R.id.house_edt);
        emailEdt = rootView.findViewById(R.id.email_edt);
        mobileEdt = rootView.findViewById(R.id.mobile_edt);

        addressTypeInput = rootView.findViewById(R.id.address_type_input);
        addressTypeEdt = rootView.findViewById(R.id.address_type_edt);
        workButton = rootView.findViewById(R.id.work);
        homeButton = rootView.findViewById(R.id.home);
        otherButton = rootView.findViewById(R.id.other);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        EditText nameEdt = rootView.findViewById(R.id.edit_txt_name);
        localityEdt = rootView.findViewById(R.id.locality_edt);
        saveButton = rootView.findViewById(R.id.save_address_txt);
        changeLocationText = rootView.findViewById(R.id.change_loc);
        locationText = rootView.findViewById(R.id.loc_address);

        // Must follow the lookups above, since the watchers attach to the bound edit texts.
        addTextWatchers();

        changeLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPlaceAutocomplete();
            }
        });

        // Checks run in a fixed order and only the first failure is reported. For example, with
        // mobile and email both empty, only the mobile error and toast appear; the email error
        // shows on the next tap after mobile is filled.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewFlow && (selectedLocality == null || localitySpinner.getSelectedItemPosition() == 0)) {
                    AppUtil.showToast(activity, "Please select locality");
                } else if (mobileEdt.getText().toString().isEmpty()) {
                    mobileInput.setError("Please enter contact number");
                    AppUtil.showToast(activity, "Please enter contact details");
                } else if (emailEdt.getText().toString().isEmpty()) {
                    emailInput.setError("Please enter your email address");
                    AppUtil.showToast(activity, "Please enter your email address");
                } else if (houseEdt.getText().toString().isEmpty()) {
                    houseInput.setError("Please enter house / flat / block no.");
                    AppUtil.showToast(activity, "Please enter house / flat / block no.");
                } else if (!isNewFlow && localityEdt.getText().toString().isEmpty()) {
                    localityInput.setError("Please enter locality");
                    AppUtil.showToast(activity, "Please enter locality");
                } else if (landmarkEdt.getText().toString().isEmpty()) {
                    landmarkInput.setError("Please enter landmark");
                    AppUtil.showToast(activity, "Please enter landmark");
                } else if (addressTypeEdt.getText().toString().isEmpty()) {
                    addressTypeInput.setError("Please choose address type");
                    AppUtil.showToast(activity, "Please choose address type");
                } else {
                    submitAddress();
                }
            }
        });

        // The same 15 by 5 dp padding is set on all three chips here and again after each
        // background change in their click handlers.
        otherButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
        workButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
        homeButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));

        // Work and Home write a fixed type and hide the custom type input; Other, below, clears
        // the text and shows the input for a custom name.
        workButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressTypeInput.setVisibility(View.GONE);
                addressTypeEdt.setText("Work");
                workButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                homeButton.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                otherButton.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                AppUtil.setCustomBackgroundDrawable(activity, workButton, R.drawable.rounded_corner_app_color);
                AppUtil.setCustomBackgroundDrawable(activity, homeButton, R.drawable.rounded_rectangle_grey);
                AppUtil.setCustomBackgroundDrawable(activity, otherButton, R.drawable.rounded_rectangle_grey);

                otherButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                workButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                homeButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressTypeInput.setVisibility(View.GONE);
                addressTypeEdt.setText("Home");
                homeButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                workButton.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                otherButton.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                AppUtil.setCustomBackgroundDrawable(activity, homeButton, R.drawable.rounded_corner_app_color);
                AppUtil.setCustomBackgroundDrawable(activity, workButton, R.drawable.rounded_rectangle_grey);
                AppUtil.setCustomBackgroundDrawable(activity, otherButton, R.drawable.rounded_rectangle_grey);

                otherButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                workButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                homeButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressTypeInput.setVisibility(View.VISIBLE);
                addressTypeEdt.setText("");
                otherButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                workButton.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                homeButton.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                AppUtil.setCustomBackgroundDrawable(activity, otherButton, R.drawable.rounded_corner_app_color);
                AppUtil.setCustomBackgroundDrawable(activity, workButton, R.drawable.rounded_rectangle_grey);
                AppUtil.setCustomBackgroundDrawable(activity, homeButton, R.drawable.rounded_rectangle_grey);

                otherButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                workButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                homeButton.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
            }
        });
    }

    /**
     * Opens the full-screen autocomplete with request code 203; of the three fields requested,
     * onActivityResult uses only the place's coordinates.
     */
    private void launchPlaceAutocomplete() {
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .build(activity);
        startActivityForResult(intent, 203);
    }

    /**
     * Prefills the form from an edited address, or only the mobile number from the stored user for
     * a new one; both paths end by setting up the locality spinner.
     */
    private void populateForm() {
        if (addressModel != null) {
            houseEdt.setText(addressModel.getAddress1());
            landmarkEdt.setText(addressModel.getAddress2());
            // A blank locality, or "n/a" in any case, leaves the field empty, so the map-mode save
            // check asks for it.
            if (!TextUtils.isEmpty(addressModel.getLocality()) && !addressModel.getLocality().equalsIgnoreCase("n/a"))
                localityEdt.setText(addressModel.getLocality());
            else localityEdt.setText("");
            mobileEdt.setText(addressModel.getMobile());

            if (!TextUtils.isEmpty(addressModel.getEmail())) {
                emailEdt.setText(addressModel.getEmail());
            }
            saveButton.setText("UPDATE ADDRESS");
            if (!TextUtils.isEmpty(addressModel.getName())) {
                // Names are matched case-insensitively, so "HOME" selects the Home chip. Any other
                // name clicks Other, which clears the type text, and then writes the name back;
                // reversing these two steps would lose the name.
                if (addressModel.getName().toLowerCase().equals("home")) {
                    homeButton.performClick();
                } else if (addressModel.getName().toLowerCase().equals("work")) {
                    workButton.performClick();
                } else {
                    otherButton.performClick();
                    addressTypeEdt.setText(addressModel.getName());
                }
            }
            // Runs after the prefill so the spinner preselection and form visibility are applied
            // to the filled form.
            setupLocalitySpinner();
        } else {
            if (!TextUtils.isEmpty(preferences.getUserData().getPhone())) {
                mobileEdt.setText(preferences.getUserData().getPhone());
            }

            setupLocalitySpinner();
        }
    }

    /**
     * Shows the current-location hint for three seconds, then hides it.
     */
    private void showCurrentLocationBubble() {
        currentBubble.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                currentBubble.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public com.yayandroid.locationmanager.configuration.LocationConfiguration getLocationConfiguration() {
        // Supplies the base class's permission message and GPS prompt text.
        return com.yayandroid.locationmanager.configuration.Configurations.defaultConfiguration("This feature requires permission to access your current location", "Would you mind to turn GPS on?");
    }


    public void submitAddress() {
        // With no connection, nothing is sent and the loading view is not shown.
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }

        String localityId = "";

        // The locality parameter carries the selected locality's id in locality mode and the typed
        // locality text in map mode.
        if (isNewFlow && selectedLocality != null) {
            localityId = selectedLocality.getLocalityId();
        } else {
            localityId = localityEdt.getText().toString();
        }
        loadingLayout.setVisibility(View.VISIBLE);

        UenApiInterface apiInterface = UenApiClient.create();

        String customerId = preferences.getUserData().getId();
        String businessId = preferences.getCurrentBusiness().getId();
        String contactMappingId = preferences.getUserData().getContactMappingId();
        String address1 = houseEdt.getText().toString();
        String address2 = landmarkEdt.getText().toString();
        // city and postalCode come from the last successful geocode and may be null; state is
        // always sent empty.
        String locality = localityId;
        String city = this.city;
        String state = "";
        String pincode = postalCode;
        String mobile = mobileEdt.getText().toString();
        String emailId = emailEdt.getText().toString();
        String addresstype = addressTypeEdt.getText().toString();
        // A missing point is sent as "0" for both coordinates.
        String latitude = currentLatLng == null ? "0" : String.valueOf(currentLatLng.latitude);
        String longitude = currentLatLng == null ? "0" : String.valueOf(currentLatLng.longitude);
        // An empty id is sent for a new address, and the existing address's id when editing.
        String deliveryAddressId = addressModel == null ? "" : addressModel.getDeliveryAddressId();

        String sessionToken = preferences.getUserData().getToken();

        Call<BaseResponseModel> call = apiInterface.getAddAddressApi(customerId, businessId, contactMappingId, address1, address2,
                locality, city, state, pincode, mobile, emailId, addresstype, latitude, longitude, deliveryAddressId, sessionToken);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // The loader is hidden, a generic error toast shown, and the failed request's URL
                // reported through the debug API.
                loadingLayout.setVisibility(View.GONE);
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(), preferences.getCurrentBusiness().getId(),
                        call.request().url().toString(), "", null);
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    BaseResponseModel baseResponseModel = response.body();

                    if (baseResponseModel != null) {
                        // Status 1 means saved; status 0 shows the server message; any other
                        // status only hides the loader.
                        if (baseResponseModel.getStatus() == 1) {
                            if (!isAdded() || activity == null)
                                return;
                            AppUtil.showToast(activity, baseResponseModel.getMsg());
                            // The intent carries no extras; it only accompanies RESULT_OK to
                            // whoever receives it.
                            Intent intent = new Intent(activity, AddAddressFragment.class);
                            if (isAdded()) {
                                // With a target fragment, the result goes straight to its
                                // onActivityResult and this screen is popped via back; without
                                // one, the host activity gets the result and finishes.
                                final Fragment fragmentByTag = getTargetFragment();
                                if (fragmentByTag != null) {
                                    fragmentByTag.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                    activity.onBackPressed();
                                } else {
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                }
                            }
                        } else if (baseResponseModel.getStatus() == 0) {
                            AppUtil.showToast(activity, baseResponseModel.getMsg());

                        }
                    }
                } else {
                    // An empty body is handled like a network failure: a generic toast and a debug
                    // report.
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                    UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(), preferences.getCurrentBusiness().getId(),
                            call.request().url().toString(), "", null);
                }
            }
        });
    }

    /**
     * Shows or hides the whole address form; only the locality spinner calls this.
     */
    private void setAddressFormVisible(boolean flag) {
        if (flag) {
            addressFormLayout.setVisibility(View.VISIBLE);

        } else {
            addressFormLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call bumps lookups and runs two geocodes for the same point: one on a background task
     * and one right away on the calling thread. The counter check applies only to the background
     * result. The method always returns an empty string.
     */
    private String reverseGeocode(final double latitude, final double longitude) {
        final int lookup = ++lookups;
        AsyncTask<Void, Void, List<Address>> voidAddress = new AsyncTask<Void, Void, List<Address>>() {
            protected List<Address> doInBackground(Void... Void) {
                // Asks for at most one address; any exception yields null, which onPostExecute
                // ignores.
                geocoder = new Geocoder(activity, Locale.getDefault());
                List<Address> addressList = null;
                try {
                    addressList = geocoder.getFromLocation(
                            latitude, longitude, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return addressList;
            }

            // Runs on the main thread, so the view and the fields that submitAddress reads are
            // updated here. An empty or failed lookup, or one that a newer lookup has followed,
            // leaves them as they are.
            public void onPostExecute(List<Address> addressList) {
                // For example, three drags in a row give lookups 1, 2 and 3; tasks 1 and 2 finish,
                // see lookups equal to 3 and change nothing.
                if (lookup == lookups && addressList != null && !addressList.isEmpty()) {
                    addressLine = addressList.get(0).getAddressLine(0);
                    city = addressList.get(0).getLocality();
                    String state = addressList.get(0).getAdminArea();
                    String country = addressList.get(0).getCountryName();
                    postalCode = addressList.get(0).getPostalCode();
                    String knownName = addressList.get(0).getFeatureName();

                    BLog.e("Ad", "address - " + addressLine);
                    BLog.e("Ad", "city - " + city);
                    BLog.e("Ad", "state - " + state);
                    BLog.e("Ad", "country - " + country);
                    BLog.e("Ad", "postalCode - " + postalCode);
                    BLog.e("Ad", "knownName - " + knownName);
                    // Successful lookups overwrite currentLatLng with the geocoded point, so
                    // the submitted coordinates match the address shown.
                    currentLatLng = new LatLng(latitude, longitude);
                    // This local Address shadows the addressModel field; the field being edited is
                    // left untouched.
                    Address addressModel = addressList.get(0);
                    locationText.setText(addressModel.getAddressLine(0));
                }
            }
        };
        voidAddress.execute();

        // This lookup writes the same fields and currentLatLng at once, for the same point as the
        // background task, which writes them again when it finishes.
        geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                addressLine = addressList.get(0).getAddressLine(0);
                city = addressList.get(0).getLocality();
                String state = addressList.get(0).getAdminArea();
                String country = addressList.get(0).getCountryName();
                postalCode = addressList.get(0).getPostalCode();
                String knownName = addressList.get(0).getFeatureName();

                BLog.e("Ad", "address - " + addressLine);
                BLog.e("Ad", "city - " + city);
                BLog.e("Ad", "state - " + state);
                BLog.e("Ad", "country - " + country);
                BLog.e("Ad", "postalCode - " + postalCode);
                BLog.e("Ad", "knownName - " + knownName);
                currentLatLng = new LatLng(latitude, longitude);

                locationText.setText(addressLine);
            }
            // Returns the same empty string whether or not the lookup succeeded; callers ignore
            // it.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
