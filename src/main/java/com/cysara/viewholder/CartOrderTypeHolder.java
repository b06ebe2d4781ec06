/*
 * Renders the cart's order-type row, where the user picks delivery (type "1") or pick-up (type
 * "2"), or where read-only mode shows the chosen type as a static display. The constructor looks
 * up views and reads the read-only flag from the CartFragment controller, or from the hosting
 * CartActivity when there is no controller. It then wires the tile and directions click listeners
 * and calls applyInitialState. bind takes an OrderDetailsModel, shows the tiles the store offers,
 * re-applies the selection through selectOrderType and switches between the selector and the
 * display layouts. Tile clicks write the chosen type back to the controller, which holds the order
 * type that the other cart rows read.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.CartActivity;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.ModelModel;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.util.ArrayList;

public class CartOrderTypeHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    /**
     * Set once in the constructor. When true, bind shows the static display layout instead of the
     * selector.
     */
    private boolean readOnly = false;
    /**
     * Used only on the read-only path and consumed by applyInitialState. Delivery is the default
     * until the constructor or applyInitialState sees type "2".
     */
    private boolean pickupSelected = false;
    private boolean deliverySelected = true;

    private Activity activity;
    private CartFragment controller;
    private ArrayList<ModelModel> models;
    private RadioGroup orderTypeGroup;
    private RadioButton deliveryRadio;
    private RadioButton takeawayRadio;
    private TextView orderTypeTitle;
    private LinearLayout baggageLayout, deliveryLayout, pickupLayout, pickupInfoLayout;
    private LinearLayout orderTypeContainer;
    private LinearLayout displayLayout;
    private LinearLayout pickReadLayout;
    private LinearLayout deliveryReadLayout;
    private TextView deliveryLabel;
    private TextView takeawayLabel;
    private TextView pickupAddress;
    private TextView pickupDistance;
    private ImageView pickupTick;
    private ImageView deliveryTick;
    /**
     * Latest OrderDetailsModel from bind. It is still null when the constructor's
     * applyInitialState call runs, so the baggage and address checks there find nothing on that
     * first pass.
     */
    private OrderDetailsModel orderDetails = null;

    public CartOrderTypeHolder(@NonNull View itemView, final Activity activity, final CartFragment controller) {
        super(itemView);
        this.controller = controller;
        this.activity = activity;
        UenPreferences preferences = new UenPreferences(activity);

        orderTypeContainer = itemView.findViewById(R.id.rg_ll);
        deliveryLabel = itemView.findViewById(R.id.delivery_label_txt);
        takeawayLabel = itemView.findViewById(R.id.takeaway_label_txt);
        displayLayout = itemView.findViewById(R.id.display_ll);

        orderTypeGroup = itemView.findViewById(R.id.order_type_rg);
        deliveryRadio = itemView.findViewById(R.id.delivery_rd);
        takeawayRadio = itemView.findViewById(R.id.takeaway_rd);

        orderTypeTitle = itemView.findViewById(R.id.order_type_title);
        TextView displayPickText = itemView.findViewById(R.id.display_pickup_txt);
        TextView displayDeliveryText = itemView.findViewById(R.id.display_delivery_txt);
        ImageView displayPickImage = itemView.findViewById(R.id.display_pickup_img);
        ImageView displayDeliveryImage = itemView.findViewById(R.id.display_delivery_img);

        baggageLayout = itemView.findViewById(R.id.baggage_ll);
        deliveryReadLayout = itemView.findViewById(R.id.delivery_read_ll);
        pickReadLayout = itemView.findViewById(R.id.pick_read_ll);

        pickupAddress = itemView.findViewById(R.id.pickup_address_txt);
        pickupDistance = itemView.findViewById(R.id.pickup_distance_txt);

        deliveryLayout = itemView.findViewById(R.id.delivery_ll);
        pickupLayout = itemView.findViewById(R.id.pickup_ll);
        pickupInfoLayout = itemView.findViewById(R.id.pickup_info_ll);

        deliveryTick = itemView.findViewById(R.id.delivery_tick_img);
        pickupTick = itemView.findViewById(R.id.pickup_tick_img);

        // With no controller the activity is cast to CartActivity, so a holder built with a null
        // controller must be hosted by CartActivity or the cast throws ClassCastException.
        if (controller != null) readOnly = controller.isReadOnly();
        else readOnly = ((CartActivity) activity).isReadOnly();
        BLog.e("CartOrderTypeViewHolder", "isReadOnly - " + readOnly);

        // Selection is driven by the tile click listeners below, not by the radio group.
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // No action on radio selection.
            }
        });

        // In read-only mode only the flags are recorded, and applyInitialState turns them into
        // visible layouts. Example: order type "2" gives pickupSelected true and deliverySelected
        // false; any other value gives delivery.
        if (controller != null && controller.isReadOnly()) {
            if (controller.getOrderType().equals("2")) {
                pickupSelected = true;
                deliverySelected = false;
            } else {
                pickupSelected = false;
                deliverySelected = true;
            }
        }
        else if (controller != null) {
            if (controller.getOrderType().equals("2")) takeawayRadio.setChecked(true);
            else deliveryRadio.setChecked(true);
        }

        // The tile is highlighted locally before the type is stored on the controller.
        // selectOrderType also calls scrollCartToTop with the same argument, so one click scrolls
        // the controller twice.
        deliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(1);
                if (controller != null) {
                    controller.setOrderType("1");
                    controller.scrollCartToTop(true);
                }
            }
        });

        pickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrderType(2);
                if (controller != null) {
                    controller.setOrderType("2");
                    controller.scrollCartToTop(false);
                }
            }
        });

        // Starts turn-by-turn navigation to the store, but only when both latitude and longitude
        // are non-empty. Any exception from building or starting the intent is caught and only
        // printed.
        pickupDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getLatitude()) &&
                        !TextUtils.isEmpty(orderDetails.getLongitude())) {
                    try {
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + orderDetails.getLatitude() +
                                "," + orderDetails.getLongitude());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Because the intent is bound to this package, startActivity throws
                        // ActivityNotFoundException rather than offering a chooser when that app
                        // is absent. The catch below absorbs that.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        activity.startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Runs last so the readOnly and selection flags set above are already in place.
        applyInitialState();
    }

    /**
     * Only OrderDetailsModel items update the tiles, baggage row and selection. The layout
     * switching and the disabled-tile styling at the end run for any item type.
     */
    @Override
    public void bind(ViewTypeProvider item) {
        if (item instanceof OrderDetailsModel) {
            OrderDetailsModel orderDetailsModel = (OrderDetailsModel) item;

            orderDetails = orderDetailsModel;

            if (orderDetailsModel != null) {

                // A tile becomes visible only when its flag equals "1" exactly. Tiles are never
                // hidden here, so a tile shown by an earlier bind stays visible.
                if (!TextUtils.isEmpty(orderDetailsModel.getOnlineOrdersDelivery()) && orderDetailsModel
                        .getOnlineOrdersDelivery().equals("1"))
                    deliveryLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(orderDetailsModel.getOnlineOrdersSelfPickup()) && orderDetailsModel
                        .getOnlineOrdersSelfPickup().equals("1"))
                    pickupLayout.setVisibility(View.VISIBLE);

                // With no controller the resolved-type test is skipped, so the baggage row then
                // depends only on the flag being "1".
                if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getBaggage_flag()) && orderDetails
                        .getBaggage_flag().equals("1") && (controller == null || !controller.resolveOrderType().equals("-1"))) {
                    baggageLayout.setVisibility(View.VISIBLE);
                } else baggageLayout.setVisibility(View.GONE);

                // Without a controller the read-only branch is taken but selects nothing, since
                // both inner checks need a controller. In editable mode a type is re-selected only
                // if its tile is visible.
                if (controller == null ? readOnly : controller.isReadOnly()) {
                    if (controller != null && controller.getOrderType().equals("1")) {
                        selectOrderType(1);
                    } else if (controller != null && controller.getOrderType().equals("2")) {
                        selectOrderType(2);
                    }

                } else if (controller != null && controller.getOrderType().equals("1") && deliveryLayout.getVisibility() ==
                        View.VISIBLE) {
                    selectOrderType(1);
                } else if (controller != null && controller.getOrderType().equals("2") && pickupLayout.getVisibility() ==
                        View.VISIBLE) {
                    selectOrderType(2);
                }

                BLog.e("ORDER_TYPE", "currentOrderType - " + (controller != null ? controller.getOrderType() : ""));
            }
        }

        // There are three display states. A resolved type of "-1" shows the selector with no
        // title; read-only shows the display layout; otherwise the selector is shown with the
        // choose prompt.
        if (controller != null && controller.resolveOrderType().equals("-1")) {
            orderTypeTitle.setVisibility(View.GONE);
            orderTypeContainer.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
        } else if (readOnly) {
            orderTypeTitle.setText("ORDER TYPE");
            orderTypeContainer.setVisibility(View.GONE);
            displayLayout.setVisibility(View.VISIBLE);
        } else {
            orderTypeTitle.setText("CHOOSE YOUR ORDER TYPE");
            orderTypeContainer.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
        }

        // A store flag of "0" forces the tile visible but unclickable and relabelled.
        // setClickable(false) has to follow the constructor's setOnClickListener, because setting
        // a listener makes the view clickable again.
        if (controller != null && controller.getOnlineDelivery().equals("0")) {
            deliveryLayout.setVisibility(View.VISIBLE);
            AppUtil.setCustomBackgroundDrawable(activity, deliveryLayout, R.drawable.order_type_disabled);
            deliveryLayout.setClickable(false);

            deliveryLabel.setText("Not Accepting Delivery");
            deliveryLabel.setTextColor(Color.parseColor("#FF2C22"));
        }
        if (controller != null && controller.getSelfPickup().equals("0")) {
            pickupLayout.setVisibility(View.VISIBLE);
            pickupLayout.setClickable(false);
            AppUtil.setCustomBackgroundDrawable(activity, pickupLayout, R.drawable.order_type_disabled);

            takeawayLabel.setText("Not Accepting Takeaway");
            takeawayLabel.setTextColor(Color.parseColor("#FF2C22"));
        }
    }

    // type 1 is delivery, type 2 is pick-up
    private void selectOrderType(int type) {

        BLog.e("CartType", "handleCustomRadios");
        // Highlights the chosen tile, clears both ticks and the other tile's background, and
        // toggles the pick-up info and baggage rows. Any type other than 1 or 2 is only logged.
        if (type == 1) {
            BLog.e("CartType", "handleCustomRadios DELIVERY_CHECK");
            deliveryLayout.setBackgroundColor(Color.parseColor("#3309AC63"));
            deliveryTick.setVisibility(View.GONE);
            pickupTick.setVisibility(View.GONE);
            pickupLayout.setBackgroundColor(Color.WHITE);
            pickupInfoLayout.setVisibility(View.GONE);
            baggageLayout.setVisibility(View.GONE);

            // The white background set just above would replace the disabled look of a pick-up
            // tile the store does not accept, so the disabled styling is applied again.
            if (controller != null && controller.getSelfPickup().equals("0")) {
                pickupLayout.setVisibility(View.VISIBLE);
                pickupLayout.setClickable(false);
                AppUtil.setCustomBackgroundDrawable(activity, pickupLayout, R.drawable
                        .order_type_disabled);
                takeawayLabel.setText("Not Accepting Takeaway");
                takeawayLabel.setTextColor(Color.parseColor("#FF2C22"));
            }
            // Delivery passes true to scrollCartToTop and pick-up passes false.
            if (controller != null) {
                controller.scrollCartToTop(true);
            }

        } else if (type == 2) {

            BLog.e("CartType", "handleCustomRadios PICK_UP_CHECK");

            pickupLayout.setBackgroundColor(Color.parseColor("#3309AC63"));
            pickupTick.setVisibility(View.GONE);
            deliveryTick.setVisibility(View.GONE);
            deliveryLayout.setBackgroundColor(Color.WHITE);
            pickupInfoLayout.setVisibility(View.VISIBLE);

            // Unlike bind, this baggage check ignores the resolved order type; only the "1" flag
            // matters.
            if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getBaggage_flag()) && orderDetails
                    .getBaggage_flag().equals("1")) {
                baggageLayout.setVisibility(View.VISIBLE);
            } else baggageLayout.setVisibility(View.GONE);

            // An empty store address leaves the previously shown address text in place.
            if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getStore_address())) {
                pickupAddress.setText(orderDetails.getStore_address());
            }
            pickupDistance.setText("Get Directions");

            // Same reason as for pick-up in the delivery branch: the background reset above would
            // otherwise undo the disabled look.
            if (controller != null && controller.getOnlineDelivery().equals("0")) {
                deliveryLayout.setVisibility(View.VISIBLE);
                AppUtil.setCustomBackgroundDrawable(activity, deliveryLayout, R.drawable
                        .order_type_disabled);
                deliveryLayout.setClickable(false);
                deliveryLabel.setText("Not Accepting Delivery");
                deliveryLabel.setTextColor(Color.parseColor("#FF2C22"));
            }

            if (controller != null) {
                controller.scrollCartToTop(false);
            }
        } else {
            BLog.e("CartType", "handleCustomRadios else");
        }
    }

    /**
     * Called only from the constructor, before any bind.
     */
    private void applyInitialState() {

        if (readOnly) {
            if (controller == null) {
                // Without a controller, the order type is the value CartActivity.setupActionBar
                // returns. An empty value becomes "1", and anything other than "2" is treated as
                // delivery.
                String oType = ((CartActivity) activity).setupActionBar();
                if (TextUtils.isEmpty(oType)) oType = "1";

                if (oType.equals("2")) {
                    pickupSelected = true;
                    deliverySelected = false;
                } else {
                    pickupSelected = false;
                    deliverySelected = true;
                }
            }

            // pickupSelected is checked first, so it wins if both flags are ever true.
            if (pickupSelected) {
                deliveryReadLayout.setVisibility(View.GONE);
                pickReadLayout.setVisibility(View.VISIBLE);
                // Baggage
                if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getBaggage_flag()) && orderDetails
                        .getBaggage_flag().equals("1")) {
                    baggageLayout.setVisibility(View.VISIBLE);
                } else baggageLayout.setVisibility(View.GONE);
                pickupInfoLayout.setVisibility(View.VISIBLE);
                if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getStore_address())) {
                    pickupAddress.setText(orderDetails.getStore_address());
                }
                pickupDistance.setText("Get Directions");
            } else if (deliverySelected) {
                pickReadLayout.setVisibility(View.GONE);
                deliveryReadLayout.setVisibility(View.VISIBLE);
                pickupInfoLayout.setVisibility(View.GONE);
                baggageLayout.setVisibility(View.GONE);
            }
        } else {
            // The editable path takes the type from the controller; without one (CartActivity) the tiles stay as laid out.
            if (controller != null && controller.resolveOrderType().equals("1")) {
                deliveryLayout.setVisibility(View.VISIBLE);
            }

            if (controller != null && controller.resolveOrderType().equals("2")) {
                pickupLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
