/*
 * Builds the home screen's active-orders card: bind receives a list item, shows the header title
 * and icon when present, then hands the item's active orders to addOrderRows, which inflates one
 * row per order into trackContainer. For each row, two separate checks run. The first picks which
 * button group is shown from the order type and delivery status. The second sets the status label
 * and the red, orange or green colouring from the delivery status alone. Click listeners then open
 * the phone dialer, the tracking screen or the rating screen. The activity is shared for
 * inflation, resources and launching intents, and the preferences supply the current business's
 * contact number when a button is tapped.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.rating.RatingOrderData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * RecyclerView holder that redraws its whole order list on every bind instead of reusing row
 * views.
 */
public class OrderTrackingViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    /**
     * Used to inflate rows, resolve strings and colours, and start the dial and navigation
     * intents, so it must stay valid for as long as the rows can be tapped.
     */
    private Activity activity;
    private LinearLayout trackContainer;
    private TextView titleView;
    private LinearLayout headerLayout;
    private ImageView headerIcon;
    /**
     * The business contact number is read from here inside the click handlers, so a tap dials
     * whatever business is current at tap time, not at bind time.
     */
    private UenPreferences preferences;

    public OrderTrackingViewHolder(View itemView, Activity activity, HomeFragmentV2 homeFragmentV2) {
        super(itemView);
        this.activity = activity;
        this.preferences = new UenPreferences(activity);
        trackContainer = itemView.findViewById(R.id.track_ll);
        headerLayout = itemView.findViewById(R.id.header_ll);
        titleView = itemView.findViewById(R.id.list_title);
        headerIcon = itemView.findViewById(R.id.header_icon);
        // The header starts hidden so an item with no title never shows an empty header bar.
        headerLayout.setVisibility(View.GONE);

    }

    @Override
    public void bind(ViewTypeProvider viewTypeListener) {
        if (viewTypeListener != null) {
            if (viewTypeListener instanceof HomeGenericModelV2) {
                HomeGenericModelV2 homeModel = (HomeGenericModelV2) viewTypeListener;
                // The title alone decides the header bar's visibility. An icon with no title is
                // therefore set visible but sits inside a gone header and is not seen.
                if (!TextUtils.isEmpty(homeModel.getTitle())) {
                    headerLayout.setVisibility(View.VISIBLE);
                    titleView.setText(homeModel.getTitle());
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(homeModel.getIcons())) {
                    headerIcon.setVisibility(View.VISIBLE);
                    // Picasso fetches the icon URL asynchronously and fills the view when the
                    // image arrives.
                    Picasso.get().load(homeModel.getIcons()).into(headerIcon);
                } else {
                    headerIcon.setVisibility(View.GONE);
                }
                // The order rows are rebuilt when there is at least one active order, and cleared
                // otherwise.
                if (homeModel != null && homeModel.getActive_orders() != null && !homeModel.getActive_orders().isEmpty()) {
                    addOrderRows(homeModel.getActive_orders());
                } else {
                    trackContainer.removeAllViews();
                }
            }
        }
    }

    /**
     * Removes existing rows first, so rebinding a recycled holder never stacks old rows under new
     * ones. It then adds one row per order in list order; for example, three orders produce three
     * rows.
     */
    private void addOrderRows(List<OrderDetailsModel> order_details) {
        trackContainer.removeAllViews();
        for (int i = 0; i < order_details.size(); i++) {
            // Inflating with a null parent means the item root's layout attributes are ignored,
            // and the container's default layout params apply when the row is added.
            View view = activity.getLayoutInflater().inflate(R.layout.home_order_tracking_item_layout, null);
            TextView trackOrderId = view.findViewById(R.id.track_order_id);
            TextView trackAmt = view.findViewById(R.id.track_amt);
            TextView trackQty = view.findViewById(R.id.track_qty);
            TextView trackStatus = view.findViewById(R.id.track_status);
            TextView callRiderTxt = view.findViewById(R.id.call_rider_txt);
            TextView trackOrderTxt = view.findViewById(R.id.track_order_txt);
            ImageView trackOrderImg = view.findViewById(R.id.track_order_img);
            TextView viewDeliveryCodeTxt = view.findViewById(R.id.view_delivery_code_txt);
            TextView callTxt = view.findViewById(R.id.order_rate_call_txt);
            View line = view.findViewById(R.id.track_line);
            LinearLayout callRiderLl = view.findViewById(R.id.order_call_rider);
            LinearLayout trackOrder = view.findViewById(R.id.order_track_order);
            LinearLayout restCtaLl = view.findViewById(R.id.rest_cta_ll);
            LinearLayout trackCtaLl = view.findViewById(R.id.track_cta_ll);
            LinearLayout callRestLl = view.findViewById(R.id.order_call_rest);
            LinearLayout viewDeliveryCode = view.findViewById(R.id.view_delivery_code_ll);
            LinearLayout rateLl = view.findViewById(R.id.order_rate_ll);
            LinearLayout rateCtaLl = view.findViewById(R.id.order_rate_cta_ll);

            trackOrderId.setText("Order #" + order_details.get(i).getOrderId());
            // The amount is the rupee symbol resource followed by the raw total, so a total of
            // "250" shows as the symbol then 250.
            trackAmt.setText(activity.getString(R.string.rupee_symbol) + order_details.get(i).getTotalAmt());
            trackQty.setText(order_details.get(i).getTotalQty() + " items");

            // Button-group choice: order type "2" always gets the outlet-call group, whatever its
            // status. Otherwise, status "0" or "1" gets the outlet group, "2" the tracking group,
            // "3" the rating group, and any other status falls back to the outlet group.
            if ("2".equals(order_details.get(i).getOrderType())) {
                // Self Pickup
                viewDeliveryCode.setVisibility(View.GONE);
                trackCtaLl.setVisibility(View.GONE);
                restCtaLl.setVisibility(View.VISIBLE);
                rateCtaLl.setVisibility(View.GONE);

            } else if (order_details.get(i).getDeliveryStatus().equals("0")
                    || order_details.get(i).getDeliveryStatus().equals("1")){
                viewDeliveryCode.setVisibility(View.GONE);
                trackCtaLl.setVisibility(View.GONE);
                restCtaLl.setVisibility(View.VISIBLE);
                rateCtaLl.setVisibility(View.GONE);
            }
            else if(order_details.get(i).getDeliveryStatus().equals("2"))
            {
                // The delivery-code button is hidden only when the rider flow is exactly "2". An
                // empty or any other value, such as "1", shows it.
                if(!TextUtils.isEmpty(order_details.get(i).getRiderFlow())) {
                    if (order_details.get(i).getRiderFlow().equals("2")) {
                        viewDeliveryCode.setVisibility(View.GONE);
                    } else {
                        viewDeliveryCode.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    viewDeliveryCode.setVisibility(View.VISIBLE);
                }
                trackCtaLl.setVisibility(View.VISIBLE);
                restCtaLl.setVisibility(View.GONE);
                rateCtaLl.setVisibility(View.GONE);
            }
            else if(order_details.get(i).getDeliveryStatus().equals("3"))
            {
                viewDeliveryCode.setVisibility(View.GONE);
                trackCtaLl.setVisibility(View.GONE);
                restCtaLl.setVisibility(View.GONE);
                rateCtaLl.setVisibility(View.VISIBLE);
            }
            else
            {
                viewDeliveryCode.setVisibility(View.GONE);
                trackCtaLl.setVisibility(View.GONE);
                restCtaLl.setVisibility(View.VISIBLE);
                rateCtaLl.setVisibility(View.GONE);
            }

            // This chain runs independently of the one above and looks only at delivery status.
            // Self-pickup orders are therefore coloured by status too: red for "0" and unknown
            // values, orange for "1" and "2", green for "3".
            if (order_details.get(i).getDeliveryStatus().equals("0")) {
                trackStatus.setText("Pending order");
                trackStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_red_24dp, 0, 0, 0);
                trackStatus.setTextColor(ContextCompat.getColor(activity, R.color.red_light));
                trackOrderTxt.setTextColor(ContextCompat.getColor(activity, R.color.red_light));
                trackOrderImg.setImageResource(R.drawable.ic_location_searching_black_24dp);
                line.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_light));
                AppUtil.setCustomBackgroundDrawable(activity, viewDeliveryCode, R.drawable.rectangle_border_red_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, trackOrder, R.drawable.rectangle_border_red_v2);
                AppUtil.setCustomBackgroundDrawable(activity, callRiderLl, R.drawable.rectangle_border_red_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, restCtaLl, R.drawable.rectangle_border_red_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity,callRestLl, R.drawable.rectangle_border_red_v2_fill);
            } else if (order_details.get(i).getDeliveryStatus().equals("1")) {
                trackStatus.setText("Order Accepted");
                trackStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_yellow_24dp, 0, 0, 0);
                trackStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange_light));
                trackOrderTxt.setTextColor(ContextCompat.getColor(activity, R.color.orange_light));
                trackOrderImg.setImageResource(R.drawable.ic_location_searching_orange_24dp);
                line.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange_light));
                AppUtil.setCustomBackgroundDrawable(activity, viewDeliveryCode, R.drawable.rectangle_border_yellow_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, trackOrder, R.drawable.rectangle_border_yellow_v2);
                AppUtil.setCustomBackgroundDrawable(activity, callRiderLl, R.drawable.rectangle_border_yellow_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, restCtaLl, R.drawable.rectangle_border_yellow_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity,callRestLl, R.drawable.rectangle_border_yellow_v2_fill);

            } else if (order_details.get(i).getDeliveryStatus().equals("2")) {
                trackStatus.setText("Out for Delivery");
                trackStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_yellow_24dp, 0, 0, 0);
                trackStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange_light));
                line.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange_light));
                trackOrderTxt.setTextColor(ContextCompat.getColor(activity, R.color.orange_light));
                trackOrderImg.setImageResource(R.drawable.ic_location_searching_orange_24dp);
                AppUtil.setCustomBackgroundDrawable(activity, viewDeliveryCode, R.drawable.rectangle_border_yellow_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, trackOrder, R.drawable.rectangle_border_yellow_v2);
                AppUtil.setCustomBackgroundDrawable(activity, callRiderLl, R.drawable.rectangle_border_yellow_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, restCtaLl, R.drawable.rectangle_border_yellow_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, callRestLl, R.drawable.rectangle_border_yellow_v2_fill);

            } else if (order_details.get(i).getDeliveryStatus().equals("3")) {
                trackStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_green_24dp, 0, 0, 0);
                trackStatus.setTextColor(ContextCompat.getColor(activity, R.color.green_material));
                line.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_material));
                trackOrderTxt.setTextColor(ContextCompat.getColor(activity, R.color.green_material));
                trackOrderImg.setImageResource(R.drawable.ic_location_searching_green_24dp);
                AppUtil.setCustomBackgroundDrawable(activity, viewDeliveryCode, R.drawable.rectangle_border_green_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, trackOrder, R.drawable.rectangle_border_green_v2);
                AppUtil.setCustomBackgroundDrawable(activity, callRiderLl, R.drawable.rectangle_border_green_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, restCtaLl, R.drawable.rectangle_border_green_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, callRestLl, R.drawable.rectangle_border_green_v2_fill);

                // Only status "3" varies its label by order type. For example, type "2" with
                // status "3" shows "Picked Up" and green colours, while the first chain still
                // shows the outlet group.
                if (!TextUtils.isEmpty(order_details.get(i).getOrderType()) && order_details.get(i).getOrderType().equals("2"))
                {
                    // Self Pickup
                    trackStatus.setText("Picked Up");
                }
                else {
                    trackStatus.setText("Delivered");
                }
            } else {
                trackStatus.setText("Pending order");
                trackStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notifications_red_24dp, 0, 0, 0);
                trackStatus.setTextColor(ContextCompat.getColor(activity, R.color.red_light));
                trackOrderTxt.setTextColor(ContextCompat.getColor(activity, R.color.red_light));
                trackOrderImg.setImageResource(R.drawable.ic_location_searching_black_24dp);
                line.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_light));
                AppUtil.setCustomBackgroundDrawable(activity, viewDeliveryCode, R.drawable.rectangle_border_red_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, trackOrder, R.drawable.rectangle_border_red_v2);
                AppUtil.setCustomBackgroundDrawable(activity, callRiderLl, R.drawable.rectangle_border_red_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity, restCtaLl, R.drawable.rectangle_border_red_v2_fill);
                AppUtil.setCustomBackgroundDrawable(activity,callRestLl, R.drawable.rectangle_border_red_v2_fill);
            }

            // Uses the same rider-number test as the call listener below, so the label matches the
            // number that will actually be dialled.
            if (!TextUtils.isEmpty(order_details.get(i).getRiderNo())) {
                callRiderTxt.setText("Call Rider");
            } else {
                callRiderTxt.setText("Call Outlet");
            }

            restCtaLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call itself. Any exception while building or starting the intent is
                        // printed, and the tap then does nothing more.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + preferences.getCurrentBusiness().getContactNumber()));
                        activity.startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The loop index is copied into a final local so the anonymous listeners can capture
            // it. They read the list at tap time, getting the order at this index in the list
            // passed to this call.
            final int position = i;
            callRiderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String riderNo = null;
                    if (!TextUtils.isEmpty(order_details.get(position).getRiderNo())) {
                        riderNo = order_details.get(position).getRiderNo();
                    } else {
                        // Without a rider number this falls back to the business contact. If that
                        // is empty too, only the toast below is shown.
                        riderNo = preferences.getCurrentBusiness().getContactNumber();
                    }

                    if (!TextUtils.isEmpty(riderNo)) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + riderNo));
                            activity.startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtil.showToast(activity, "Rider not reachable.");
                    }

                }
            });

            trackOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the track button and the delivery-code button open the same tracking
                    // screen with the full order and a null third argument.
                    NavigateUtil.navigateToTrackOrderActivity(activity, order_details.get(position), null);
                }
            });

            viewDeliveryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.navigateToTrackOrderActivity(activity, order_details.get(position), null);
                }
            });

            rateLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the order's city, id, invoice time, locality and business name into a
                    // fresh rating payload, with the order id used as the rating's id.
                    RatingOrderData data = new RatingOrderData();
                    data.setCity(order_details.get(position).getCity());
                    data.setId(order_details.get(position).getOrderId());
                    data.setInvoicedAt(order_details.get(position).getInvoicedAt());
                    data.setLocality(order_details.get(position).getLocality());
                    data.setName(order_details.get(position).getBusinessName());
                    NavigateUtil.navigateToRatingActivity(activity, data);
                }
            });

            callTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // Dials the current business's number, exactly as the outlet button does.
                        callIntent.setData(Uri.parse("tel:" + preferences.getCurrentBusiness().getContactNumber()));
                        activity.startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The row is attached only after all of its text, colours and listeners are set.
            trackContainer.addView(view);
        }
    }
}
