/*
 * Shows a feedback form with a smiley rating, four topic check boxes and a free-text description,
 * and sends it to the server. onCreate caches the activity and a UenPreferences instance,
 * onCreateView inflates the layout, and initViews wires the widgets. The submit handler joins the
 * checked topics into selectedPoints, which submitFeedback reads along with the description, the
 * rating and the business and user data held in prefs. A reply with status 1 opens a dialog
 * offering the store page, and its positive button clears the form through resetForm; status 0 or
 * a failed call shows a toast.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.BaseResponseModel;
import com.hsalf.smilerating.SmileRating;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {

    /**
     * Inflated in onCreateView before initViews runs, so every findViewById in initViews depends
     * on it being set first.
     */
    private View rootView;
    private SmileRating ratingView;
    private CheckBox menuCheck, offerCheck, paymentCheck, otherCheck;
    private AppCompatButton submitButton;
    private EditText descEdit;

    private UenPreferences prefs;
    /**
     * Cached in onCreate and used by the network callbacks, the dialog and the back button;
     * finishing it closes the whole hosting screen, not just this fragment.
     */
    private Activity activity;
    private ImageView backButton;

    public FeedbackFragment() {
    }

    private void initViews() {
        backButton = rootView.findViewById(R.id.back);
        descEdit = rootView.findViewById(R.id.desc_edt);
        menuCheck = rootView.findViewById(R.id.menu_chk);
        offerCheck = rootView.findViewById(R.id.offer_chk);
        paymentCheck = rootView.findViewById(R.id.payment_chk);
        otherCheck = rootView.findViewById(R.id.other_chk);
        ratingView = rootView.findViewById(R.id.smile_rating);

        submitButton = rootView.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topics are added in a fixed order whatever order they were ticked in, so ticking
                // Others and then Offers gives "Offers,Others".
                List<String> selectedOptions = new ArrayList<>();
                if (menuCheck.isChecked()) {
                    selectedOptions.add("Menu");
                }
                if (offerCheck.isChecked()) {
                    selectedOptions.add("Offers");
                }
                if (paymentCheck.isChecked()) {
                    selectedOptions.add("Payment");
                }
                if (otherCheck.isChecked()) {
                    selectedOptions.add("Others");
                }
                // A rating or description alone is not enough: with no box ticked, nothing is sent
                // and only the toast appears.
                if (selectedOptions.isEmpty()) {
                    AppUtil.showToast(getActivity(), "Please select 1 or more options to submit feedback");
                } else {
                    // Kept in a field rather than passed as an argument because submitFeedback
                    // takes no parameters and reads it from there.
                    selectedPoints = TextUtils.join(",", selectedOptions);
                    submitFeedback();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Starts the rating on smile 3; resetForm restores the same value, so a cleared form looks
        // like a fresh one.
        ratingView.setSelectedSmile(3);

    }

    /**
     * Returns every input to its starting state. It is called only from the rate dialog's positive
     * button, so choosing Later keeps the entered feedback on screen.
     */
    private void resetForm() {
        descEdit.setText("");
        selectedPoints = "";
        ratingView.setSelectedSmile(3);
        menuCheck.setChecked(false);
        offerCheck.setChecked(false);
        otherCheck.setChecked(false);
        paymentCheck.setChecked(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UenPreferences(getActivity());
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feedback_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    /**
     * Comma-joined topic labels from the last submit click; empty until then and again after
     * resetForm.
     */
    private String selectedPoints = "";

    public void submitFeedback() {
        // When AppUtil.check_internet returns false the method leaves before the loader is shown,
        // so there is no progress dialog to dismiss.
        if (!AppUtil.check_internet(activity, true, false)) return;
        ((BaseActivity) activity).showLoader();

        String selectedCollection = selectedPoints;
        // Sends business id, user token, contact mapping id, phone, topics, description and the
        // rating as a string; enqueue runs the call asynchronously and Retrofit delivers the
        // callback on the Android main thread.
        UenApiClient.create().submitFeedbackAPi(prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getToken(),
                prefs.getUserData().getContactMappingId(),
                prefs.getUserData().getPhone(), selectedCollection,
                descEdit.getText().toString(), String.valueOf(ratingView.getRating())).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                // A missing response or body, such as an HTTP error reply, gets the generic error
                // toast.
                if (response == null || response.body() == null) {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                    return;
                }

                BaseResponseModel baseResponseModel = response.body();
                if (baseResponseModel != null) {
                    // Status 1 opens the rate prompt with the server's message and status 0 shows
                    // that message as a toast; any other status only dismisses the loader.
                    if (baseResponseModel.getStatus() == 1) {
                        showRatePrompt(baseResponseModel.getMsg());
                    } else if (baseResponseModel.getStatus() == 0) {
                        AppUtil.showToast(activity, baseResponseModel.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                // Network or conversion failures end the same way as an empty body: loader
                // dismissed, generic toast.
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled and whose custom check_layout view shows the server
     * message.
     */
    private void showRatePrompt(String msgStr) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title("");
        builder.customView(R.layout.check_layout, true);
        builder.positiveText("Rate us on PlayStore");
        builder.negativeText("Later");
        builder.cancelable(false);

        // "Rate us" clears the form and opens the store page
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                resetForm();
                dialog.dismiss();
                AppUtil.openPlayStore(activity);
            }
        });

        // Later only closes the dialog; the form keeps its values.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.cancelable(false);
        // The custom view exists only once show() has built the dialog, so the message is set
        // afterwards.
        TextView msg = builder.show().getCustomView().findViewById(R.id.dia_msg);
        msg.setText(msgStr);
    }


}
