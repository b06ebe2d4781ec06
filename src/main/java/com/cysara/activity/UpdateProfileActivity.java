/*
 * Profile edit screen that prefills a form from the stored UserModel, lets the user choose a
 * gender and two dates, and submits them to the profile-update API. The order in onCreate matters:
 * user data is loaded, then views are bound and listeners attached, then fields are filled.
 * Because of that order, checking the stored gender's radio button fires the group listener and
 * sets gender. The gender, dob and anniversary fields hold the values that are sent, while name
 * and email are read from the inputs at send time. A status-1 reply writes the sent values back to
 * preferences and to the cached user object.
 */
package com.cysara.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.fragment.DatePickerFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.UserModel;
import com.cysara.model.response.BaseResponseModel;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileActivity extends BaseActivity {

    /**
     * Empty until a radio button is checked; the save button refuses to submit while it is empty.
     */
    private String gender = "";
    private Button saveButton;
    private TextView phoneText;
    /**
     * Server-format date, set by the picker or copied from stored user data when the form is
     * prefilled.
     */
    private String dob = "";
    /**
     * Follows the same rules as dob, for the anniversary date.
     */
    private String anniversary = "";
    private RadioButton maleRadio, femaleRadio;
    private TextInputEditText nameInput, emailInput, dobInput, anniversaryInput;
    private RadioGroup genderGroup;
    /**
     * Read from preferences at start and updated after a successful save; when it is null, nothing
     * is prefilled.
     */
    private UserModel user = null;
    private UenPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UenPreferences(this);
        // Replaces the layout set by the base onCreate with this screen's layout.
        setContentView(R.layout.activity_update_profile);
        loadUserData();
        bindViews();
        populateFields();
    }


    private void loadUserData() {
        user = prefs.getUserData();
    }


    private void bindViews() {
        setActionBarTitle("Profile");
        setHomeUpEnabled(true);
        setElevationDp(1);
        phoneText = findViewById(R.id.phn_txt);
        ImageView profileImg = findViewById(R.id.profile_img);
        nameInput = findViewById(R.id.edit_txt_name);
        emailInput = findViewById(R.id.edit_txt_email);
        dobInput = findViewById(R.id.edit_txt_dob);
        anniversaryInput = findViewById(R.id.edit_txt_anni);
        genderGroup = findViewById(R.id.gender_rg);
        maleRadio = findViewById(R.id.male_rd);
        femaleRadio = findViewById(R.id.female_rd);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is checked first, so a missing gender shows its toast even when the email
                // is also bad. Email is optional: an empty value passes, and a non-empty one must
                // satisfy AppUtil.isValidEmail.
                if (TextUtils.isEmpty(gender)) {
                    AppUtil.showToast(UpdateProfileActivity.this, "Please select gender");
                } else if (TextUtils.isEmpty(emailInput.getText().toString()) || AppUtil.isValidEmail(emailInput.getText().toString())) {
                    updateProfile();
                } else {
                    AppUtil.showToast(UpdateProfileActivity.this, "Please enter valid email address");
                }
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the male button maps to "female", including -1 when the group
                // is cleared.
                if (checkedId == R.id.male_rd) {
                    gender = "male";
                } else {
                    gender = "female";
                }
            }
        });

        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setAllowPastDates(true);
                Calendar calendar = Calendar.getInstance();
                Bundle args = new Bundle();
                // The picker opens in 1980 on today's month and day; on 14 July it starts at 14
                // July 1980.
                args.putInt("year", 1980);
                args.putInt("month", calendar.get(Calendar.MONTH));
                args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.setArguments(args);
                datePicker.setDateSetListener(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        // Calendar months are zero-based, so the display adds 1: choosing 5 March
                        // 1990 gives month 2 and shows "5-3-1990", while dob takes DateUtil's
                        // server format.
                        c.set(year, month, dayOfMonth);
                        BLog.e("SignUp", "dd - " + DateUtil.convertToServerDate(c.getTime()));
                        dob = DateUtil.convertToServerDate(c.getTime());
                        dobInput.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                    }
                });
                datePicker.show(getFragmentManager(), "Date Picker");
            }
        });

        anniversaryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setAllowPastDates(true);
                Calendar calendar = Calendar.getInstance();
                Bundle args = new Bundle();
                // Uses the same starting date as the birth-date picker.
                args.putInt("year", 1980);
                args.putInt("month", calendar.get(Calendar.MONTH));
                args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.setArguments(args);
                datePicker.setDateSetListener(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, dayOfMonth);
                        BLog.e("SignUp", "dd - " + DateUtil.convertToServerDate(c.getTime()));
                        anniversary = DateUtil.convertToServerDate(c.getTime());
                        anniversaryInput.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                    }
                });
                datePicker.show(getFragmentManager(), "Date Picker");
            }
        });

    }


    private void populateFields() {

        if (user != null) {


            // "0000-00-00" is treated like an empty date. A stored value is shown as it is, so its
            // text can differ from the d-m-yyyy form the picker writes.
            if (user.getDob() != null && !user.getDob().isEmpty() && !user.getDob().equals("0000-00-00")) {
                dobInput.setText(user.getDob());
                dob = user.getDob();
            }


            if (user.getAnniversary() != null && !user.getAnniversary().isEmpty() && !user.getAnniversary().equals("0000-00-00")) {
                anniversaryInput.setText(user.getAnniversary());
                anniversary = user.getAnniversary();
            }


            // An email of "0" counts as no email, and the input stays blank.
            if (user.getEmail() != null && !user.getEmail().isEmpty() && !user.getEmail().equals("0")) {
                emailInput.setText(user.getEmail());
            }

            if (user.getDisplayName() != null && !user.getDisplayName().isEmpty()) {
                nameInput.setText(user.getDisplayName());
            }

            // The comparison ignores case, so "Male" checks the male button, and any other value
            // leaves both unchecked and gender empty. Checking a button here fires the group
            // listener set in bindViews, which fills gender.
            if(user.getGender()!=null && !user.getGender().isEmpty()){
                if (user.getGender().toLowerCase().equals("male"))
                    maleRadio.setChecked(true);
                else if(user.getGender().toLowerCase().equals("female")){
                    femaleRadio.setChecked(true);
                }
            }


            if(user.getPhone()!=null && !user.getPhone().isEmpty()){
                // The stored number is shown with a fixed "+91-" prefix; it is display only and is
                // not sent.
                phoneText.setText("+91-" + user.getPhone());
            }
        }
    }


    public void updateProfile() {
        // Returns before the loader appears when AppUtil.check_internet reports no connection.
        if (!AppUtil.check_internet(this, true, false)) {
            return;
        }

        // Opens a non-cancelable dialog, which both callbacks below close.
        showLoader();

        // Name and email are read from the inputs at this moment. Gender, dob and anniversary come
        // from the fields, and each is an empty string if it was never set.
        UenApiClient.create().getUpdateUserProfileApi("6118",
                prefs.getUserData().getId(), prefs.getUserData().getToken(),
                prefs.getUserData().getContactMappingId(), gender,
                dob, emailInput.getText().toString(), nameInput.getText().toString(), "", anniversary).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // Closed before any branching so that every outcome removes the loader.
                dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    BaseResponseModel res = response.body();
                    if (res != null) {
                        // Status 1 saves the values, and status 0 only shows the server message.
                        // Any other status changes nothing and shows nothing.
                        if (res.getStatus() == 1) {

                            AppUtil.showToast(UpdateProfileActivity.this, res.getMsg());

                            // Preferences are updated field by field, and then the cached user
                            // object, so screens that read either source see the new values.
                            prefs.setName(nameInput.getText().toString());
                            prefs.setEmail(emailInput.getText().toString());
                            prefs.setDob(dob);
                            prefs.setAnni(anniversary);
                            prefs.setGender(gender);

                            if (user != null) {
                                user.setDisplayName(nameInput.getText().toString());
                                user.setEmail(emailInput.getText().toString());
                                user.setDob(dob);
                                user.setAnniversary(anniversary);
                                user.setGender(gender);
                            }
                        } else if (res.getStatus()==0) {
                            AppUtil.showToast(UpdateProfileActivity.this, res.getMsg());
                        }
                    }
                } else {
                    // A missing body, as Retrofit gives for a non-2xx reply, shows the generic
                    // error toast.
                    AppUtil.showToast(UpdateProfileActivity.this, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // Network or conversion failures close the loader and show the same generic
                // message.
                dismissProgressDialogSafely();
                AppUtil.showToast(UpdateProfileActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }


}
