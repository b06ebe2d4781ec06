/*
 * Shows the delivery slot chosen for an order in the cart and lets the user change it. bind stores
 * the OrderDetailsModel and looks up its slot date and slot id in the order's slot list to build
 * the label. The change link opens SlotSelectorSheetFragment from that stored order. Once a slot
 * is saved, the fragment reloads the cart.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.fragment.SlotSelectorSheetFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.order_action.SlotDetailsModel;
import com.cysara.model.response.order_action.SlotItemModel;

public class SlotViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    /**
     * Set in bind and read by the change-slot click, so the click relies on bind having run with
     * an OrderDetailsModel first.
     */
    private OrderDetailsModel orderDetails;
    private TextView slotText;
    private TextView changeSlotText;

    public SlotViewHolder(View view, Activity activity, CartFragment fragment) {
        super(view);
        new UenPreferences(activity);

        slotText = view.findViewById(R.id.slot_txt);
        changeSlotText = view.findViewById(R.id.change_slot_txt);

        changeSlotText.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sheet is built from the stored order's slot list and order id.
                SlotSelectorSheetFragment selectorSheetFragment=SlotSelectorSheetFragment.newInstance(orderDetails.getSlotsDetails(),orderDetails.getOrderId(),1);
                selectorSheetFragment.setListener(new SlotSelectorSheetFragment.SlotSelectionListener() {
                    @Override
                    public void onSlotSelected(SlotDetailsModel selectedDate, SlotItemModel selectedTime) {

                    }
                    @Override
                    public void onSlotSaved() {
                        fragment.loadCart();
                    }
                });

                // Not cancelable, so a back press or an outside tap does not close the sheet.
                selectorSheetFragment.setCancelable(false);
                selectorSheetFragment.show(fragment.getFragmentManager(),"slotSheet");
            }
        });

        // Read-only carts hide the change link; this is decided once, at construction.
        if(fragment.isReadOnly()){
            changeSlotText.setVisibility(View.GONE);
        }else{
            changeSlotText.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void bind(ViewTypeProvider item) {
        if (item instanceof OrderDetailsModel) {
            orderDetails = (OrderDetailsModel) item;
            BLog.e("CW", "orderDataModel - " + orderDetails);
            if (orderDetails != null) {
                // A missing slot id or a missing slot date shows the placeholder text.
                if(TextUtils.isEmpty(orderDetails.getSlotId()) || TextUtils.isEmpty(orderDetails.getSlotDate())){
                    slotText.setText("No delivery slot selected");
                }else {
                    // Finds the day whose date equals slotDate, then the slot in that day whose id
                    // equals slotId, and shows "date name (start - end)". If nothing matches, the
                    // text is left unchanged. The break leaves only the inner loop; the outer loop
                    // goes on through the remaining days.
                    for (int i = 0; i < orderDetails.getSlotsDetails().size(); i++) {
                        if (orderDetails.getSlotDate().equals(orderDetails.getSlotsDetails().get(i).getDate())) {

                            for (int j = 0; j < orderDetails.getSlotsDetails().get(i).getSlots().size(); j++) {
                                if (orderDetails.getSlotId().equals(orderDetails.getSlotsDetails().get(i).getSlots().get(j).getId())) {

                                    SlotItemModel slotItem=orderDetails.getSlotsDetails().get(i).getSlots().get(j);
                                    slotText.setText(orderDetails.getSlotsDetails().get(i).getDate() + " " + slotItem.getSlotName()+" ("+slotItem.getStartDisplayName()+" - "+slotItem.getEndDisplayName()+")");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
