/*
 * Collects name, mobile number, email, gender and date of birth, sends them to the sign-up
 * endpoint, and on success moves to OtpFragment with the same values. Gender comes from a radio
 * group and the birth date from a DatePickerFragment, and both are kept in fields rather than read
 * from views. submitSignUp casts the host to BaseActivity for the loader and to OnBoardActivity to
 * add the next fragment, so the host must be an OnBoardActivity.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.activity.OnBoardActivity;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.BaseResponseModel;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends BaseFragment {

    private Activity activity;
    private View rootView;
    private TextView signUpText;

    private EditText mobileEdit;
    private EditText nameEdit;
    private EditText dobEdit;
    private EditText emailEdit;
    private RadioGroup genderGroup;

    /**
     * Sent as male unless the radio listener reports another choice.
     */
    private String gender = "male";
    /**
     * Server-format date of birth. It stays empty until a date is picked, and an empty value is
     * still sent.
     */
    private String dob = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        UenPreferences prefs = new UenPreferences(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.signup_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        genderGroup = rootView.findViewById(R.id.gender_rg);
        mobileEdit = rootView.findViewById(R.id.mobile_edt);
        nameEdit = rootView.findViewById(R.id.name_edt);
        dobEdit = rootView.findViewById(R.id.dob_edt);
        emailEdit = rootView.findViewById(R.id.email_edt);
        signUpText = rootView.findViewById(R.id.signup_txt);

        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignUp();
            }
        });
        dobEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // Past dates must be pickable, since this is a birth date.
                datePickerFragment.setAllowPastDates(true);
                final Calendar calendar = Calendar.getInstance();
                Bundle bundle = new Bundle();
                // The arguments ask for year 1980 with today's month and day; on 15 March, for
                // example, they request 15 March 1980, with month as the zero-based 2.
                bundle.putInt("year", 1980);
                bundle.putInt("month", calendar.get(Calendar.MONTH));
                bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                datePickerFragment.setArguments(bundle);
                datePickerFragment.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar c = Calendar.getInstance();
                        // Calendar.set replaces only the date fields and keeps the current time of
                        // day.
                        c.set(year,month,day);
                        BLog.e("SignUp","dd - "+DateUtil.convertToServerDate(c.getTime()));
                        // The server copy goes through DateUtil, while the field shows
                        // day-month-year. The picker's month is zero-based, so 5 March 1990
                        // arrives as month 2 and is shown as 5-3-1990.
                        dob = DateUtil.convertToServerDate(c.getTime());
                        dobEdit.setText(day + "-" + (month + 1) + "-" + year);
                    }
                });
                // Uses the activity's platform fragment manager, not a support one.
                datePickerFragment.show(activity.getFragmentManager(), "Date Picker");
            }
        });
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than male_rd counts as female.
                if (i == R.id.male_rd) {
                    gender = "male";
                } else {
                    gender = "female";
                }
            }
        });
    }

    /**
     * Does no local validation, so empty fields are sent as empty strings. With no connection it
     * returns before the loader is shown, so nothing needs dismissing.
     */
    public void submitSignUp() {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        ((BaseActivity) activity).showLoader();
        // Arguments in order: mobile, the fixed "6118", gender, dob, email and name.
        Call<BaseResponseModel> call = UenApiClient.create().getSignUpApi(
                mobileEdit.getText().toString(),
                "6118",
                gender,
                dob,
                emailEdit.getText().toString(),
                nameEdit.getText().toString());
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    BaseResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        // Status 1 forwards the entered values to OtpFragment with from set to
                        // signup. Status 0 shows only the server message. Any other status only
                        // dismisses the loader.
                        if (responseModel.getStatus() == 1) {
                            AppUtil.showToast(activity, responseModel.getMsg());
                            Bundle bundle = new Bundle();
                            // The text is read again from the fields when the response arrives, so
                            // any edits made while the request was pending are what OtpFragment
                            // receives.
                            bundle.putString("mobile_no", mobileEdit.getText().toString());
                            bundle.putString("gender", gender);
                            bundle.putString("dob", dob);
                            bundle.putString("email", emailEdit.getText().toString());
                            bundle.putString("name", nameEdit.getText().toString());
                            bundle.putString("from", "signup");

                            ((OnBoardActivity) activity).addFragment(new OtpFragment(),bundle);

                        } else if (responseModel.getStatus() == 0) {
                            AppUtil.showToast(activity, responseModel.getMsg());
                        }
                    }
                } else {
                    // A null body, as Retrofit gives for an HTTP error, gets the generic message.
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

}
