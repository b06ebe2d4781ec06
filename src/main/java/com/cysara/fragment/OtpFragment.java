/*
 * Drives the phone-number verification screen for both the login and the signup flow. The mobile
 * number and the flow name arrive as fragment arguments. The user can confirm with a typed or
 * SMS-read code, ask for a voice call, or share a Truecaller SDK profile. Every server call goes
 * through UenApiClient and shows the host's loader, then hides it in both callbacks, so the host
 * must be a BaseActivity. startCountdown gates the resend link: a ResendTimer updates the
 * on-screen counter while a delayed Handler task re-enables resend and reveals the Truecaller
 * option. A successful check stores the user in UenPreferences, then opens CompleteProfileFragment
 * when no display name came back, or else moves to the store selector and finishes the activity.
 */
package com.cysara.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.base.AppController;
import com.cysara.callback.TextResultListener;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MySMSBroadcastReceiver;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferenceUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.LoginResponse;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the callback target for three sources: ITrueCallback receives Truecaller profile
 * results, TextResultListener receives OTP text, and OnCompleteListener hears back from the
 * profile dialog.
 */
public class OtpFragment extends BaseFragment implements ITrueCallback, TextResultListener, CompleteProfileFragment.OnCompleteListener {

    private static final String TAG = OtpFragment.class.getSimpleName();
    private EditText otpEditText;
    private TextView verifyText;
    private TextView resendText;
    private TextView voiceOtpButton;
    private LinearLayout truecallerLoginLayout;
    private FrameLayout progressBarLayout;
    private TextView orText;
    private FrameLayout progressCircleLayout;
    /**
     * Length of each resend wait, 30 * 1000 = 30,000 ms; it is used both as the ResendTimer
     * duration and as the delay of the Handler task that ends the wait, so changing it moves both.
     */
    private long timeoutMillis = 30 * 1000;
    private TextView progressCounterText;
    private CountDownTimer countDownTimer;
    /**
     * True only from the end of a countdown, when enableResend runs, until the next
     * startCountdown; the resend click does nothing while it is false.
     */
    private boolean resendEnabled = false;
    private View rootView;
    private FragmentActivity activity;
    private String mobileNo = "";
    /**
     * Selects which request a resend repeats: "login" or "signup"; any other value, or null from a
     * missing argument, makes resend a no-op.
     */
    private String from = "";
    private UenPreferences preferences;
    /**
     * The four signup fields are filled only when from is "signup" and are read only by
     * requestSignUpOtp; otherwise they stay empty strings.
     */
    private String gender = "";
    private String dob = "";
    private String name = "";
    private String email = "";

    private SmsRetrieverClient smsRetrieverClient;
    private MySMSBroadcastReceiver smsReceiver;

    private void bindViews() {
        orText = rootView.findViewById(R.id.or_txt);
        voiceOtpButton = rootView.findViewById(R.id.voice_otp_btn);
        truecallerLoginLayout = rootView.findViewById(R.id.truecaller_login_ll);
        progressBarLayout = rootView.findViewById(R.id.progressbar_fl);
        progressCircleLayout = rootView.findViewById(R.id.progressbar_circle_fl);
        progressCounterText = rootView.findViewById(R.id.progressbar_counter_text);
        otpEditText = rootView.findViewById(R.id.otp_edt);
        verifyText = rootView.findViewById(R.id.otp_verify_txt);
        resendText = rootView.findViewById(R.id.otp_resend_txt);

        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty field triggers verification; verifyOtp reads the field text
                // again itself when it builds the request.
                if (otpEditText != null && otpEditText.getText().toString().length() > 0)
                    verifyOtp();
                else
                    AppUtil.showToast(activity, "Please enter otp .. ");
            }
        });

        voiceOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A voice request always uses the login endpoint variant whatever the flow, and
                // unlike the resend link it does not restart the countdown.
                requestLoginOtp(true);
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts before the request is made, so a resend without a
                // connection still starts a new 30-second wait even though the request returns
                // early.
                if (resendEnabled && from != null) {
                    if (from.equals("login")) {
                        startCountdown();
                        requestLoginOtp(false);
                    } else if (from.equals("signup")) {
                        startCountdown();
                        requestSignUpOtp();
                    }
                }
            }
        });

        truecallerLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile request runs only when the SDK reports itself usable and AppUtil
                // finds the package installed; the answer comes back through onActivityResult, and
                // the SDK turns it into onSuccessProfileShared or onFailureProfileShared.
                if (TruecallerSDK.getInstance().isUsable() && AppUtil.isPackageExisted(activity, "com.truecaller"))
                    TruecallerSDK.getInstance().getUserProfile(activity);
            }
        });

        // The first countdown starts as soon as the views are bound, so resend stays locked for
        // timeoutMillis after the screen appears.
        startCountdown();
    }

    private void startSmsRetrieval() {
        // Once started, the retriever lets a matching SMS arrive as an SMS_RETRIEVED_ACTION
        // broadcast, which the receiver registered in onResume handles; these task callbacks only
        // log the outcome.
        smsRetrieverClient = SmsRetriever.getClient(activity);
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                BLog.e(TAG, "onSuccess");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                BLog.e(TAG, "onFailure");
            }
        });
    }

    private void showProgressDialog() {
        try {
            // Opens CompleteProfileFragment with this fragment as its listener; because it is not
            // cancelable, back presses and outside touches do not dismiss it, and its result comes
            // back through onComplete or onCancel.
            DialogFragment addReasonDialog = CompleteProfileFragment.newInstance(this);
            addReasonDialog.setCancelable(false);
            // Any exception from show is printed rather than thrown into the network callback that
            // called this method.
            addReasonDialog.show(getFragmentManager(), "shPrd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountdown() {
        if (countDownTimer != null)
            countDownTimer = null;
        // disableResend greys the link and clears the flag, but it returns early while the
        // fragment is not yet visible, as on the first call made from onCreateView; the flag is
        // already false then.
        disableResend();
        progressBarLayout.setVisibility(View.VISIBLE);
        // Ticks every 1000 ms to refresh the seconds counter.
        countDownTimer = new ResendTimer(timeoutMillis, 1000);
        countDownTimer.start();
        // This delayed task, not ResendTimer.onFinish (which is empty), ends the wait: it cancels
        // the timer, may re-enable resend and shows the Truecaller option.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownTimer.cancel();
                progressBarLayout.setVisibility(View.VISIBLE);
                // AppController.activityCount is static; each answered login OTP request raises it
                // and a successful verifyOtp resets it to 0. Starting from 0: the first wait ends
                // at 0, so resend is enabled; one resend brings it to 1, still enabled; a second
                // brings it to 2, so the link stays disabled. Voice requests count too.
                if (AppController.activityCount < 2)
                    enableResend();
                showTruecallerButton();
            }
        }, timeoutMillis);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Hands every activity result to the Truecaller SDK; any exception it throws is
            // swallowed.
            TruecallerSDK.getInstance().onActivityResultObtained(activity, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here and used by every helper and callback below, so all of them depend on
        // onCreate having run.
        activity = getActivity();
        preferences = new UenPreferences(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null for a missing key, so mobileNo and from can become null
            // instead of keeping their empty defaults.
            mobileNo = bundle.getString("mobile_no");
            from = bundle.getString("from");
            if (from != null && from.equals("signup")) {
                gender = bundle.getString("gender");
                dob = bundle.getString("dob");
                name = bundle.getString("name");
                email = bundle.getString("email");
            }
        }

        // The retriever is started again in onCreateView through startSmsRetrieval; this start
        // only prints a failure.
        startSmsRetrieverOnCreate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_otp, container, false);
        // Must follow inflation, because bindViews looks up views in rootView and its
        // startCountdown call touches progressBarLayout.
        bindViews();
        // Registers this fragment as the SDK callback before the Truecaller layout can be tapped.
        initTruecallerSdk();
        startSmsRetrieval();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick writes to the counter text.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onFailureProfileShared(@NonNull TrueError error) {
        BLog.e(TAG, "onFailureProfileShared: " + error.getErrorType());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver listens only while the fragment
        // is resumed.
        if (smsReceiver != null)
            activity.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        (smsReceiver = new MySMSBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BLog.e(TAG, "onReceive");
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    BLog.e(TAG, "message received");
                    String otp = AppUtil.getOtpFromSms(message);
                    BLog.e(TAG, "otp found - " + !TextUtils.isEmpty(otp));
                    if (!TextUtils.isEmpty(otp)) {
                        otpEditText.setText(otp);
                        verifyOtp();
                    }
                }
            }
        }).setOnOtpListeners(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        activity.registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void onSuccessProfileShared(@NonNull TrueProfile profile) {
        BLog.e(TAG, "Verified Successfully : " + profile.phoneNumber);
        BLog.e(TAG, "Verified Successfully payload : " + profile.payload);
        BLog.e(TAG, "Verified Successfully signature: " + profile.signature);
        // Payload and signature go to the server unchanged; the number, with its country code
        // removed, is the one stored on success.
        verifyTrueCaller(profile.payload, profile.signature, AppUtil.removeCountryCode(profile.phoneNumber));
    }

    @Override
    public void onVerificationRequired() {
        BLog.e(TAG, "onVerificationRequired");
    }

    private class ResendTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each new timer restarts the rotation on the progress circle, so every startCountdown
            // call restarts the spin.
            Animation animRotate = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
            progressCircleLayout.startAnimation(animRotate);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds by integer division: 29,999 ms left shows 29, and 1,500 ms shows
            // 1.
            progressCounterText.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
        }
    }

    private void disableResend() {
        try {
            // Returning early leaves the flag and colours as they were; a failing resource lookup
            // is also swallowed.
            if (activity == null || !isVisible())
                return;
            resendText.setTextColor(getResources().getColor(R.color.color_999999));
            verifyText.setTextColor(getResources().getColor(R.color.white));
            resendEnabled = false;
        } catch (Exception e) {
        }

    }

    private void enableResend() {
        try {
            resendText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
        }
        // Set outside the try, so resend still works even when the colour change fails.
        resendEnabled = true;
    }

    private void showTruecallerButton() {
        // Uses the same test as the Truecaller click handler; when it fails, the layout is hidden
        // and orText keeps its previous visibility.
        if (TruecallerSDK.getInstance().isUsable() && AppUtil.isPackageExisted(activity, "com.truecaller")) {
            orText.setVisibility(View.VISIBLE);
            truecallerLoginLayout.setVisibility(View.VISIBLE);
        } else {
            truecallerLoginLayout.setVisibility(View.GONE);
        }
    }

    private void startSmsRetrieverOnCreate() {
        SmsRetrieverClient client = SmsRetriever.getClient(activity);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // API successfully started
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Fail to start API
                e.printStackTrace();
            }
        });
    }

    //Init truecaller sdk
    private void initTruecallerSdk() {
        // Initialises the SDK with this fragment as its ITrueCallback each time the view is
        // created; the isUsable value logged below is the same test that gates the Truecaller
        // button and click.
        TruecallerSDK.init(new TruecallerSdkScope.Builder(activity, this)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .sdkOptions(32)
                .build());

        BLog.e(TAG, "isTrueCaller - " + TruecallerSDK.getInstance().isUsable());
    }

    @Override
    public void onResult(String result) {
        AppUtil.showLongToast(activity, "Otp Received " + result);
        // Empty results are dropped here; the simulated verify click then checks the field again
        // before calling verifyOtp.
        if (!TextUtils.isEmpty(result)) {
            otpEditText.setText(result);
            verifyText.performClick();
        }
    }

    @Override
    public void onComplete() {
        // Finishes the host activity only; no store-selector navigation or login flag is set here.
        activity.finish();
    }

    @Override
    public void onCancel() {
        // Only informs the user; the screen stays so that resend or verify can be used again.
        AppUtil.showLongToast(activity, "Time out, please resend");
    }

    /** Asks for the login OTP again, by SMS or, with voice, by a call. */
    public void requestLoginOtp(boolean voice) {
        // Returning before showLoader means no loader is left on screen; otherwise the loader is
        // dismissed first thing in both callbacks.
        if (!AppUtil.check_internet(activity, true, false))
            return;

        ((BaseActivity) activity).showLoader();
        // With voice the request goes to getVoiceOtp, otherwise to getLoginApi; both send mobileNo
        // and the same fixed code.
        Call<LoginResponse> call = voice ? UenApiClient.create().getVoiceOtp(mobileNo, "6118")
                : UenApiClient.create().getLoginApi(mobileNo, "6118");
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                // Counted on every HTTP response, whatever its status, and this count feeds the
                // resend limit in startCountdown; calls ending in onFailure are not counted.
                AppController.activityCount++;
                if (response != null && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        // Status 1 and status 0 both just show the server message; any other
                        // status shows nothing.
                        if (loginResponse.getStatus() == 1) {
                            AppUtil.showToast(activity, loginResponse.getMsg());
                        } else if (loginResponse.getStatus() == 0) {
                            //ERROR HANDLING
                            AppUtil.showToast(activity, loginResponse.getMsg());
                        }
                    }
                } else {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }
        });
    }

    public void requestSignUpOtp() {
        if (!AppUtil.check_internet(activity, true, false))
            return;

        ((BaseActivity) activity).showLoader();
        // Sends the stored signup details again with the number; unlike the login request, it does
        // not change activityCount, so signup resends are not limited by it.
        Call<BaseResponseModel> call = UenApiClient.create().getSignUpApi(mobileNo, "6118", gender, dob, email, name);
        call.enqueue(new Callback<BaseResponseModel>() {

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    BaseResponseModel loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatus() == 1) {
                            AppUtil.showToast(activity, loginResponse.getMsg());
                        } else if (loginResponse.getStatus() == 0) {
                            //ERROR HANDLING
                            AppUtil.showToast(activity, loginResponse.getMsg());
                        }
                    }
                } else {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }
        });
    }

    public void verifyOtp() {
        if (!AppUtil.check_internet(activity, true, false))
            return;

        ((BaseActivity) activity).showLoader();
        // Sends whatever the field holds when the request is built, whether it was typed or filled
        // from an SMS.
        Call<LoginResponse> call = UenApiClient.create().getValidateOtpApi(mobileNo, "6118", otpEditText.getText().toString());
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatus() == 1) {
                            //Update user local variable
                            AppController.activityCount = 0;
                            AppUtil.showToast(activity, loginResponse.getMsg());
                            BLog.e("OTP", "ll 2 - token received");
                            // The user model is stored before the display-name check because that
                            // check reads it back from preferences.
                            preferences.setUserData(UenPreferenceUtil.getUserModelFromLoginResponse(loginResponse));
                            preferences.setLastAddress(loginResponse.getLastDeliveryAddress());
                            preferences.setPhoneNumber(mobileNo);
                            // An empty display name opens the profile dialog and leaves the login
                            // and first-time flags unchanged; otherwise the user is marked logged
                            // in, sent to the store selector and the activity finishes.
                            if (TextUtils.isEmpty(preferences.getUserData().getDisplayName()))
                                showProgressDialog();
                            else {
                                preferences.setFirstTime(false);
                                preferences.setLogin(true);
                                NavigateUtil.navigateToStoreSelector(activity, null);
                                activity.finish();
                            }
                        } else if (loginResponse.getStatus() == 0) {
                            //ERROR HANDLING
                            AppUtil.showToast(activity, loginResponse.getMsg());
                        }
                    }
                } else {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }
        });
    }

    public void verifyTrueCaller(String payload, String signature, String mobileNo) {
        if (!AppUtil.check_internet(activity, true, false))
            return;

        ((BaseActivity) activity).showLoader();
        // Unlike the other calls, the fixed code comes first here, and the number is the method
        // parameter, not the field.
        Call<LoginResponse> call = UenApiClient.create().getTrueCallerVerifyApi("6118", payload, signature, mobileNo);
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        // Same success handling as verifyOtp, except that activityCount is not
                        // reset, and the phone stored is the number derived from the Truecaller
                        // profile.
                        if (loginResponse.getStatus() == 1) {
                            //Update user local variable
                            AppUtil.showToast(activity, loginResponse.getMsg());
                            BLog.e("OTP", "ll 2 - token received");
                            preferences.setUserData(UenPreferenceUtil.getUserModelFromLoginResponse(loginResponse));
                            preferences.setLastAddress(loginResponse.getLastDeliveryAddress());
                            preferences.setPhoneNumber(mobileNo);
                            if (TextUtils.isEmpty(preferences.getUserData().getDisplayName()))
                                showProgressDialog();
                            else {
                                preferences.setFirstTime(false);
                                preferences.setLogin(true);
                                NavigateUtil.navigateToStoreSelector(activity, null);
                                activity.finish();
                            }
                        } else if (loginResponse.getStatus() == 0) {
                            //ERROR HANDLING
                            AppUtil.showToast(activity, loginResponse.getMsg());
                        }
                    }
                } else {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }
        });
    }
}
