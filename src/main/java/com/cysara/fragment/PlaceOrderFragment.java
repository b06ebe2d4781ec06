/*
 * Lets the user finish placing an order from an earlier upload, whose result arrives as a fragment
 * argument. The user chooses delivery or pickup, picks a delivery address, and picks a delivery
 * slot when the upload says slots are offered; the order is then sent to the API. One
 * call-to-action label tracks progress: refreshCtaState recomputes it from orderType, slotReady,
 * the chosen slot and date, and deliveryAddress after each change. The checkout tap checks the
 * same things in order: slot first, then address for delivery, then placement. The address comes
 * back through onActivityResult from the address list, the slot through a bottom-sheet listener,
 * and a success sheet closes the activity when dismissed.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.AddressModel;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.UploadParachiResponseModel;
import com.cysara.model.response.order_action.SlotDetailsModel;
import com.cysara.model.response.order_action.SlotItemModel;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceOrderFragment extends BaseFragment {

    private Activity activity;
    private UenPreferences prefs;
    private View rootView;

    private LinearLayout deliveryLayout, pickupLayout, displayLayout,
            loadingLayout;
    private ImageView deliveryTickImage, pickupTickImage, image;
    private CardView imageCard, deliveryCard;
    private TextView deliveryAddressText, changeDeliveryText, ctaText,
            slotText, changeSlotText;
    private LinearLayout checkoutLayout, slotLayout;

    private AddressModel deliveryAddress = null;
    /**
     * "1" is delivery and "2" is pickup, matching selectOrderType. Delivery is the default.
     */
    private String orderType = "1";
    private UploadParachiResponseModel uploadModel = null;
    private boolean addressConfirmed;

    private String deliveryMessage = "";
    private SlotDetailsModel selectedDate;
    private SlotItemModel selectedSlot;

    /**
     * slotReady starts true and is cleared in applyUploadData only when the upload offers slots.
     * deliveryEnabled and pickupEnabled are fixed here and read only in bindViews, so as set the
     * pickup row is hidden.
     */
    private boolean slotReady = true, deliveryEnabled = true, pickupEnabled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefs = new UenPreferences(getActivity());
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.place_order_fragment_layout, container, false);
        // Must follow bindViews, because applyUploadData sets imageCard, image, slotLayout and the
        // CTA label.
        bindViews();
        applyUploadData();
        return rootView;
    }

    /**
     * The label needs both a date and a slot. For example, date D, slot "Morning", start "9 AM"
     * and end "11 AM" give "D Morning (9 AM - 11 AM)".
     */
    private void updateSlotText() {
        if (selectedDate != null && selectedSlot != null) {
            slotText.setText(selectedDate.getDate() + " " + selectedSlot.getSlotName() + " (" +
                    selectedSlot.getStartDisplayName() + " - " + selectedSlot.getEndDisplayName()+ ")");
        } else {
            slotText.setText("No delivery slot selected");
        }
    }



    /**
     * Type 1 selects delivery and type 2 selects pickup. The chosen row gets a translucent green
     * tint and a tick, the other row turns white, and the delivery address card is hidden for
     * pickup. Any other value only logs and leaves orderType unchanged.
     */
    private void selectOrderType(int type) {
        BLog.e("PlaceOrder", "handleCustomRadios");
        if (type == 1) {
            orderType = "1";
            BLog.e("PlaceOrder", "handleCustomRadios DELIVERY_CHECK");
            deliveryLayout.setBackgroundColor(Color.parseColor("#3309AC63"));
            deliveryTickImage.setVisibility(View.VISIBLE);
            pickupTickImage.setVisibility(View.INVISIBLE);
            pickupLayout.setBackgroundColor(Color.WHITE);
            deliveryCard.setVisibility(View.VISIBLE);
            refreshCtaState();
        } else if (type == 2) {
            orderType = "2";
            BLog.e("PlaceOrder", "handleCustomRadios PICK_UP_CHECK");
            pickupLayout.setBackgroundColor(Color.parseColor("#3309AC63"));
            pickupTickImage.setVisibility(View.VISIBLE);
            deliveryTickImage.setVisibility(View.INVISIBLE);
            deliveryLayout.setBackgroundColor(Color.WHITE);
            deliveryCard.setVisibility(View.GONE);
            refreshCtaState();
        } else {
            BLog.e("CartType", "handleCustomRadios else");
        }
    }

    /**
     * Position 1 means ready to place, 2 means an address is needed, and 3 means a slot is needed.
     * Other values leave the label as it was.
     */
    private void setCtaText(int position) {
        if (position == 1) {
            ctaText.setText("Place Order");
        } else if (position == 2) {
            ctaText.setText("Select Delivery Address");
        } else if (position == 3) {
            ctaText.setText("Select Delivery Slot");
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without this argument uploadModel stays null, and the checkout tap then does
            // nothing.
            uploadModel = (UploadParachiResponseModel) bundle.getSerializable("upload_model");
        }
    }

    private void applyUploadData() {
        if (uploadModel != null) {
            // The image card is shown only when the upload has a file URL. If uploadModel is null,
            // the card keeps its inflated visibility.
            if (!TextUtils.isEmpty(uploadModel.getFileURL())) {
                imageCard.setVisibility(View.VISIBLE);
                Picasso.get().load(uploadModel.getFileURL()).into(image);
            } else {
                imageCard.setVisibility(View.GONE);
            }
        }

        // Builds the notice shown in the address confirmation dialog. A radius of "5" yields "more
        // than 5 KMs from the outlet"; an empty radius gives the wording without a distance.
        if (TextUtils.isEmpty(prefs.getCurrentBusiness().getOnlineDeliveryRadius())) {
            deliveryMessage = "If your location of delivery is not reachable by the outlet" +
                    " then outlet has right to reject/cancel the order. In case of digital payments," +
                    " refund will be initiated which will take 7-10 working days to get credited back to " +
                    "your account/card used.";
        } else {
            deliveryMessage = "If your location of delivery is more than " +
                    prefs.getCurrentBusiness().getOnlineDeliveryRadius() +
                    " KMs from the outlet" +
                    " then outlet has right to reject/cancel the order. In case of digital payments," +
                    " refund will be initiated which will take 7-10 working days to get credited back to " +
                    "your account/card used.";
        }

        //if slot needed
        if (uploadModel != null && !TextUtils.isEmpty(uploadModel.getSlotsAvailable())
                && uploadModel.getSlotsAvailable().equals("1")) {
            // A slot becomes required only when the upload's slots-available flag is exactly "1";
            // otherwise slotReady stays true.
            slotLayout.setVisibility(View.VISIBLE);
            slotReady = false;
        } else {
            slotLayout.setVisibility(View.GONE);
        }

        refreshCtaState();
    }

    /**
     * For delivery, the slot prompt wins while slotReady is false and neither a date nor a slot is
     * chosen; the address prompt comes next. For example, if slots are required and an address is
     * set but no slot is chosen, the label reads "Select Delivery Slot". Pickup always shows
     * "Place Order".
     */
    private void refreshCtaState() {
        if (orderType.equals("1")) {
            if (!slotReady && selectedSlot == null && selectedDate == null) {
                setCtaText(3);
            } else if (deliveryAddress != null) {
                setCtaText(1);
            } else {
                setCtaText(2);
            }
        } else if (orderType.equals("2")) {
            setCtaText(1);
        }
    }

    private void bindViews() {
        slotLayout = rootView.findViewById(R.id.slot_parent_ll);
        slotText = rootView.findViewById(R.id.slot_txt);
        changeSlotText = rootView.findViewById(R.id.change_slot_txt);

        deliveryAddressText = rootView.findViewById(R.id.outer_delivery_txt);
        deliveryCard = rootView.findViewById(R.id.outer_delivery_card);

        deliveryTickImage = rootView.findViewById(R.id.delivery_tick_img);
        pickupTickImage = rootView.findViewById(R.id.pickup_tick_img);

        deliveryLayout = rootView.findViewById(R.id.delivery_ll);

        pickupLayout = rootView.findViewById(R.id.pickup_ll);

        displayLayout = rootView.findViewById(R.id.display_ll);

        ctaText = rootView.findViewById(R.id.order_cta_txt);

        imageCard = rootView.findViewById(R.id.img_card);

        image = rootView.findViewById(R.id.img);

        changeDeliveryText = rootView.findViewById(R.id.delivery_change_txt);
        checkoutLayout = rootView.findViewById(R.id.checkout_ll);
        loadingLayout = rootView.findViewById(R.id.gif_ll);

        if (deliveryEnabled) {
            deliveryLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryLayout.setVisibility(View.GONE);
        }

        if (pickupEnabled) {
            pickupLayout.setVisibility(View.VISIBLE);
        } else {
            pickupLayout.setVisibility(View.GONE);
        }

        changeDeliveryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list for a result, passing the current address. The choice
                // returns through onActivityResult.
                NavigateUtil.navigateToAddressListWithResult(activity, true, deliveryAddress);
            }
        });

        changeSlotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlotPicker();
            }
        });
        deliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(1);
            }
        });
        pickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(2);
            }
        });
        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without upload data there is no file name to send, so the tap is ignored.
                if (uploadModel == null) {
                    return;
                }
                BLog.e("PlaceOrder", "currentOrderType - " + orderType);
                BLog.e("PlaceOrder", "currentAddressModel - " + deliveryAddress);
                // The slot check comes before the order type check, so while a slot is still
                // required even a pickup order opens the slot picker instead of being placed.
                if (!slotReady) {
                    openSlotPicker();
                } else if (orderType.equals("1")
                        && deliveryAddress == null) {
                    //open address picker
                    NavigateUtil.navigateToAddressListWithResult(activity, true, deliveryAddress);
                } else {
                    // Reached for pickup, or for delivery once an address is set. This keeps
                    // deliveryAddress non-null for placeOrder's delivery branch.
                    placeOrder();
                }
            }
        });


        displayLayout.setVisibility(View.GONE);
        // With nothing chosen yet, this shows the "No delivery slot selected" text.
        updateSlotText();

    }

    /**
     * Shows the slot bottom sheet for the upload's available slots. A null or empty slot list
     * shows a toast and opens nothing.
     */
    private void openSlotPicker() {
        //check if no slots
        if (uploadModel.getSlotAvailable() == null || uploadModel.getSlotAvailable().size() == 0) {
            AppUtil.showLongToast(activity, "No Slot(s) are available right now. Please try later");
            return;
        }

        SlotSelectorSheetFragment slotSelectorSheetFragment =
                SlotSelectorSheetFragment.newInstance(uploadModel.getSlotAvailable(), "",
                        2);
        slotSelectorSheetFragment.setListener(new SlotSelectorSheetFragment.SlotSelectionListener() {
            @Override
            public void onSlotSaved() {

            }

            @Override
            public void onSlotSelected(SlotDetailsModel selectedDate, SlotItemModel selectedSlotModel) {

                // Qualified with the outer class because the callback parameter has the same name
                // as the field.
                PlaceOrderFragment.this.selectedDate = selectedDate;
                PlaceOrderFragment.this.selectedSlot = selectedSlotModel;
                // Marking the slot ready lets both the CTA label and the checkout tap move on to
                // the address or placement step.
                slotReady = true;
                updateSlotText();
                refreshCtaState();
            }
        });

        // Not cancelable, so the sheet closes only through its own actions.
        slotSelectorSheetFragment.setCancelable(false);
        slotSelectorSheetFragment.show(getFragmentManager(), "slotSheet");
    }

    /**
     * Sends the order with the uploaded file name and the order type. Pickup sends "-1" as the
     * address id. The date and slot id are sent as empty strings when none was chosen.
     */
    private void placeOrder() {

        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        UenApiInterface uenApiInterface = UenApiClient.create();
        uenApiInterface.placeOrderApi(prefs.getUserData().getId(), prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(),
                uploadModel.getFileName(), orderType, orderType.equals("2") ? "-1" : deliveryAddress.getDeliveryAddressId(),
                selectedDate != null ? selectedDate.getDate() : "",
                selectedSlot != null ? selectedSlot.getId() : "")
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                        loadingLayout.setVisibility(View.GONE);
                        // For a null or unsuccessful response, the loader is hidden and no message
                        // is shown.
                        if (response == null) {

                        } else if (!response.isSuccessful()) {

                        } else {

                            //success case
                            if (response.body().getStatus() == 1) {
                                // A status of 1 counts as success. Any other status shows the
                                // server's message as a toast and keeps the screen open.
                                showSuccessSheet("Order Placed Successfully");
                            } else {
                                AppUtil.showToast(activity, response.body().getMsg());


                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        loadingLayout.setVisibility(View.GONE);
                        AppUtil.showToast(activity,"Something went wrong. Please try again!");
                    }
                });
    }

    private void showSuccessSheet(String msg) {
        // Any exception while creating or showing the sheet is caught and ignored. The activity
        // then stays open, because only the dismiss listener finishes it.
        try {
            SuccessSheetFragment alertSheetFragment =
                    SuccessSheetFragment.newInstance(msg);
            alertSheetFragment.setCancelable(false);
            alertSheetFragment.setListener(new SuccessSheetFragment.DismissListener() {
                @Override
                public void onDismissed() {
                    // The activity closes once the success sheet has closed itself.
                    activity.finish();
                }
            });
            alertSheetFragment.show(getFragmentManager(), "successSheet");
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is compared with AppConstants.versionCode.
        // Results with any other code are ignored.
        if (resultCode == AppConstants.versionCode) {
            if (data.hasExtra(AppConstants.addressModelKey)) {
                AddressModel addressModel = (AddressModel) data.getSerializableExtra(AppConstants.addressModelKey);
                BLog.e("PlaceOrder", "RES:: addressModel - " + addressModel);
                if (addressModel != null) {
                    this.deliveryAddress = addressModel;
                    refreshCtaState();

                    // The address label joins the first address line and the locality with a
                    // comma.
                    deliveryAddressText.setText(deliveryAddress.getAddress1() + ", " + deliveryAddress.getLocality());
                    // The delivery-radius notice is shown only while delivery is selected.
                    // Confirming it sets addressConfirmed.
                    if (orderType.equals("1")) {
                        MaterialDialogUtil.showDeliveryAddressDialog(activity, deliveryMessage,
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        addressConfirmed = true;
                                        dialog.dismiss();
                                    }
                                });
                    }
                }

            }
        }
    }
}
