/*
 * Shows the signed-in user's phone number and display name, with rows that open profile editing
 * and the address list. onCreate builds the preferences, wires the views, then fetches the profile
 * over the network. On success the reply is turned into a UserModel, shown, and stored in
 * preferences. The progress layout covers the request and is hidden in both callbacks.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferenceUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.UserModel;
import com.cysara.model.response.ProfileResponse;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {

    private GifView progressGif;
    private LinearLayout progressLayout;
    private UenPreferences prefs;

    private TextView phoneView;
    private TextView nameView;

    private LinearLayout infoLayout;
    private LinearLayout addressLayout;

    private void setupViews() {
        setActionBarTitle("Profile");
        setHomeUpEnabled(true);
        setElevationDp(1);
        progressGif = findViewById(R.id.gif_progressbar);
        progressLayout = findViewById(R.id.gif_ll);
        progressGif.setImageResource(R.drawable.giphy_pz);
        phoneView = findViewById(R.id.phn_txt);
        nameView = findViewById(R.id.name_txt);
        TextView emailView = findViewById(R.id.address_txt);

        infoLayout = findViewById(R.id.info_ll);
        addressLayout = findViewById(R.id.address_ll);

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.navigateToUpdateProfile(ProfileActivity.this);
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.navigateToAddressListWithResult(ProfileActivity.this, false);
            }
        });
    }

    /**
     * Must run after setupViews, since it shows progressLayout and the callbacks write into the
     * bound text views. Without a connection it returns before showing progress or sending any
     * request.
     */
    public void setupActionBar() {
        if (!AppUtil.check_internet(this, true, false)) return;
        progressLayout.setVisibility(View.VISIBLE);
        // The user id, contact mapping id and token all come from the stored user data, so that
        // data must already be set when this screen opens.
        UenApiClient
                .create()
                .getUserProfileApi("6118", prefs.getUserData().getId(), prefs.getUserData().getContactMappingId(), prefs.getUserData().getToken())
                .enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {
                        progressLayout.setVisibility(View.GONE);
                        AppUtil.showToast(ProfileActivity.this, getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                        progressLayout.setVisibility(View.GONE);
                        // A reply with no body, such as an error status for which Retrofit leaves
                        // the body null, falls through to the generic error toast.
                        if (response != null && response.body() != null) {
                            ProfileResponse profileResponse = response.body();
                            if (profileResponse != null) {
                                // Status 1 binds and stores the profile, status 0 shows the
                                // server's message, and any other status only hides the progress
                                // layout.
                                if (profileResponse.getStatus() == 1) {
                                    UserModel userModel = UenPreferenceUtil.getUserModelFromLoginResponse(profileResponse);
                                    bindProfile(userModel);

                                    // keep the stored phone number across the user data update
                                    String phone = prefs.getPhoneNumber();
                                    prefs.setUserData(userModel);
                                    prefs.setPhoneNumber(phone);
                                } else if (profileResponse.getStatus() == 0) {
                                    AppUtil.showToast(ProfileActivity.this, profileResponse.getMsg());
                                }
                            }
                        } else
                            AppUtil.showToast(ProfileActivity.this, getString(R.string.something_went_wrong));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        prefs = new UenPreferences(this);
        setupViews();
        setupActionBar();
    }

    /**
     * Called only after a successful fetch, so the phone view keeps its layout text until then.
     * The phone shown is the one in preferences with a "+91-" prefix, e.g. a stored "12345" reads
     * "+91-12345". A null or empty display name hides the name view rather than showing a blank
     * line.
     */
    private void bindProfile(UserModel user) {
        phoneView.setText("+91-" + prefs.getPhoneNumber());
        if (user != null) {
            if (user.getDisplayName() == null || user.getDisplayName().isEmpty())
                nameView.setVisibility(View.GONE);
            else {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(user.getDisplayName());
            }
        }
    }
}
