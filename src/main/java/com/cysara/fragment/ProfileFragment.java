/*
 * Shows the current store's details, refreshes the user's profile from the API, and links to
 * profile editing, addresses, orders, logout, maps, social pages, rating and dialing the store.
 * onCreateView binds views in two passes, bindProfileViews and then bindStoreInfo, before starting
 * loadProfile. The pending request is kept in profileCall so that onDestroyView can cancel it. A
 * successful response is shown on screen and then replaces the stored user data, with the stored
 * phone number carried over. Most store fields are read again from
 * preferences.getCurrentBusiness() at each use rather than kept in fields.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferenceUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiUtil;
import com.cysara.model.LocationModel;
import com.cysara.model.UserModel;
import com.cysara.model.response.ProfileResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment {
    private Activity activity;
    private UenPreferences preferences;
    private View rootView;
    private TextView phoneText;
    private TextView nameText;
    private TextView addressText;
    private LinearLayout infoLayout;
    private TextView logoutText;
    private TextView versionText;
    private LinearLayout addressLayout;
    private LinearLayout ordersLayout;
    private TextView businessNameText;
    private TextView businessAddressText;
    private GifView gifProgressBar;
    private LinearLayout gifLayout;
    /**
     * Holds the in-flight profile request so onDestroyView can cancel it; each call to loadProfile
     * replaces it.
     */
    private Call<ProfileResponse> profileCall;

    private LinearLayout facebookCard;
    private LinearLayout instagramCard;
    private LinearLayout rateUsCard;
    private CardView locateUsCard;
    private CardView callStoreCard;
    private LinearLayout timeInLayout;
    private TextView storeNameText;
    private TextView directionsText;
    private TextView distanceInText;
    private TextView timeInText;
    private LinearLayout distanceInLayout;

    private CircleImageView logoImage;

    public ProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once and used for preferences, navigation, toasts and the package name in the
        // rate-us link.
        activity = getActivity();
        preferences = new UenPreferences(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_profile, container, false);
        bindProfileViews();
        bindStoreInfo();
        // loadProfile runs after both bind passes because its callbacks touch gifLayout, phoneText
        // and nameText.
        loadProfile();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view is destroyed stops a late response from reaching onResponse
        // for a torn-down layout.
        if (profileCall != null) profileCall.cancel();
        super.onDestroyView();
    }

    private void bindProfileViews() {
        businessNameText = rootView.findViewById(R.id.busi_txt);
        businessAddressText = rootView.findViewById(R.id.busi_add_txt);

        versionText = rootView.findViewById(R.id.version_txt);
        logoutText = rootView.findViewById(R.id.logout_txt);
        ordersLayout = rootView.findViewById(R.id.orders_ll);
        gifProgressBar = rootView.findViewById(R.id.gif_progressbar);
        gifLayout = rootView.findViewById(R.id.gif_ll);
        // The gif is set here so the loading overlay is ready before loadProfile first shows it.
        gifProgressBar.setImageResource(R.drawable.giphy_pz);
        phoneText = rootView.findViewById(R.id.phn_txt);
        nameText = rootView.findViewById(R.id.name_txt);

        addressText = rootView.findViewById(R.id.address_txt);
        infoLayout = rootView.findViewById(R.id.info_ll);
        addressLayout = rootView.findViewById(R.id.address_ll);

        infoLayout.setOnClickListener(v -> NavigateUtil.navigateToUpdateProfile(activity));
        addressLayout.setOnClickListener(v -> NavigateUtil.navigateToAddressListWithResultFromProfile(activity, false));
        ordersLayout.setOnClickListener(v -> {
            NavigateUtil.navigateToMyOrders(activity);
        });
        // Logout clears all stored preferences first and then opens the login screen, so nothing
        // from the old session is left for the next screen to read.
        logoutText.setOnClickListener(v -> {
            preferences.clearPreferences();
            NavigateUtil.navigateToLogin(activity, true);
        });
        versionText.setText("v 1.0.1");
        // The header is filled only when a current business is stored; otherwise both texts keep
        // their layout defaults.
        LocationModel locationModel = preferences.getCurrentBusiness();
        if (locationModel != null) {
            businessNameText.setText(preferences.getCurrentBusiness().getName());
            // Locality and city are each passed through AppUtil.capitalizeFirstLetter and joined
            // with ", ".
            businessAddressText.setText(AppUtil.capitalizeFirstLetter(locationModel.getLocality())
                    + ", " + AppUtil.capitalizeFirstLetter(locationModel.getCity()));
        }
    }

    public void loadProfile() {
        if (!AppUtil.check_internet(activity, true, false)) return;

        // The gif overlay is shown here and hidden in both callbacks.
        gifLayout.setVisibility(View.VISIBLE);

        // The user id, contact mapping id and token come from the stored user data; the first
        // argument is passed as is.
        profileCall = UenApiClient.create().getUserProfileApi("6118", preferences.getUserData().getId(), preferences.getUserData().getContactMappingId(), preferences.getUserData().getToken());
        profileCall.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProfileResponse> call, @NonNull Response<ProfileResponse> response) {
                gifLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {
                    ProfileResponse profileResponse = response.body();
                    if (profileResponse != null) {
                        if (profileResponse.getStatus() == 1) {

                            // The response is turned into a UserModel, which is shown first and
                            // then stored.
                            UserModel userModel = UenPreferenceUtil.getUserModelFromLoginResponse(profileResponse);
                            showUserProfile(userModel);

                            // keep the stored phone number across the user data refresh
                            String phone = preferences.getPhoneNumber();
                            preferences.setUserData(userModel);

                            preferences.setPhoneNumber(phone);


                        } else if (profileResponse.getStatus() == 0) {
                            // Status 0 shows the server's message; any other status only hides the
                            // overlay.
                            AppUtil.showToast(activity, profileResponse.getMsg());
                        }
                    }
                } else {
                    // A null body is reported only while attached. It shows a toast and passes the
                    // request URL, the user id and the business id to initiateDebugApi.
                    if (isAdded()) {
                        AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                        UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(), preferences.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable e) {
                // Unlike onResponse, this guard comes before hiding the overlay, so a detached
                // fragment skips every step.
                if (!isAdded() || activity == null) return;
                gifLayout.setVisibility(View.GONE);
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(), preferences.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
            }
        });
    }

    private void showUserProfile(UserModel userModel) {
        // The number comes from preferences, not from userModel, with a fixed "+91-" prefix; for
        // example, a stored "12345" is shown as "+91-12345".
        phoneText.setText("+91-" + preferences.getPhoneNumber());

        if (userModel != null) {
            // A null or empty display name hides the name line; a null userModel leaves it
            // unchanged.
            if (userModel.getDisplayName() != null && !userModel.getDisplayName().isEmpty()) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(userModel.getDisplayName());
            } else {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    private void bindStoreInfo() {
        timeInText = rootView.findViewById(R.id.time_in_txt);
        timeInLayout = rootView.findViewById(R.id.time_in_ll);
        storeNameText = rootView.findViewById(R.id.business_name_txt);
        callStoreCard = rootView.findViewById(R.id.call_store_card);

        locateUsCard = rootView.findViewById(R.id.locate_us_card);
        facebookCard = rootView.findViewById(R.id.fb_card);
        instagramCard = rootView.findViewById(R.id.insta_card);
        rateUsCard = rootView.findViewById(R.id.rate_us_card);

        directionsText = rootView.findViewById(R.id.directions_txt);
        distanceInText = rootView.findViewById(R.id.distance_in_txt);

        LinearLayout bottomLayout = rootView.findViewById(R.id.btm_ll);
        LinearLayout fixedLayout = rootView.findViewById(R.id.distance_ll);
        LinearLayout flexibleLayout = rootView.findViewById(R.id.time_ll);

        TextView distanceTxt = rootView.findViewById(R.id.distance_txt);
        logoImage = rootView.findViewById(R.id.logo_img);
        distanceInLayout = rootView.findViewById(R.id.distance_in_ll);

        // address_txt is looked up again here and filled with the store's address and city rather
        // than the user's.
        addressText = rootView.findViewById(R.id.address_txt);
        addressText.setText(AppUtil.capitalizeFirstLetter(preferences.getCurrentBusiness().getAddress())
                + ", " + AppUtil.capitalizeFirstLetter(preferences.getCurrentBusiness().getCity()));

        // An empty value, or "na" or "n/a" in any case, hides the distance row; any other value is
        // shown as given.
        if (!TextUtils.isEmpty(preferences.getCurrentBusiness().getDistance_text())) {
            if (preferences.getCurrentBusiness().getDistance_text().equalsIgnoreCase("na") || preferences.getCurrentBusiness().getDistance_text().equalsIgnoreCase("n/a")) {
                distanceInLayout.setVisibility(View.GONE);
            } else {
                distanceInText.setText(preferences.getCurrentBusiness().getDistance_text());
                distanceInLayout.setVisibility(View.VISIBLE);
            }
        } else {
            distanceInLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(preferences.getCurrentBusiness().getDelivery_time())) {
            // The delivery time is appended to a fixed sentence, and the row is hidden when the
            // value is empty.
            String deliveryTime = "Approx Delivery Time is " + preferences.getCurrentBusiness().getDelivery_time();
            timeInText.setText(deliveryTime);
            timeInLayout.setVisibility(View.VISIBLE);
        } else {
            timeInLayout.setVisibility(View.GONE);
        }

        if (preferences.getCurrentBusiness().getLogo() != null && !preferences.getCurrentBusiness().getLogo().isEmpty()) {
            // The logo URL is AppConstants.imageBaseUrl, then "logos/", then the stored file name;
            // with no name, no image is loaded and the layout's default stays.
            String logoPath = AppConstants.imageBaseUrl + "logos/" + preferences.getCurrentBusiness().getLogo();
            Picasso.get().load(logoPath).into(logoImage);
        }

        // The call card starts hidden, but its click handler is still attached and dials the store
        // if the card is shown.
        callStoreCard.setVisibility(View.GONE);
        callStoreCard.setOnClickListener(v -> dialStore());
        locateUsCard.setOnClickListener(v -> {
            try {
                // The map link uses the store's latitude and longitude as the destination; any
                // exception, such as no app to handle it, is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + preferences.getCurrentBusiness().getLatitude() + "," + preferences.getCurrentBusiness().getLongitude()));
                startActivity(intent);
            } catch (Exception e) {
            }
        });

        // Both social cards open a fixed page with ACTION_VIEW and ignore any failure.
        facebookCard.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.page"));
                startActivity(intent);
            } catch (Exception e) {
            }
        });

        instagramCard.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.page/"));
                startActivity(intent);
            } catch (Exception e) {
            }
        });

        rateUsCard.setOnClickListener(v -> {
            final String appPackageName = activity.getPackageName();
            try {
                // The store's market: scheme is tried first; if no activity handles it, the web
                // store page for the same package id is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        directionsText.setOnClickListener(v -> {
            try {
                // The directions text opens the same map destination as the locate-us card.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + preferences.getCurrentBusiness().getLatitude() + "," + preferences.getCurrentBusiness().getLongitude()));
                startActivity(intent);
            } catch (Exception e) {
            }
        });

        // The store name is read from the current business, separately from the header set in
        // bindProfileViews.
        storeNameText.setText(preferences.getCurrentBusiness().getName());
    }

    private void dialStore() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; failures are printed and otherwise ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + preferences.getCurrentBusiness().getContactNumber()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
