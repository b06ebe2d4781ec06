/*
 * Shows one delivery address card and turns taps on it into results for the hosting Activity. The
 * layout must already hold the child views, because initialize looks them up by id. initialize
 * must run before bindAddress or any listener setter, since they all use those views. bindAddress
 * fills the detail lines and uses the address's deliveryAvailable flag to choose between the
 * select button and a warning. The select listener ends the Activity with the bound address as its
 * result. The edit listener opens the edit screen, passing the same address plus the flow flag and
 * locality list.
 */
package com.cysara.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.AddressModel;
import com.cysara.model.LocalityListModel;

import java.io.Serializable;
import java.util.List;

public class DeliveryAddressRelativeLayout extends RelativeLayout {

    private LinearLayout addressDetailsContainer;
    private LinearLayout warningContainer;
    private TextView selectButton;
    private TextView editAddressText;
    private AddressModel addressModel;
    private AddressModel selectedAddressModel;
    private Activity activity;
    private boolean isNewFlow;
    private List<LocalityListModel> localityListModels;

    /**
     * Starts true but is overwritten by every initialize call. It also changes how bindAddress and
     * the select click treat deliveryAvailable.
     */
    private boolean showSelectButton = true;

    public DeliveryAddressRelativeLayout(Context context) {
        super(context);
    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the Activity and selection used later by bindAddress and the click handlers. Calling
     * bindAddress or a listener setter before this leaves the view fields null and throws.
     */
    public void initialize(Activity activity, boolean showSelectButton, AddressModel selectedAddressModel, boolean isNewFlow, List<LocalityListModel> localityListModels) {
        BLog.e("DeliveryAddress", "init isNewFlow - " + isNewFlow);
        BLog.e("DeliveryAddress", "init localityListModels - " + localityListModels);
        this.activity = activity;
        this.selectedAddressModel = selectedAddressModel;
        addressDetailsContainer = findViewById(R.id.address_details_container);
        warningContainer = findViewById(R.id.warning_ll);
        selectButton = findViewById(R.id.select_button);
        editAddressText = findViewById(R.id.edit_address_text);
        this.showSelectButton = showSelectButton;
        this.isNewFlow = isNewFlow;
        this.localityListModels = localityListModels;
        if (showSelectButton) {
            selectButton.setVisibility(VISIBLE);
        } else {
            selectButton.setVisibility(GONE);
        }
    }

    /**
     * Clears the container first, so binding again replaces the lines instead of adding to them.
     */
    public void bindAddress(AddressModel addressModel) {
        this.addressModel = addressModel;
        addressDetailsContainer.removeAllViews();

        LayoutInflater layoutInflater
                = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Adds the name as a heading, then address lines and mobile. addInfoLine drops null or
        // empty values, so a missing line leaves no gap.
        addInfoLine(layoutInflater, addressDetailsContainer, R.layout.wholesale_address_heading_item, addressModel.getName());
        addInfoLine(layoutInflater, addressDetailsContainer, R.layout.wholesale_address_line_item, addressModel.getAddress1());
        addInfoLine(layoutInflater, addressDetailsContainer, R.layout.wholesale_address_line_item, addressModel.getAddress2());
        addInfoLine(layoutInflater, addressDetailsContainer, R.layout.wholesale_address_line_item, addressModel.getMobile());

        if (showSelectButton) {
            // A deliveryAvailable of "0" in any case hides the select button and shows the
            // warning. Null, empty or any other value, such as "1", hides the warning.
            if (!TextUtils.isEmpty(addressModel.getDeliveryAvailable()) && addressModel.getDeliveryAvailable().equalsIgnoreCase("0")) {
                selectButton.setVisibility(GONE);
                warningContainer.setVisibility(VISIBLE);
            } else {
                warningContainer.setVisibility(GONE);
            }
            // Makes the button visible again for every value but "0", including null or empty.
            if (!TextUtils.isEmpty(addressModel.getDeliveryAvailable()) && addressModel.getDeliveryAvailable().equalsIgnoreCase("0")) {
                selectButton.setVisibility(GONE);
            } else {
                selectButton.setVisibility(VISIBLE);
            }
            BLog.e("Address", "selectedAddressModel - " + selectedAddressModel);
            BLog.e("Address", "addressModel - " + addressModel);
            // Styling runs only when a selection exists. An id that matches gives the filled
            // "Selected" style, and any other id gives "Select". If this address's id is null,
            // equals throws, the catch swallows it, and the button keeps its previous look.
            if (selectedAddressModel != null) {
                BLog.e("Address", "selectedAddressModel id - " + selectedAddressModel.getDeliveryAddressId());
                BLog.e("Address", "addressModel id - " + addressModel.getDeliveryAddressId());
                try {
                    if (addressModel.getDeliveryAddressId().equals(selectedAddressModel.getDeliveryAddressId())) {
                        AppUtil.setCustomBackgroundDrawable(activity, selectButton, R.drawable.rectangle_app_color_fill);
                        selectButton.setTextColor(activity.getResources().getColor(R.color.white));
                        selectButton.setText("Selected");
                    } else {
                        AppUtil.setCustomBackgroundDrawable(activity, selectButton, R.drawable.signup_drawable);
                        selectButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        selectButton.setText("Select");
                    }
                } catch (Exception e) {

                }
            }

        }
    }

    /**
     * The inflated layout's root must be a TextView, or the cast throws. Inflating with
     * attachToRoot false and then calling addView applies the container's layout params.
     */
    private void addInfoLine(LayoutInflater layoutInflater, LinearLayout addressDetailsContainer, int nama, String address1) {
        if (address1 == null || address1.isEmpty())
            return;

        TextView addressHeading = (TextView) layoutInflater.inflate(nama, addressDetailsContainer, false);
        addressHeading.setText(address1);

        addressDetailsContainer.addView(addressHeading);
    }

    /**
     * With the button shown, a "0" flag blocks selection, and null or empty allows it. With the
     * button hidden, selection needs a flag that is non-empty and not "0". Any exception, such as
     * a null address before bindAddress, is swallowed and nothing happens.
     */
    public void setSelectedTextListener(Activity activity) {
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (showSelectButton) {
                        if (!TextUtils.isEmpty(addressModel.getDeliveryAvailable()) && addressModel.getDeliveryAvailable().equalsIgnoreCase("0")) {
                            return;
                        }
                        finishWithSelection(activity);
                    } else {
                        if (!TextUtils.isEmpty(addressModel.getDeliveryAvailable()) && !addressModel.getDeliveryAvailable().equalsIgnoreCase("0")) {
                            finishWithSelection(activity);
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The result code is AppConstants.versionCode, not RESULT_OK, so the caller's onActivityResult
     * must compare against that constant. setResult must come before finish for the result to be
     * delivered.
     */
    private void finishWithSelection(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra(AppConstants.addressModelKey, addressModel);
        activity.setResult(AppConstants.versionCode, intent);
        activity.finish();
    }

    public void setAddressDetailListener(Activity activity) {

        addressDetailsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * The cast requires address_title_container to be a direct child of a RelativeLayout. Setting
     * the params again triggers a new layout with the margins.
     */
    public void setLeftRightMargin(int margin) {
        LinearLayout address_title_container = findViewById(R.id.address_title_container);

        LayoutParams layoutParams = (LayoutParams) address_title_container.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        address_title_container.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same button as setSelectedTextListener, so whichever setter is called last decides
     * the click behaviour.
     */
    public void setChangeTextListener(OnClickListener onClickListener) {
        selectButton.setOnClickListener(onClickListener);
    }

    /**
     * addressModel is read at click time, so the latest bindAddress result is sent. The locality
     * list's runtime type must be Serializable or the cast throws, while a null list passes
     * through. The "is_new_flow" and "locality_list" keys must match what the edit screen reads.
     */
    public void setEditAddressClickListener(Activity activity) {
        editAddressText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstants.addressModelKey, addressModel);
                bundle.putBoolean("is_new_flow", isNewFlow);
                bundle.putSerializable("locality_list", (Serializable) localityListModels);
                NavigateUtil.navigateToAddAddressToEditWithResult(activity, bundle);
            }
        });

    }
}
