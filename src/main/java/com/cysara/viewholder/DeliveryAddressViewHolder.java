/*
 * Wraps a row whose root view is a DeliveryAddressRelativeLayout and hands all work to it. The
 * constructor casts the item view, initializes it once with the read-only flag, the host
 * fragment's selected address, the default-selection flag and the locality list, then registers
 * the activity for the edit, select and detail listeners. bindAddress passes each address to that
 * same layout.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.fragment.AddressListFragment;
import com.cysara.model.AddressModel;
import com.cysara.model.LocalityListModel;
import com.cysara.views.DeliveryAddressRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

    private List<AddressModel> addressModelList = new ArrayList<>();

    public DeliveryAddressViewHolder(final View itemView, Activity activity, androidx.fragment.app.FragmentManager fragmentManager, boolean isCartsReadOnly, AddressListFragment toggleHost, boolean setDefaultSelected, List<LocalityListModel> localityList) {
        super(itemView);


        // The inflated root must be a DeliveryAddressRelativeLayout; any other view makes this
        // cast throw ClassCastException.
        DeliveryAddressRelativeLayout delCartViewHolder = (DeliveryAddressRelativeLayout) itemView;
        // The selected address is read from the host only here, when the holder is created, not on
        // each bind.
        delCartViewHolder.initialize(activity, isCartsReadOnly, toggleHost.getSelectedAddress(), setDefaultSelected, localityList);
        delCartViewHolder.setEditAddressClickListener(activity);
        delCartViewHolder.setSelectedTextListener(activity);
        delCartViewHolder.setAddressDetailListener(activity);
    }

    public void bindAddress(AddressModel addressModel) {
        ((DeliveryAddressRelativeLayout) itemView).bindAddress(addressModel);
    }


}
