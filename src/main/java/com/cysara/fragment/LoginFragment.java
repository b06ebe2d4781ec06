/*
 * Signs a user in by phone number in one of three ways: sharing a Truecaller profile, picking a
 * number from the credentials hint picker, or typing a number and requesting an OTP. The first
 * time the window gains focus, tryTruecallerLogin either starts the Truecaller flow or opens the
 * hint picker, and a picked number is put in the field and sent for an OTP at once. A successful
 * OTP request opens OtpFragment; a Truecaller profile is checked with the server, the user data is
 * saved, and then either CompleteProfileFragment opens when the display name is empty or the store
 * selector starts. The static AppController.activityCount is set to 1 after an OTP send and 0
 * after Truecaller verification, and the login button skips a new request once it reaches 3. The
 * host is cast to both OnBoardActivity and BaseActivity.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.activity.OnBoardActivity;
import com.cysara.base.AppConstants;
import com.cysara.base.AppController;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferenceUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.LoginResponse;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * login screen fragment.
 */

public class LoginFragment extends BaseFragment
    implements OnBoardActivity.OnWindowFocusListener, ITrueCallback,
    CompleteProfileFragment.OnCompleteListener,
    GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

  private static final String TAG = LoginFragment.class.getSimpleName();

  private View rootView;

  private UenPreferences preferences;

  private LinearLayout truecallerLoginLayout;
  private TextView signupText, hostText, loginText, orText;
  private EditText mobileEdit;

  private FragmentActivity activity;
  /**
   * Ensures the automatic login attempt happens only on the first focus gain.
   */
  private boolean hintShown = false;

  /**
   * Used by requestPhoneHint to build the hint picker intent, and auto-managed by the host
   * activity until onPause.
   */
  private GoogleApiClient googleApiClient;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = getActivity();

    preferences = new UenPreferences(activity);

    // Any exception while building the client is swallowed; googleApiClient then stays null and
    // onPause skips it.
    try {
      if (googleApiClient == null) {
        googleApiClient = new GoogleApiClient.Builder(activity)
            .addConnectionCallbacks(this)
            .enableAutoManage(activity, this)
            .addApi(Auth.CREDENTIALS_API)
            .build();
      }
    } catch (Exception ignored) {
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.login_fragment_layout, container, false);

    // Views must be bound first, since initTruecallerSdk changes the visibility of the Truecaller
    // row and the "or" text.
    bindViews();

    initTruecallerSdk();

    return rootView;
  }

  private void tryTruecallerLogin() {
    // The SDK must be usable and the Truecaller app installed; the same pair of checks guards
    // every Truecaller call in this class.
    if ((TruecallerSDK.getInstance().isUsable()
        && AppUtil.isPackageExisted(activity, "com.truecaller"))) {
      // Clicking the row programmatically reuses its listener, which starts the profile request.
      truecallerLoginLayout.performClick();
    } else {
      requestPhoneHint();
    }
  }

  private void initTruecallerSdk() {
    // Registers this fragment as the callback, so profile results arrive at onSuccessProfileShared
    // or onFailureProfileShared.
    TruecallerSDK.init(new TruecallerSdkScope.Builder(activity, this).consentMode
        (4)
        .consentTitleOption(3)
        .footerType(1)
        .sdkOptions(16).build());

    BLog.e(TAG, "isTrueCaller - " + (TruecallerSDK.getInstance().isUsable()));

    if ((TruecallerSDK.getInstance().isUsable()
        && AppUtil.isPackageExisted(activity, "com.truecaller"))) {
      truecallerLoginLayout.setVisibility(View.VISIBLE);
      orText.setVisibility(View.VISIBLE);
    } else {
      truecallerLoginLayout.setVisibility(View.GONE);
      orText.setVisibility(View.GONE);
    }
  }

  private void bindViews() {

    truecallerLoginLayout = rootView.findViewById(R.id.truecaller_login_ll);
    orText = rootView.findViewById(R.id.or_txt);
    hostText = rootView.findViewById(R.id.host_txt);
    mobileEdit = rootView.findViewById(R.id.login_edt);
    loginText = rootView.findViewById(R.id.login_txt);
    signupText = rootView.findViewById(R.id.signup_txt);

    truecallerLoginLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if ((TruecallerSDK.getInstance().isUsable()
            && AppUtil.isPackageExisted(activity, "com.truecaller"))) {
          // Results of this request come back through onActivityResult and are handed to the SDK
          // there.
          TruecallerSDK.getInstance().getUserProfile(activity);
        }
      }
    });

    loginText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // An empty field only shows a toast; when activityCount is 3 or more the OTP screen opens
        // directly with no new request; otherwise an OTP is requested.
        if (mobileEdit.getText().toString().isEmpty()) {
          AppUtil.showToast(activity,
              "Enter mobile number");
        } else if (AppController.activityCount >= 3) {
          openOtpScreen(mobileEdit.getText().toString());
        } else {
          sendOtp();
        }

      }
    });

    signupText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        ((OnBoardActivity) activity).addFragment(new SignUpFragment(), null);
      }
    });

    hostText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.afollestad.materialdialogs.MaterialDialog.Builder dialogBuilder =
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
        dialogBuilder.title("Select Host");
        dialogBuilder.items(R.array.host_name);
        dialogBuilder.itemsCallbackSingleChoice(0, new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
          @Override public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView,
                                   int position, CharSequence text) {

            // Position 1 selects the alternate server and any other position the default base URL;
            // the static field changes as soon as an item is tapped, before Select is pressed.
            UenApiClient.BASE_URL = position == 1 ? "https://storeapi.example/" : AppConstants.baseUrl;
            return true;
          }
        });
        dialogBuilder.positiveText("Select");
        dialogBuilder.negativeText("Cancel");

        final com.afollestad.materialdialogs.MaterialDialog dialog = dialogBuilder.show();

        // Preselects the item that matches the current base URL, checked after the dialog is
        // shown.
        if (UenApiClient.BASE_URL.contains("storeapi")) {
          dialog.setSelectedIndex(1);
        } else {
          dialog.setSelectedIndex(0);
        }
      }
    });
  }

  private void requestPhoneHint() {
    try {
      HintRequest hintRequest = new HintRequest.Builder()
          .setPhoneNumberIdentifierSupported(true)
          .build();
      // Request code 123 ties the picker result to the first branch of onActivityResult.
      PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient,
          hintRequest);

      startIntentSenderForResult(intent.getIntentSender(), 123, null, 0, 0, 0, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Code 123 is the hint picker; every other result is forwarded to the Truecaller SDK when it
    // is usable.
    if (requestCode == 123) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
        // Keeps the last 10 characters of the credential id: "+15550001234" has 12 characters, so
        // the cut starts at index 2 and gives "5550001234".
        int num_index = cred.getId().length() - 10;
        String get_Mo = cred.getId().substring(num_index);

        BLog.e(TAG, "get_Mo - " + get_Mo);

        try {
          mobileEdit.setText(get_Mo);
          // A picked number is submitted right away, without waiting for the login button.
          sendOtp();
        } catch (Exception ignored) {
        }
      }
    } else {
      try {
        if (TruecallerSDK.getInstance().isUsable()
            && AppUtil.isPackageExisted(activity, "com.truecaller")) {
          TruecallerSDK.getInstance().onActivityResultObtained(activity, resultCode, data);
        }
      } catch (Exception e) {

      }
    }
  }

  @Override public void onConnected(@Nullable Bundle bundle) {
    BLog.e(TAG, "onConnected");
  }

  @Override public void onConnectionSuspended(int i) {
    BLog.e(TAG, "onConnectionSuspended");
  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    BLog.e(TAG, "onConnectionFailed");
  }

  /**
   * Shows a non-cancelable CompleteProfileFragment with this fragment as its listener, so
   * onComplete closes the activity when it is done.
   */
  private void showVerificationProgress() {

    try {
      DialogFragment claimQuoteFragment = CompleteProfileFragment.newInstance(this);
      claimQuoteFragment.setCancelable(false);
      claimQuoteFragment.show(getFragmentManager(), "shPrd");
    } catch (Exception ignored) {

    }
  }

  public void sendOtp() {

    // Offline, the method returns before the loader is shown.
    if (!AppUtil.check_internet(activity, true, false)) {
      return;
    }

    ((BaseActivity)activity).showLoader();

    // Sends the number in the field together with a fixed id string.
    Call<LoginResponse> call =
        UenApiClient.create()
            .getLoginApi(mobileEdit.getText().toString(), "6118");

    call.enqueue(new Callback<LoginResponse>() {
      @Override public void onResponse(@NonNull final Call<LoginResponse> call,
                                       @NonNull final Response<LoginResponse> response) {

        ((BaseActivity)activity).dismissProgressDialogSafely();

        // Status 1 sets the counter to 1 and opens the OTP screen for the same number; status 0
        // only shows the server message; other statuses do nothing; a null body shows the generic
        // error.
        if (response != null && response.body() != null) {

          LoginResponse loginResponse = response.body();

          if (loginResponse != null) {

            if (loginResponse.getStatus() == 1) {

              AppController.activityCount = 1;

              AppUtil.showToast(activity, loginResponse.getMsg());

              openOtpScreen(mobileEdit.getText().toString());
            } else if (loginResponse.getStatus() == 0) {

              AppUtil.showToast(activity, loginResponse.getMsg());
            }
          }
        } else {

          AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
        }
      }

      @Override public void onFailure(final Call<LoginResponse> call, final Throwable t) {

        ((BaseActivity)activity).dismissProgressDialogSafely();

        AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
      }
    });
  }

  @Override public void onFailureProfileShared(@NonNull TrueError error) {
    BLog.e(TAG, "onFailureProfileShared: " + error.getErrorType());
    if (error != null) {
      error.getErrorType();
    }
  }

  /**
   * The country code is removed before the number is sent for server verification.
   */
  @Override public void onSuccessProfileShared(@NonNull TrueProfile profile) {

    BLog.e(TAG, "Verified Successfully : " + profile.phoneNumber);
    BLog.e(TAG, "Verified Successfully payload received: " + (profile.payload != null));
    BLog.e(TAG, "Verified Successfully signature received: " + (profile.signature != null));
    BLog.e(TAG,
        "Verified Successfully removeCountryCode: " + AppUtil.removeCountryCode(profile.phoneNumber));

    // The payload and signature from the shared profile are passed unchanged for the server to
    // check.
    verifyTrueCaller(profile.payload, profile.signature,
        AppUtil.removeCountryCode(profile.phoneNumber));
  }

  @Override public void onVerificationRequired() {
    BLog.e(TAG, "onVerificationRequired");
  }

  /**
   * Stops auto-management and disconnects the credentials client whenever the screen pauses.
   */
  @Override public void onPause() {
    super.onPause();

    if (googleApiClient != null) {
      googleApiClient.stopAutoManage(activity);
      googleApiClient.disconnect();
    }
  }

  /**
   * Called through the host's window focus listener interface.
   */
  @Override public void onWindowFocusChanged(boolean hasFocus) {
    BLog.e(TAG, "onWindowFocusChanged hasFocus - " + hasFocus);

    // Setting the flag before the attempt means later focus changes never start it again.
    if (hasFocus && !hintShown) {
      hintShown = true;
      tryTruecallerLogin();
    }
  }

  /**
   * OtpFragment receives the number under "mobile_no" and "from" set to "login".
   */
  private void openOtpScreen(String mo) {
    Bundle bundle = new Bundle();
    bundle.putString("mobile_no", mo);
    bundle.putString("from", "login");
    ((OnBoardActivity) activity).addFragment(new OtpFragment(), bundle);
  }

  /**
   * Runs when CompleteProfileFragment reports completion and closes the login activity.
   */
  @Override
  public void onComplete() {
    activity.finish();
  }

  public void verifyTrueCaller(String payload, String signature, String mo) {

    // Offline, the method returns before the loader is shown.
    if (!AppUtil.check_internet(activity, true, false)) {
      return;
    }

    ((BaseActivity)activity).showLoader();

    Call<LoginResponse> call =
        UenApiClient.create()
            .getTrueCallerVerifyApi("6118", payload, signature, mo);

    call.enqueue(new Callback<LoginResponse>() {
      @Override public void onResponse(@NonNull final Call<LoginResponse> call,
                                       @NonNull final Response<LoginResponse> response) {

        ((BaseActivity)activity).dismissProgressDialogSafely();

        if (response != null && response.body() != null) {

          LoginResponse loginResponse = response.body();

          if (loginResponse != null) {

            if (loginResponse.getStatus() == 1) {

              // Resets the shared counter that the login button compares against 3.
              AppController.activityCount = 0;

              AppUtil.showToast(activity, loginResponse.getMsg());

              BLog.e("OTP", "ll 2 - token received: " + (loginResponse.getRows().getToken() != null));

              // The user model, last delivery address and phone number are saved before branching,
              // so both paths see them.
              preferences.setUserData(UenPreferenceUtil.getUserModelFromLoginResponse(loginResponse));

              preferences.setLastAddress(loginResponse.getLastDeliveryAddress());

              preferences.setPhoneNumber(mo);

              // An empty display name opens profile completion; otherwise the user is marked
              // logged in and no longer first-time, the store selector opens with no arguments,
              // and this activity finishes.
              if (TextUtils.isEmpty(preferences.getUserData().getDisplayName())) {
                showVerificationProgress();
              } else {
                preferences.setFirstTime(false);
                preferences.setLogin(true);
                NavigateUtil.navigateToStoreSelector(activity, null);
                activity.finish();
              }

            } else if (loginResponse.getStatus() == 0) {

              // A status of 0 only shows the server message, and other statuses are ignored.
              AppUtil.showToast(activity, loginResponse.getMsg());
            }
          }
        } else {

          AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
        }
      }

      @Override public void onFailure(final Call<LoginResponse> call, final Throwable t) {

        ((BaseActivity)activity).dismissProgressDialogSafely();

        AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
      }
    });
  }
}
