/*
 * Shows a bottom sheet where the user enters a name. On submit, the name is sent to the
 * profile-update API together with the other user fields already stored in preferences. A status
 * of 1 saves the name and login flags locally and plays a success animation; the end of that
 * animation leads on to the store selector and the optional listener. setLoading and showSuccess
 * both switch the same three views (progress bar, name layout, success layout), so the order in
 * which they run decides what stays visible. The views are bound in onCreateView, so submitProfile
 * can only run after the view exists.
 */
package com.cysara.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;
import com.cysara.R;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.BaseResponseModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteProfileFragment extends BottomSheetDialogFragment {
    private Activity activity;
    private View rootView;
    /**
     * Set only through newInstance and not saved in the arguments bundle, so it can be null; every
     * use checks it first.
     */
    private OnCompleteListener listener;
    /**
     * Built in onCreate from the host activity. It supplies every user field sent to the API
     * except the name, and it receives the writes made on success.
     */
    private UenPreferences preferences;
    private AppCompatButton submitButton;
    private EditText nameEdit;
    private LottieAnimationView successView;
    private LinearLayout otpSuccessLayout;
    private LinearLayout nameLayout;
    private ProgressBar progressBar;

    public CompleteProfileFragment() {
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used for preferences, toasts and navigation; it is null if the
        // fragment is not attached.
        activity = getActivity();
        preferences = new UenPreferences(activity);
        Bundle bundle = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.complete_profile_fragment, container, false);
        bindViews();

        return rootView;
    }

    private void bindViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        submitButton = rootView.findViewById(R.id.submit_btn);
        otpSuccessLayout = rootView.findViewById(R.id.otp_success_ll);
        nameLayout = rootView.findViewById(R.id.name_ll);

        nameEdit = rootView.findViewById(R.id.name_edt);

        successView = rootView.findViewById(R.id.success_view);
        // once the success animation ends, close the sheet and move on to the store selector
        successView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can finish after the sheet is hidden or detached; returning here
                // keeps dismiss and navigation from running on a fragment that is gone.
                if (activity == null || !isVisible()) return;
                try {
                    // The sheet is dismissed before navigating, and the listener is told only
                    // after the store selector has been started.
                    dismiss();
                    NavigateUtil.navigateToStoreSelector(activity, null);
                    if (listener != null) listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        submitButton.setOnClickListener(v -> {
            String nameString = nameEdit.getText().toString();
            // Only an empty string is rejected, and silently; a name of just spaces such as "  "
            // still passes and is submitted.
            if (nameString.isEmpty()) return;
            submitProfile();
        });
    }

    public void submitProfile() {
        // When there is no connection it returns before setLoading, so the sheet keeps its current
        // layout.
        if(!AppUtil.check_internet(activity, true, false)) return;
        setLoading(true);
        // The name is read from the edit text at call time, while each other field is re-read from
        // the stored user data; the first argument is passed as is.
        Call<BaseResponseModel> call = UenApiClient.create().getUpdateUserProfileApi("6118",
                preferences.getUserData().getId(),
                preferences.getUserData().getToken(),
                preferences.getUserData().getContactMappingId(),
                preferences.getUserData().getGender(),
                preferences.getUserData().getDob(),
                preferences.getUserData().getEmail(),
                nameEdit.getText().toString(),
                preferences.getUserData().getMarried(),
                preferences.getUserData().getAnniversary());
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                // Loading is cleared before the status check, so the name layout shows again even when
                // showSuccess hides it right after.
                setLoading(false);

                // A null body falls through to a generic toast, shown only while attached. A
                // status other than 1 or 0 shows nothing and leaves the name layout visible for
                // another try.
                if (response != null && response.body() != null) {
                    BaseResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel.getStatus() == 1) {
                            showSuccess();
                        } else if (responseModel.getStatus() == 0) {
                            AppUtil.showToast(activity, responseModel.getMsg());
                        }
                    }

                } else if (isAdded())
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable e) {
                // Loading is cleared before the attachment guard, so the progress bar hides even
                // when no toast can be shown.
                setLoading(false);
                if (activity == null || !isAdded() || !isVisible()) return;
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));

            }
        });
    }

    private void showSuccess() {
        // Preferences are written before the animation starts, so the name, first-time flag and
        // login flag are saved even if the sheet is closed before the animation ends.
        preferences.setName(nameEdit.getText().toString());
        preferences.setFirstTime(false);
        preferences.setLogin(true);
        nameLayout.setVisibility(View.GONE);
        otpSuccessLayout.setVisibility(View.VISIBLE);
        successView.playAnimation();
    }

    /**
     * While loading, both content layouts are hidden. Afterwards the name layout is shown and the
     * success layout stays hidden.
     */
    private void setLoading(boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
            otpSuccessLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            otpSuccessLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the listener is stored on the new instance; the arguments bundle is not attached to it.
     */
    public static CompleteProfileFragment newInstance(OnCompleteListener listener) {
        CompleteProfileFragment f = new CompleteProfileFragment();
        f.listener = listener;
        Bundle args = new Bundle();

        return f;
    }
}
