/*
 * Lists business locations in a RecyclerView and makes the tapped one the current business. Each
 * row shows the name, locality and city, an optional delivery time, an optional distance, a logo
 * and a vegetarian badge. A tap marks the location as default in the database and in preferences,
 * and clears the static cart and menu state held by HomeActivity. It removes stored cart items
 * when the stored database business differs from the new current one. It then opens the home
 * screen and finishes the hosting activity.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.base.AppConstants;
import com.cysara.callback.ItemCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.LocationModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.viewholder.SellerViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LocationSelectAdapter extends RecyclerView.Adapter<SellerViewHolder> {

    private ArrayList<LocationModel> locations;
    Activity activity;
    UenPreferences preferences;

    public LocationSelectAdapter(Activity activity, ArrayList<LocationModel> locations, boolean from_profile, MaterialDialog dialog) {
        this.locations = locations;
        this.activity = activity;
        // The preferences instance built here is written by every row's click listener, so it
        // outlives any single bind.
        preferences = new UenPreferences(activity);
        try {
            ItemCallback callback = (ItemCallback) activity;
        } catch (Exception e) {
            // do nothing
        }

    }


    @Override
    public int getItemCount() {
        // The list is read directly, so locations must be non-null when the adapter is attached.
        return locations.size();
    }


    @Override
    public void onBindViewHolder(final SellerViewHolder holder, final int position) {
        holder.name.setText(locations.get(position).getName());
        // Locality and city are joined with a comma and a space, for example "Locality, City". A
        // null part appears as the text "null".
        holder.locality.setText(locations.get(position).getLocality() + ", " + locations.get(position).getCity());


        String logoURL = locations.get(position).getLogo();
        BLog.logError("SelectAccountAdapter", "logoURL - " + logoURL);
        // TextUtils.isEmpty treats null and "" alike, so either hides the line. Both branches set
        // visibility because a recycled holder keeps whatever the previous row set.
        if (!TextUtils.isEmpty(locations.get(position).getDelivery_time())) {
            holder.time.setText("Approx Delivery Time is " + locations.get(position).getDelivery_time());
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        BLog.logError("SelectAccountAdapter", "distance - " + locations.get(position).getDistance_text());
        // When distance text is present the whole distance layout is shown, not just the text
        // view. When it is empty the layout is hidden.
        if (!TextUtils.isEmpty(locations.get(position).getDistance_text())) {
            holder.distance.setText(locations.get(position).getDistance_text());
            holder.distanceLayout.setVisibility(View.VISIBLE);

        } else {
            holder.distanceLayout.setVisibility(View.GONE);

        }

        // The logo URL is the image base URL, then "logos/", then the stored file name. Picasso is
        // only called when that name is non-empty.
        if (logoURL != null && !logoURL.isEmpty()) {
            Picasso.get().load(AppConstants.imageBaseUrl + "logos/" + logoURL)

                    .into(holder.logo);

        }
        if (!TextUtils.isEmpty(locations.get(position).getPureVegetarian())) {
            // The badge shows only for the exact string "1". Any other value, null or empty hides
            // it.
            if (locations.get(position).getPureVegetarian().equals("1")) {
                holder.vegLayout.setVisibility(View.VISIBLE);
            } else {
                holder.vegLayout.setVisibility(View.GONE);
            }
        } else {
            holder.vegLayout.setVisibility(View.GONE);
        }


        holder.selectAccLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, and the list is read at
                // that index when the click happens.
                LocationModel l = locations.get(position);
                // DatabaseUtil.resetOtherLocationItems runs before this location is flagged "1"
                // and saved.
                DatabaseUtil.resetOtherLocationItems(l);
                l.setIsDefault("1");
                l.save();
                // The full list is stored first, then this location is stored as the current
                // business. The comparison below reads that current business.
                preferences.setAllUserData(locations);

                preferences.setCurrentBusiness(l);
                // The HomeActivity calls reset static cart and menu state. Any exception is
                // printed and swallowed, so preferences and navigation still go ahead.
                try {
                    HomeActivity.clearParentChildMap();
                    HomeActivity.clearCartMenuItems();
                    HomeActivity.resetSectionId("");
                    HomeActivity.showOrderDetails((OrderDetailsModel) null);
                    preferences.setOpenOrderId("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DatabaseUtil.addLocationToDb(l);
                // Stored cart items are removed only when the stored database business id differs
                // from the new current business id. Reselecting the same business keeps the cart.
                if(!preferences.getCurrentDbBusiness().equals(preferences.getCurrentBusiness().getId())){
                    DatabaseUtil.removeAllCartItemsFromDb();
                }

                BLog.logError("SelectAccountAdapter", "goHome");
                // Navigation starts before this activity is finished, so the list screen is gone
                // when home appears.
                NavigateUtil.navigateToNewHome(activity, true, null);
                activity.finish();
            }
        });

    }

    @Override
    public SellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item layout's own layout parameters are not
        // resolved against the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_select_item_layout, null);
        SellerViewHolder rcv = new SellerViewHolder(itemLayoutView, this.activity);
        return rcv;
    }


}
