/*
 * Collects a delivery address in a form, checks a handful of required fields and posts the address
 * to the server through a Retrofit call. onCreate caches the host activity and preferences.
 * onCreateView then inflates the layout, reads an optional AddressModel from the arguments, wires
 * listeners in bindViews and fills the form from that model in populateFields. Saving runs
 * validateInput, then a confirmation dialog quoting the business's delivery radius, then
 * updateAddressFromInputs and saveAddress, in that order. A successful save hands RESULT_OK back
 * to a target fragment or to the host activity.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.AddressModel;
import com.cysara.model.response.BaseResponseModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field below is assigned in bindViews, so none of them can be used before onCreateView
 * has run.
 */
public class AddAddressFragment extends BaseFragment {

    private View rootView;
    private TextInputEditText title, address1Editview, address2Editview, pinEditView, cityEditView, stateEditView, mobileEditView,
            landmarkEditView, emailEditView, flatNoEditText;

    private Button btnSave;
    private Activity activity;
    private FragmentActivity fragmentActivity;
    private UenPreferences uenPreferences;
    private LinearLayout pickLocation, gifProgressBarLL;
    private TextView workTypeTv, homeTypeTv, otherTypeTv;
    private TextInputLayout titleInputLayout;

    /**
     * Stays null when the arguments carry no model under AppConstants.addressModelKey.
     * updateAddressFromInputs creates it in that case, and saveAddress reads its
     * deliveryAddressId, so it must be non-null by the time saveAddress runs.
     */
    private AddressModel addressModel = null;
    private GifView gifProgressBar;

    /**
     * Puts the error on the locality field and moves focus there; validateInput calls it when that
     * field is empty.
     */
    private void showLocalityError() {
        landmarkEditView.setError("Please enter your locality here");
        landmarkEditView.requestFocus();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Caches the activity as both Activity and FragmentActivity before any view exists; both are
     * used later in the network callback, which checks them for null before leaving the screen.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        fragmentActivity = getActivity();
        uenPreferences = new UenPreferences(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery.
        rootView = inflater.inflate(R.layout.add_address_fragment_layout, container, false);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null, which leaves the form in its blank state with only the
            // user defaults from bindViews.
            addressModel = (AddressModel) bundle.getSerializable(AppConstants.addressModelKey);
        }

        // bindViews must run first because it assigns every view field and pre-fills name and
        // mobile from the stored user. populateFields then overwrites those fields with the passed
        // model's values when one exists.
        bindViews();
        populateFields();
        openLocationPicker();

        return rootView;
    }

    /**
     * Copies the visible text into addressModel, creating the model first when it is null. Flat
     * number and email are not copied here; saveAddress reads those straight from their fields.
     */
    private void updateAddressFromInputs() {
        if (addressModel == null) {
            addressModel = new AddressModel();
        }
        addressModel.setName(title.getText().toString());
        addressModel.setAddress1(address1Editview.getText().toString());
        addressModel.setAddress2(address2Editview.getText().toString());
        addressModel.setCity(cityEditView.getText().toString());
        addressModel.setPincode(pinEditView.getText().toString());
        addressModel.setState(stateEditView.getText().toString());
        addressModel.setMobile(mobileEditView.getText().toString());
        addressModel.setLocality(landmarkEditView.getText().toString());

    }

    /**
     * Looks up each view, then attaches listeners for saving, location picking and the three
     * address-type chips, and pre-fills name and mobile from the stored user data.
     */
    private void bindViews() {
        titleInputLayout = rootView.findViewById(R.id.name_input);
        final LinearLayout typeLayout = rootView.findViewById(R.id.pre_type_ll);
        workTypeTv = rootView.findViewById(R.id.work);
        homeTypeTv = rootView.findViewById(R.id.home);
        otherTypeTv = rootView.findViewById(R.id.other);
        gifProgressBar = rootView.findViewById(R.id.gif_progressbar);
        gifProgressBarLL = rootView.findViewById(R.id.gif_ll);


        // The GIF is set here once; saveAddress and its callbacks only toggle the visibility of
        // its container gifProgressBarLL.
        int gifPzId = R.drawable.giphy_pz;
        gifProgressBar.setImageResource(gifPzId);

        flatNoEditText = rootView.findViewById(R.id.edit_txt_flat_no);
        pickLocation = rootView.findViewById(R.id.pick_location_ll);
        landmarkEditView = rootView.findViewById(R.id.edit_txt_locality);
        final Switch defaultSwitch = rootView.findViewById(R.id.default_switch);
        emailEditView = rootView.findViewById(R.id.edit_txt_email);
        title = rootView.findViewById(R.id.edit_txt_name);
        address1Editview = rootView.findViewById(R.id.edit_txt_address_1);
        address2Editview = rootView.findViewById(R.id.edit_txt_address_2);
        pinEditView = rootView.findViewById(R.id.edit_txt_pin);
        cityEditView = rootView.findViewById(R.id.edit_txt_city);
        stateEditView = rootView.findViewById(R.id.state);
        mobileEditView = rootView.findViewById(R.id.edit_txt_mobile_number);
        final TextInputEditText titleName = rootView.findViewById(R.id.title_name);


        btnSave = rootView.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A failed check does nothing more here, because validateInput has already shown
                // its own toast or field error.
                if (validateInput()) {
                    // The radius comes from the current business; with a radius of 5 the text
                    // reads "If delivery address is more than 5 KMs from the outlet, ...".
                    String message = "If delivery address is more than " + uenPreferences.getCurrentBusiness().getOnlineDeliveryRadius() + " KMs from the outlet, then outlet has right to reject the order and refund will be initiated which will take 7-10 working days";

                    MaterialDialogUtil.showDeliveryAddressDialog(activity, message, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(final MaterialDialog dialog, final DialogAction which) {
                            // The model is refreshed before saveAddress runs, which keeps
                            // addressModel non-null when saveAddress reads its deliveryAddressId.
                            updateAddressFromInputs();
                            saveAddress();
                        }
                    });
                }

            }
        });
        pickLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openLocationPicker();
            }
        });

        address1Editview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });

        // The stored user's phone and first name act as defaults; an empty first name leaves the
        // title field unchanged.
        mobileEditView.setText(uenPreferences.getUserData().getPhone());

        if (!TextUtils.isEmpty(uenPreferences.getUserData().getFirstName())) {
            title.setText(uenPreferences.getUserData().getFirstName());
        }

        // Each chip starts with 15dp of horizontal and 5dp of vertical padding, converted to
        // pixels for the current screen density.
        otherTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
        workTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
        homeTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));


        // Work and Home hide the free-text name input and write the chip's label into title, which
        // is the field validateInput checks. The chosen chip turns white on the app-colour
        // drawable and the other two go grey.
        workTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                titleInputLayout.setVisibility(View.GONE);
                title.setText("Work");
                workTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                homeTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                otherTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color));

                AppUtil.setCustomBackgroundDrawable(activity, workTypeTv, R.drawable.rounded_corner_app_color);
                AppUtil.setCustomBackgroundDrawable(activity, homeTypeTv, R.drawable.rounded_rectangle_grey);
                AppUtil.setCustomBackgroundDrawable(activity, otherTypeTv, R.drawable.rounded_rectangle_grey);

                // Padding is set again after the backgrounds change, so all three chips end with
                // the same 15dp by 5dp padding they started with.
                otherTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                workTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                homeTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
            }
        });

        // Same steps as Work, with Home as the highlighted chip and the label "Home" written into
        // title.
        homeTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                titleInputLayout.setVisibility(View.GONE);
                title.setText("Home");
                homeTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                workTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                otherTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color));

                AppUtil.setCustomBackgroundDrawable(activity, homeTypeTv, R.drawable.rounded_corner_app_color);
                AppUtil.setCustomBackgroundDrawable(activity, workTypeTv, R.drawable.rounded_rectangle_grey);
                AppUtil.setCustomBackgroundDrawable(activity, otherTypeTv, R.drawable.rounded_rectangle_grey);

                otherTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                workTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                homeTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));

            }
        });

        // Other shows the name input and clears title, so the user must type a name; saving while
        // it is still empty fails with the address-type toast.
        otherTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                titleInputLayout.setVisibility(View.VISIBLE);
                title.setText("");
                otherTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                workTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                homeTypeTv.setTextColor(ContextCompat.getColor(activity, R.color.text_color));

                AppUtil.setCustomBackgroundDrawable(activity, otherTypeTv, R.drawable.rounded_corner_app_color);
                AppUtil.setCustomBackgroundDrawable(activity, workTypeTv, R.drawable.rounded_rectangle_grey);
                AppUtil.setCustomBackgroundDrawable(activity, homeTypeTv, R.drawable.rounded_rectangle_grey);

                otherTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                workTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));
                homeTypeTv.setPadding(AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5), AppUtil.dpToPx(activity, 15), AppUtil.dpToPx(activity, 5));


            }
        });

    }

    private boolean validateInput() {
        if (title.getText().toString().isEmpty()) {
            AppUtil.showToast(activity, "Please choose address type");
        } else if (address1Editview.getText().toString().isEmpty()) {
            showAddressError();
        } else if (flatNoEditText.getText().toString().isEmpty()) {
            AppUtil.showToast(activity, "Please enter House / Flat No");
        } else if (cityEditView.getText().toString().isEmpty()) {
            AppUtil.showToast(activity, "Please enter city");
        } else if (landmarkEditView.getText().toString().isEmpty()) {
            showLocalityError();
        } else {
            return true;
        }
        return false;
    }


    /**
     * Does nothing when no model was passed. A city or locality that is empty or equals n/a in any
     * letter case is shown blank, and for the city the field is also made focusable so it can take
     * input.
     */
    private void populateFields() {
        if (addressModel != null) {
            title.setText(addressModel.getName());
            address1Editview.setText(addressModel.getAddress1());
            address2Editview.setText(addressModel.getAddress2());


            if (!TextUtils.isEmpty(addressModel.getCity()) && !addressModel.getCity().equalsIgnoreCase("n/a")) {
                cityEditView.setText(addressModel.getCity());
            } else {
                cityEditView.setText("");
                cityEditView.setFocusableInTouchMode(true);
                cityEditView.setFocusable(true);
            }

            if (!TextUtils.isEmpty(addressModel.getLocality()) && !addressModel.getLocality().equalsIgnoreCase("n/a")) {
                landmarkEditView.setText(addressModel.getLocality());
            } else {
                landmarkEditView.setText("");
            }

            mobileEditView.setText(addressModel.getMobile());
        }

    }

    private void showAddressError() {
        address1Editview.setError("Please enter your full address here");
        address1Editview.requestFocus();
    }

    private void openLocationPicker() {
    }

    /**
     * Precondition: addressModel must be non-null, because its deliveryAddressId is sent; the save
     * button flow ensures this. The request runs asynchronously, and the progress container stays
     * visible until one of the two callbacks hides it.
     */
    public void saveAddress() {
        // Returns before showing any progress when AppUtil reports no connection.
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        gifProgressBarLL.setVisibility(View.VISIBLE);
        // The arguments are positional, so their order must match the API method. The flat number
        // field is sent here, but address2Editview is not sent. No coordinates are sent; an address
        // passed in for editing is sent with its deliveryAddressId so the server updates it.
        Call<BaseResponseModel> call = UenApiClient.create().getAddAddressApi(uenPreferences.getUserData().getId(),
                uenPreferences.getCurrentBusiness().getId(),
                uenPreferences.getUserData().getContactMappingId(),
                address1Editview.getText().toString(),
                flatNoEditText.getText().toString(),
                landmarkEditView.getText().toString(),
                cityEditView.getText().toString(),
                stateEditView.getText().toString(),
                pinEditView.getText().toString(),
                mobileEditView.getText().toString(),
                emailEditView.getText().toString(),
                title.getText().toString(),
                "",
                "",
                addressModel.getDeliveryAddressId(),
                uenPreferences.getUserData().getToken());

        // Retrofit delivers these callbacks on the Android main thread, so they can change views
        // directly.
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(final Call<BaseResponseModel> call, final Response<BaseResponseModel> response) {
                gifProgressBarLL.setVisibility(View.GONE);
                // A null body, as Retrofit gives for a non-2xx HTTP status, gets the generic error
                // toast.
                if (response == null || response.body() == null) {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                    return;
                }
                final BaseResponseModel baseResponseModel = response.body();

                if (baseResponseModel != null) {
                    // Status 1 means success and status 0 shows the server's message; any other
                    // status shows nothing.
                    if (baseResponseModel.getStatus() == 1) {

                        // The response can arrive after the fragment has been detached, so the
                        // success path stops here rather than touch an activity that is gone.
                        if (!isAdded() || activity == null || fragmentActivity == null) return;

                        AppUtil.showToast(activity, baseResponseModel.getMsg());
                        final Intent intent = new Intent(activity, AddAddressFragment.class);
                        if (isAdded()) {
                            // With a target fragment, the result is delivered by calling its
                            // onActivityResult directly with the stored request code, and this
                            // fragment is then popped off the back stack. Without a target, the
                            // host activity gets RESULT_OK and finishes.
                            final Fragment fragment = getTargetFragment();
                            if (fragment != null) {
                                fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                fragmentActivity.getSupportFragmentManager().popBackStack();
                            } else {
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    } else if (baseResponseModel.getStatus() == 0) {
                        AppUtil.showToast(activity, baseResponseModel.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(final Call<BaseResponseModel> call, final Throwable t) {
                // A network failure hides the progress container and shows the generic error
                // toast; the form keeps everything the user typed.
                gifProgressBarLL.setVisibility(View.GONE);
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }
}
