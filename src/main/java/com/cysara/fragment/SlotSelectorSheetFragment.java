/*
 * Bottom sheet for picking a date and then a time slot from lists the caller passes in. The date
 * spinner drives the time spinner: each date selection rebuilds the time adapter from that date's
 * slots, and both choices are kept in fields. Select then either saves the pair on the server for
 * orderId and reports onSlotSaved (type 1), or hands it straight back through onSlotSelected (type
 * 2); other type values do nothing. Callers create the sheet with newInstance and then attach a
 * listener with setListener.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysara.R;
import com.cysara.adapter.SlotSpinnerAdapter;
import com.cysara.adapter.SlotSpinnerAdapter2;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.order_action.SlotDetailsModel;
import com.cysara.model.response.order_action.SlotItemModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlotSelectorSheetFragment extends BottomSheetDialogFragment {

    private View rootView;
    private Activity activity;
    private UenPreferences prefs;

    private TextView cancelText;
    private TextView selectText;
    private ProgressDialog progressDialog;

    private Spinner dateSpinner;
    private Spinner timeSpinner;
    private SlotSpinnerAdapter2 slotDateAdapter;
    private SlotSpinnerAdapter slotTimeAdapter;
    /**
     * Both selections are null until the spinners first report one; submitSlot refuses to send
     * while either is null.
     */
    private SlotDetailsModel selectedDate;
    private SlotItemModel selectedSlot;



    private SlotSelectionListener listener;
    private String orderId = "";

    /**
     * Null if the caller passed none; the date adapter is still created with it.
     */
    private List<SlotDetailsModel> slotDetails;
    /**
     * Defaults to 1 when there are no arguments. With arguments, a missing type key reads as 0,
     * and then Select does nothing beyond the slot check.
     */
    private int type = 1;
    /**
     * onSlotSelected fires only in type 2, and onSlotSaved only after a type 1 save returns status
     * 1.
     */
    public interface SlotSelectionListener {
        void onSlotSelected(SlotDetailsModel date,SlotItemModel slot);
        void onSlotSaved();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefs = new UenPreferences(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            orderId = bundle.getString("orderId");
            slotDetails = (List<SlotDetailsModel>) bundle.getSerializable("slot_detail");
        }
        BLog.e("SlotSelectorSheetFragment", "slotDetailsModelList - " + slotDetails);
        BLog.e("SlotSelectorSheetFragment", "orderId - " + orderId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.slot_selector_sheet_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        cancelText = rootView.findViewById(R.id.cancel_txt);
        selectText = rootView.findViewById(R.id.select_txt);
        dateSpinner = rootView.findViewById(R.id.date_spinner);
        timeSpinner = rootView.findViewById(R.id.time_spinner);

        slotDateAdapter = new SlotSpinnerAdapter2(activity, R.layout.spinner_text_guest, slotDetails, getActivity().getResources());
        dateSpinner.setAdapter(slotDateAdapter);
        // The time spinner starts with the first date's slots; with no dates it gets no adapter at
        // all.
        if (slotDetails != null && !slotDetails.isEmpty()) {
            slotTimeAdapter = new SlotSpinnerAdapter(activity, R.layout.spinner_text_guest, slotDetails.get(0).getSlots(), getActivity().getResources());
            timeSpinner.setAdapter(slotTimeAdapter);
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the placeholder id -1 is rejected here. A null selection passes this check
                // and, in type 1, is caught by submitSlot.
                if(selectedSlot!=null && !TextUtils.isEmpty(selectedSlot.getId()) && selectedSlot.getId().equals("-1")){
                    AppUtil.showToast(activity,"Please choose valid slot");
                    return;
                }
                // type 1 saves the slot on the server, type 2 hands it back to the listener
                if (type == 1) {
                    submitSlot();
                } else if (type == 2) {
                    if (listener != null) {
                        listener.onSlotSelected(selectedDate,selectedSlot);
                    }
                // Type 2 closes the sheet right away, while type 1 closes only after a successful
                // save.
                dismiss();
                }
            }
        });
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object o = adapterView.getItemAtPosition(i);
                if (o != null) {
                    SlotDetailsModel slotDetailsModel = (SlotDetailsModel) o;
                    selectedDate = slotDetailsModel;
                    List<SlotItemModel> slotItemModels = null;
                    // A date with no slots gets a single placeholder item with id -1, so the time
                    // spinner is never empty and Select can recognise the placeholder.
                    if (selectedDate.getSlots().isEmpty()) {
                        slotItemModels = new ArrayList<>();
                        SlotItemModel slotItemModel = new SlotItemModel();
                        slotItemModel.setId("-1");
                        slotItemModel.setSlotName("No Slots Available");
                        slotItemModel.setEndDisplayName("");
                        slotItemModel.setStartDisplayName("");
                        slotItemModel.setEndHours("");
                        slotItemModel.setStartHours("");
                        slotItemModels.add(slotItemModel);
                        slotTimeAdapter = new SlotSpinnerAdapter(activity, R.layout.spinner_text_guest, slotItemModels, getActivity().getResources());
                    } else {
                        slotTimeAdapter = new SlotSpinnerAdapter(activity, R.layout.spinner_text_guest, selectedDate.getSlots(), getActivity().getResources());
                    }
                    timeSpinner.setAdapter(slotTimeAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object o = adapterView.getItemAtPosition(i);
                if (o != null) {
                    SlotItemModel slotDetailsModel = (SlotItemModel) o;
                    selectedSlot = slotDetailsModel;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This relies on both spinner callbacks having already set selectedDate and selectedSlot. If
     * either is still null, nothing is sent.
     */
    private void submitSlot() {

        if (selectedDate == null || selectedSlot == null) {
            AppUtil.showToast(activity,"Please choose valid slot");
            return;
        }
        // Checked after the selection, so a missing choice gets its toast even when offline.
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        // The dialog is kept in a field so that both callbacks can dismiss it.
        progressDialog = AppUtil.createProgressDialog(activity, "Loading", "Please wait..", false);
        progressDialog.show();
        Call<BaseResponseModel> call = UenApiClient.create().setSlotApi(
                prefs.getUserData().getId(),
                prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getToken(),
                orderId,
                selectedDate.getDate(),
                selectedSlot.getId()
        );
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                progressDialog.dismiss();
                // Only a successful HTTP response with status 1 notifies the listener and closes
                // the sheet. Any other status or HTTP error leaves the sheet open with no message.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (listener != null) {
                            listener.onSlotSaved();
                        }
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // A network failure only removes the dialog and leaves the sheet open for another
                // try.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The list is cast to Serializable, so the caller must pass a list type that implements it,
     * such as ArrayList, or the cast throws.
     */
    public static SlotSelectorSheetFragment newInstance(List<SlotDetailsModel> slotDetailsModel, String orderId, int type) {
        SlotSelectorSheetFragment slotSelectorSheetFragment = new SlotSelectorSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("slot_detail", (Serializable) slotDetailsModel);
        bundle.putString("orderId", orderId);
        bundle.putInt("type", type);
        slotSelectorSheetFragment.setArguments(bundle);
        return slotSelectorSheetFragment;
    }

    public void setListener(SlotSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the app's bottom sheet style instead of the default dialog theme.
     */
    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
