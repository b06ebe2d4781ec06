/*
 * Shows a live view of one active order: status rows, outlet and rider contact, a delivery OTP and
 * a map. onCreate reads the order from the "order_data" argument. onCreateView binds views (which
 * also starts the asynchronous map), fills the status and rider text, fetches tracking once, and
 * then schedules a fetch every ten seconds. onMapReady and each tracking response share googleMap,
 * the two markers and the two route polylines, and drawRoute replaces the previous lines each
 * time. The refresh loop runs on a Handler until onDestroy removes its runnable.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.DeliveryOtpResponseModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.tracking.RiderTrackingModel;
import com.cysara.model.response.tracking.RiderTrackingResponse;
import com.cysara.views.CustomMapView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveOrderDetailFragment extends BaseFragment implements OnMapReadyCallback {

    private TextView restaurantNameText;
    private LinearLayout restaurantInfoLayout;
    private LinearLayout riderInfoLayout;
    private CircleImageView restaurantImage;
    private TextView orderReceivedText;
    private TextView pickedPendingText;
    private TextView pickedActiveText;
    private TextView preparedPendingText;
    private TextView preparedActiveText;
    private TextView receivedNowText;
    private TextView preparedNowText;
    private TextView pickedNowText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView viewOrderText;
    private TextView riderNameText;
    private TextView generateOtpText;
    private TextView otpValueText;
    private LinearLayout otpLayout;
    private ProgressBar progressBar;
    private ImageView cancelButton;
    /**
     * Replaced by the Handler created in scheduleTrackingRefresh; onDestroy removes
     * refreshRunnable from whichever Handler this field holds at that point, which is the one the
     * runnable reposts itself on.
     */
    private Handler handler;
    private Runnable refreshRunnable;
    private Activity activity;


    private CustomMapView mapView;
    private View rootView;
    private GoogleMap googleMap;
    /**
     * Tagged 1. It is placed at the order's own coordinates in onMapReady when the order has them,
     * otherwise created on the first tracking response, then moved to each response's delivery
     * point.
     */
    private Marker riderMarker;
    /**
     * Tagged 0 and drawn with the food marker icon at the business location, but each tracking
     * response moves it to the rider's position, falling back to the business location when the
     * rider has none.
     */
    private Marker restaurantMarker;
    private UenPreferences preferences;
    /**
     * Current dashed arc and straight translucent line; drawRoute removes both before adding new
     * ones, so at most one pair is on the map.
     */
    private Polyline dashedPolyline;
    private Polyline solidPolyline;
    /**
     * Stays null when the fragment has no arguments; the status, rider and route code then skips
     * its order-specific work, and the API calls send an empty order id.
     */
    private OrderDetailsModel orderDetails = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new UenPreferences(getActivity());
        activity = getActivity();
        handler = new Handler();
        Bundle args = getArguments();
        if (args != null) {
            orderDetails = (OrderDetailsModel) args.getSerializable("order_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.active_orders_detail_fragment, container, false);

        // bindViews must run first, because the two update calls below and the tracking callbacks
        // write into the view fields it assigns; it also calls initMap.
        bindViews();

        updateOrderStatusViews();
        updateRiderInfo();

        // Immediate fetch with isFirst true, the only call that sets the OTP views and otpLayout;
        // scheduled refreshes pass false.
        loadRiderTracking(true);

        // The first scheduled fetch comes ten seconds after this, since the call above already
        // covers the first load.
        scheduleTrackingRefresh();

        return rootView;
    }

    //region Map Methods

    @Override public void onDestroy()
    {
        super.onDestroy();
        // MapView needs the host's lifecycle events forwarded; this call and the mapView calls in
        // onLowMemory, onPause, onResume and onSaveInstanceState pass them on.
        mapView.onDestroy();
        // Without this, the runnable keeps reposting itself and calling the tracking API after the
        // fragment is gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // getRestaurantLatLng never returns null (it falls back to 0,0), so the outlet marker is
        // always added here.
        LatLng restaurantLatLng = getRestaurantLatLng();

        if (restaurantLatLng != null) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.food_marker_ic);
            restaurantMarker = this.googleMap.addMarker(new MarkerOptions().icon(icon).position(restaurantLatLng));
            restaurantMarker.setTag(0);
        }

        // When the order has no usable coordinates, there is no rider marker, no route and no
        // camera move until a tracking response arrives.
        LatLng orderLatLng = getOrderLatLng();

        if (orderLatLng != null) {
            riderMarker = this.googleMap.addMarker(new MarkerOptions().position(orderLatLng));
            riderMarker.setTag(1);
        }


        if (orderLatLng != null) {
            // Curvature 0.5 bends the dashed arc by a quarter of the distance; the camera then
            // centres on the delivery point at zoom 14.
            drawRoute(orderLatLng, getRestaurantLatLng(), 0.5);

            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(orderLatLng, 14));
        }
    }


    @Override public void onPause()
    {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }


    @Override public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }



    /**
     * Fetches tracking for the current order, moves both markers, redraws the route and fits the
     * camera to the markers; when isFirst is true it also sets the OTP views from the same
     * response.
     */
    private void loadRiderTracking(boolean isFirst) {

        BLog.e("AC", "getRiderTrackApi");

        // With no connection the method returns without fetching; during refresh this only skips
        // one tick, because the runnable reposts itself regardless.
        if (!AppUtil.check_internet(activity, true, false)){
            return;
        }

        UenApiInterface apiInterface = UenApiClient.create();
        String rId = preferences.getUserData().getContactMappingId();
        String bId = preferences.getCurrentBusiness().getId();
        String token = preferences.getUserData().getToken();

        apiInterface.getRiderOrderTracking(rId, bId, token, orderDetails != null ? orderDetails.getOrderId() : "").enqueue(new Callback<RiderTrackingResponse>() {
            @Override
            public void onResponse(Call<RiderTrackingResponse> call, Response<RiderTrackingResponse> response) {
                // Only the first details entry is used, and only when it has both delivery
                // coordinates; otherwise the whole response is ignored, including the OTP on the
                // first call.
                if (response != null && response.body() != null && response.body().getDeatils() != null &&
                     response.body().getDeatils().size() > 0 && !TextUtils.isEmpty(response.body().getDeatils().get(0).getDeliveryLat()) &&
                    !TextUtils.isEmpty(response.body().getDeatils().get(0).getDeliveryLong())) {

                    /* on the first call, show the delivery otp and set the otp layout visibility */
                    if (isFirst) {

                        // A non-empty OTP is shown in place of the generate text; an empty one
                        // leaves that text visible so fetchDeliveryOtp can be triggered.
                        if (!TextUtils.isEmpty(response.body().getDeatils().get(0).getOtp())) {
                            otpValueText.setText(response.body().getDeatils().get(0).getOtp());
                            otpValueText.setVisibility(View.VISIBLE);
                            generateOtpText.setVisibility(View.GONE);
                        } else {
                            otpValueText.setVisibility(View.GONE);
                            generateOtpText.setVisibility(View.VISIBLE);
                        }

                        // Rider flow "2" hides the otp layout.
                        if (!TextUtils.isEmpty(response.body().getDeatils().get(0).getRiderFlow())) {
                            if (response.body().getDeatils().get(0).getRiderFlow().equals("2")) {
                                otpLayout.setVisibility(View.GONE);
                            } else {
                                otpLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    try {
                        LatLng riderLatLng = null;
                        LatLng deliveryLatLng = null;

                        // Missing rider coordinates fall back to the business location, so the
                        // route then runs from the outlet.
                        if (!TextUtils.isEmpty(response.body().getDeatils().get(0).getRiderLat()) && !TextUtils.isEmpty(response.body().getDeatils().get(0).getRiderLong())) {
                            // A non-numeric coordinate makes parseDouble throw, and the catch
                            // below then skips the whole map update for this response.
                            riderLatLng = new LatLng(Double.parseDouble(response.body().getDeatils().get(0).getRiderLat()),Double.parseDouble(response.body().getDeatils().get(0).getRiderLong()));
                        } else {
                            riderLatLng = getRestaurantLatLng();
                        }

                        // The check on entry already required both delivery fields, so in this
                        // callback the delivery point always comes from the response.
                        if (!TextUtils.isEmpty(response.body().getDeatils().get(0).getDeliveryLat()) && !TextUtils.isEmpty(response.body().getDeatils().get(0).getDeliveryLong())) {
                            deliveryLatLng = new LatLng(Double.parseDouble(response.body().getDeatils().get(0).getDeliveryLat()),Double.parseDouble(response.body().getDeatils().get(0).getDeliveryLong()));
                        } else {
                            deliveryLatLng = getOrderLatLng();
                        }


                        // The food-icon marker follows the rider here, not the outlet.
                        restaurantMarker.setPosition(riderLatLng);

                        // Created here when onMapReady found no order coordinates.
                        if (riderMarker == null) {
                            riderMarker = googleMap.addMarker(new MarkerOptions().position(deliveryLatLng));
                            riderMarker.setTag(1);
                        } else {
                            riderMarker.setPosition(deliveryLatLng);
                        }

                        // The route runs from the delivery point to the rider position, or to the
                        // outlet when the rider has no coordinates.
                        drawRoute(deliveryLatLng, riderLatLng, 0.5);


                        // The bounds cover both markers, so the camera animates to show the rider
                        // and the delivery point together.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(restaurantMarker.getPosition());
                        builder.include(riderMarker.getPosition());
                        LatLngBounds bounds = builder.build();

                        int padding = 200; // offset from edges of the map in pixels
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                        googleMap.animateCamera(cu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RiderTrackingResponse> call, Throwable t) {
                // Failures are only printed; the next refresh tick acts as the retry.
                t.printStackTrace();

            }
        });

    }

    /**
     * Posts a runnable that fetches with isFirst false and reposts itself every 10000 ms, first
     * firing ten seconds after scheduling. It must run once per view: a second call replaces
     * handler and refreshRunnable, and onDestroy removes only the runnable held at that time.
     */
    private void scheduleTrackingRefresh() {

        handler = new Handler();
        refreshRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                loadRiderTracking(false);
                // The fetch is only enqueued, so reposting here keeps a fixed ten-second period
                // whatever time the response takes.
                handler.postDelayed(this, 10000);
            }
        };

        handler.postDelayed(refreshRunnable, 10000);

    }

    /**
     * Delivery point from the order itself; null when there is no order or either coordinate
     * string is empty.
     */
    private LatLng getOrderLatLng() {
        if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getLatitude()) && !TextUtils.isEmpty(orderDetails.getLongitude())) {
            return new LatLng(Double.parseDouble(orderDetails.getLatitude()), Double.parseDouble(orderDetails.getLongitude()));
        }
        return null;
    }


    /**
     * Runs when the generate text is tapped; the progress bar stays visible until the call returns
     * or fails.
     */
    private void fetchDeliveryOtp() {
        BLog.e("AC", "getDeliveryOtp");

        if (!AppUtil.check_internet(activity, true, false)){
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        UenApiInterface apiInterface = UenApiClient.create();
        String bId = preferences.getCurrentBusiness().getId();
        String cId = preferences.getUserData().getContactMappingId();
        String token = preferences.getUserData().getToken();
        apiInterface.getDeliveryOTPApi(bId, cId, token, orderDetails != null ? orderDetails.getOrderId() : "").enqueue(new Callback<DeliveryOtpResponseModel>() {
            @Override
            public void onResponse(Call<DeliveryOtpResponseModel> call, Response<DeliveryOtpResponseModel> response) {
                progressBar.setVisibility(View.GONE);
                // A null body hides only the progress bar and leaves the OTP views as they were;
                // an empty OTP keeps the generate text visible for another try.
                if (response != null && response.body() != null) {
                    if (!TextUtils.isEmpty(response.body().getOtp())) {
                        otpValueText.setText(response.body().getOtp());
                        otpValueText.setVisibility(View.VISIBLE);
                        generateOtpText.setVisibility(View.GONE);
                    } else {
                        otpValueText.setVisibility(View.GONE);
                        generateOtpText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DeliveryOtpResponseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Never null: when either business coordinate is empty it returns (0.0, 0.0), which the map
     * code then uses as a real position.
     */
    private LatLng getRestaurantLatLng() {
        if (!TextUtils.isEmpty(preferences.getCurrentBusiness().getLatitude()) && !TextUtils.isEmpty(preferences.getCurrentBusiness().getLongitude())) {
            return new LatLng(Double.parseDouble(preferences.getCurrentBusiness().getLatitude()), Double.parseDouble(preferences.getCurrentBusiness().getLongitude()));
        }
        return new LatLng(0.0, 0.0);
    }

    /**
     * Statuses "0" and "1" set the same visibility and differ only in the received text. Status
     * "2" marks prepared and picked up as done and puts the current-step marker on picked. Status
     * "3" and any other value leave the views as inflated.
     */
    private void updateOrderStatusViews() {
        if (orderDetails != null) {
            titleText.setText("ORDER #" + orderDetails.getOrderId());
            // For example, a total quantity of 3 shows "3 items".
            subtitleText.setText(orderDetails.getTotalQty() + " items");

            if (orderDetails.getDeliveryStatus().equals("0")) {
                orderReceivedText.setText("Waiting for Outlet to accept order");
                orderReceivedText.setVisibility(View.VISIBLE);
                pickedActiveText.setVisibility(View.GONE);
                preparedActiveText.setVisibility(View.GONE);

                receivedNowText.setVisibility(View.VISIBLE);
                preparedNowText.setVisibility(View.GONE);
                pickedNowText.setVisibility(View.GONE);

                preparedPendingText.setVisibility(View.VISIBLE);
                pickedPendingText.setVisibility(View.VISIBLE);
            } else if (orderDetails.getDeliveryStatus().equals("1")) {
                orderReceivedText.setText("Order Received");
                orderReceivedText.setVisibility(View.VISIBLE);
                pickedActiveText.setVisibility(View.GONE);
                preparedActiveText.setVisibility(View.GONE);

                receivedNowText.setVisibility(View.VISIBLE);
                preparedNowText.setVisibility(View.GONE);
                pickedNowText.setVisibility(View.GONE);

                preparedPendingText.setVisibility(View.VISIBLE);
                pickedPendingText.setVisibility(View.VISIBLE);

            } else if (orderDetails.getDeliveryStatus().equals("2")) {
                preparedActiveText.setText("Order Prepared");
                pickedActiveText.setText("Order Picked Up");
                orderReceivedText.setVisibility(View.VISIBLE);
                pickedActiveText.setVisibility(View.VISIBLE);
                preparedActiveText.setVisibility(View.VISIBLE);

                receivedNowText.setVisibility(View.GONE);
                preparedNowText.setVisibility(View.GONE);
                pickedNowText.setVisibility(View.VISIBLE);

                preparedPendingText.setVisibility(View.GONE);
                pickedPendingText.setVisibility(View.GONE);
            } else if (orderDetails.getDeliveryStatus().equals("3")) {

            }
        }
    }

    /**
     * The fragment arguments, not a saved state, go to mapView.onCreate; getMapAsync later calls
     * onMapReady on this fragment.
     */
    private void initMap() {
        mapView.onCreate(getArguments());
        mapView.getMapAsync(this);
    }

    /**
     * Finds every view field, fills the outlet name and logo, sets rider layout visibility, wires
     * the click handlers, and finally starts the map; it reads rootView, so it must run after
     * inflation.
     */
    private void bindViews() {
        restaurantNameText = rootView.findViewById(R.id.rest_name_txt);
        restaurantInfoLayout = rootView.findViewById(R.id.rest_info_ll);
        restaurantImage = rootView.findViewById(R.id.rest_img);
        progressBar = rootView.findViewById(R.id.progressBar);

        generateOtpText = rootView.findViewById(R.id.generate_otp_txt);
        otpValueText = rootView.findViewById(R.id.otp_value_txt);
        otpLayout = rootView.findViewById(R.id.otp_ll);


        riderInfoLayout = rootView.findViewById(R.id.rider_info_ll);

        CircleImageView riderImg = rootView.findViewById(R.id.rider_img);
        riderNameText = rootView.findViewById(R.id.rider_name_txt);

        viewOrderText = rootView.findViewById(R.id.view_order);

        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitle);

        cancelButton = rootView.findViewById(R.id.cancel);

        orderReceivedText = rootView.findViewById(R.id.order_received);
        TextView orderInfoText = rootView.findViewById(R.id.order_info);
        pickedPendingText = rootView.findViewById(R.id.picked_pending);
        pickedActiveText = rootView.findViewById(R.id.picked_active);
        preparedPendingText = rootView.findViewById(R.id.prepared_pending);
        preparedActiveText = rootView.findViewById(R.id.prepared_active);

        receivedNowText = rootView.findViewById(R.id.received_now);
        preparedNowText = rootView.findViewById(R.id.prepared_now);
        pickedNowText = rootView.findViewById(R.id.picked_now);

        mapView = rootView.findViewById(R.id.map_view);


        restaurantNameText.setText(preferences.getCurrentBusiness().getName());


        // For example, a logo value of a.png loads imageBaseUrl + "logos/a.png"; an empty value
        // falls back to the bundled app logo.
        if (!TextUtils.isEmpty(preferences.getCurrentBusiness().getLogo())) {
            Picasso.get().load(AppConstants.imageBaseUrl + "logos/" + preferences.getCurrentBusiness().getLogo()).into(restaurantImage);
        } else {
            Picasso.get().load(R.drawable.app_logo).into(restaurantImage);
        }

        // Hidden without a rider number, which keeps its click handler from being reached when
        // orderDetails is null.
        if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getRiderNo())) {
            riderInfoLayout.setVisibility(View.VISIBLE);
        } else {
            riderInfoLayout.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        viewOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Without an order, the detail screen gets an empty bundle with neither orderId
                // nor isReadOnly.
                if (orderDetails != null) {
                    bundle.putString("orderId", orderDetails.getOrderId());
                    bundle.putBoolean("isReadOnly", true);
                }
                NavigateUtil.navigateToOrderDetail(activity, bundle);
            }
        });

        riderInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String riderNum = "";
                if (!TextUtils.isEmpty(orderDetails.getRiderNo())) {
                    riderNum = orderDetails.getRiderNo();
                }

                if (!TextUtils.isEmpty(riderNum)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call, so no call permission is needed; a failure to start it is only
                        // printed.
                        Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                        phone_intent.setData(Uri.parse("tel:" + riderNum));
                        activity.startActivity(phone_intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtil.showToast(activity, "Rider not reachable.");
                }

            }
        });

        restaurantInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String outletNum = preferences.getCurrentBusiness().getContactNumber();
                // The outlet number comes from the current business, not the order; an empty
                // number shows a toast instead of dialing.
                if (!TextUtils.isEmpty(outletNum)) {
                    try {
                        Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                        phone_intent.setData(Uri.parse("tel:" + outletNum));
                        activity.startActivity(phone_intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtil.showToast(activity, "Outlet not reachable.");
                }

            }
        });

        generateOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchDeliveryOtp();
            }
        });

        initMap();


    }

    /**
     * Sets the rider label only when a rider number exists; for example, a rider name R gives
     * "Call R ( Rider ) ". Without a number, the label keeps its layout text.
     */
    private void updateRiderInfo() {
        if (orderDetails != null) {
            if (!TextUtils.isEmpty(orderDetails.getRiderNo())) {
                if (!TextUtils.isEmpty(orderDetails.getRiderName())) {
                    riderNameText.setText("Call " + orderDetails.getRiderName() + " ( Rider ) ");
                } else {
                    riderNameText.setText("Call Rider");
                }
            }

            if (!TextUtils.isEmpty(orderDetails.getRiderNo())) {

            }
        }
    }


    /**
     * Draws two lines between the points: a dashed black arc of 100 points that bends by curvature
     * times half the distance, and a straight translucent line. Both are geodesic and replace the
     * previous pair, and googleMap must already be set.
     */
    private void drawRoute(LatLng deliveryLatlng, LatLng outletLatlng, double curvature)
    {

        // Removing the old lines first keeps a single route on screen across the repeated tracking
        // calls.
        if (dashedPolyline != null)
        {
            dashedPolyline.remove();
        }

        if (solidPolyline != null)
        {
            solidPolyline.remove();
        }

        double distance = SphericalUtil.computeDistanceBetween(deliveryLatlng, outletLatlng);
        double heading = SphericalUtil.computeHeading(deliveryLatlng, outletLatlng);

        LatLng midpoint = SphericalUtil.computeOffset(deliveryLatlng, distance * 0.5, heading);

        // centre and radius of the arc through both points
        double curvatureSquared = curvature * curvature;
        double doubleCurvature = 2.0 * curvature;
        // With curvature 0.5, radius = (0.25+1)·d/2 / 1 = 0.625d, and the centre sits (1−0.25)·d/2 / 1
        // = 0.375d from the midpoint at a right angle. The value 0.625 is the square root of
        // 0.375² + 0.5², so the arc passes through both ends.
        double radius = (curvatureSquared + 1.0) * distance * 0.5 / doubleCurvature;
        // Adding 90 to the heading puts the centre to the right of the delivery-to-outlet
        // direction, so the short arc between the ends bulges to the left; for curvature 0.5 the
        // bulge is 0.625d − 0.375d = 0.25d.
        LatLng arcCentre = SphericalUtil.computeOffset(midpoint, (1.0 - curvatureSquared) * distance * 0.5 / doubleCurvature, heading + 90.0);
        PolylineOptions polyOptions = new PolylineOptions();

        List<PatternItem> pattern = Arrays.asList(new Dash(30), new Gap(20));

        // Number of arc points; the loop places them at headings from startHeading through
        // startHeading + 99 × headingStep.
        double step = 100;
        double startHeading = SphericalUtil.computeHeading(arcCentre, deliveryLatlng);

        double endHeading = SphericalUtil.computeHeading(arcCentre, outletLatlng);

        // Java's % keeps the sign, hence the +540 before the second %. For example, start 170° and
        // end −170° give −340 % 360 = −340, +540 = 200, % 360 = 200, −180 = 20, so each of the 100
        // steps adds 0.2°.
        double headingStep = ((((endHeading - startHeading) % 360.0) + 540.0) % 360.0 - 180.0) / step;

        BLog.e("Track", "step - " + headingStep);
        BLog.e("Track", "h1 - " + startHeading);
        BLog.e("Track", "h2 - " + endHeading);

        // The difference between the headings is wrapped into [-180°, 180°), so the arc takes the short way round.
        for (int i = 0; i < step; i++)
        {
            LatLng arcPoint = SphericalUtil.computeOffset(arcCentre, radius, i * headingStep + startHeading);
            polyOptions.add(arcPoint);
        }

        // Dashes of 30 and gaps of 20 pixels, at width 10.
        dashedPolyline = googleMap.addPolyline(polyOptions
                .width(10)
                .color(Color.BLACK)
                .pattern(pattern)
                .geodesic(true));


        // Kept in solidPolyline so the next drawRoute call removes it along with the arc.
        PolylineOptions secondPolyOptions = new PolylineOptions()
                .add(deliveryLatlng)
                .add(outletLatlng)
                .width(10)
                .color(ContextCompat.getColor(activity, R.color.black_translucent_xlight))
                .geodesic(true);

        solidPolyline = googleMap.addPolyline(secondPolyOptions);


    }

}
