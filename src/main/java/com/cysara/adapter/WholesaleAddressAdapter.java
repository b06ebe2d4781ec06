/*
 * Shows AddressModel entries in a RecyclerView with DeliveryAddressViewHolder rows inflated from
 * wholesale_address_item_layout. The constructor takes a fragment manager, the showActions and
 * showDefault flags, an AddressListFragment listener and a locality list. All of these are passed
 * unchanged to every holder, and each non-null address goes to bindAddress.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.AddressListFragment;
import com.cysara.model.AddressModel;
import com.cysara.model.LocalityListModel;
import com.cysara.viewholder.DeliveryAddressViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WholesaleAddressAdapter extends RecyclerView.Adapter<DeliveryAddressViewHolder>{
    private List<AddressModel> addresses;
    private androidx.fragment.app.FragmentManager fragmentManager;
    Activity activity;
    private AddressListFragment listener;
    /**
     * These defaults are overwritten by the only constructor, so the values passed to it always
     * decide both flags.
     */
    private boolean showActions = true;
    private boolean showDefault = false;
    /**
     * The constructor argument replaces this empty list, so it is null whenever null is passed in.
     */
    private List<LocalityListModel> localities = new ArrayList<>();

    public WholesaleAddressAdapter(Activity activity, List<AddressModel> addresses, androidx.fragment.app.FragmentManager fragmentManager,
                                   boolean showActions, AddressListFragment listener, boolean showDefault, List<LocalityListModel> localities) {
        this.addresses = addresses;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.showActions = showActions;
        this.listener = listener;
        this.showDefault = showDefault;
        this.localities = localities;
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wholesale_address_item_layout, null);
        DeliveryAddressViewHolder vh = new DeliveryAddressViewHolder(v, activity,
                fragmentManager, showActions, listener, showDefault, localities);

        return vh;
    }

    @Override
    public void onBindViewHolder(DeliveryAddressViewHolder holder, int position) {
        // Null entries are counted by getItemCount and take a row, but bindAddress is not called
        // for them.
        AddressModel model = addresses.get(position);
        if(model != null) {
            holder.bindAddress(model);
        }
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }
}
