/*
 * Shows the delivery address row of the cart. The constructor keeps the activity and the
 * CartFragment and wires the change-address link to open the address list for a result, passing
 * the address last bound, unless the fragment reports read-only. bind receives an AddressModel
 * through ViewTypeListener, stores it as selectedAddress and picks one of three displays by its
 * delivery address id: takeaway, "0" with empty text, or a real address whose change link hides
 * when the cart is read-only.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.CartActivity;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.NavigateUtil;
import com.cysara.model.AddressModel;
import com.cysara.model.ModelModel;

import java.util.ArrayList;

public class CartDeliveryViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private ArrayList<ModelModel> items;
    private TextView deliveryText, changeAddressText;
    private CartFragment stateProvider;

    /**
     * Stays null until bind sees an AddressModel; the change-address click sends whatever is
     * stored here, so a tap before any bind passes null.
     */
    private AddressModel selectedAddress = null;

    public CartDeliveryViewHolder(View itemView, Activity act, CartFragment provider) {
        super(itemView);
        activity = act;
        items = items;
        stateProvider = provider;

        LinearLayout cartMenuLayout = itemView.findViewById(R.id.cart_menu_ll);
        deliveryText = itemView.findViewById(R.id.delivery_txt);
        changeAddressText = itemView.findViewById(R.id.cart_change_add_txt);


        changeAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read-only state is checked when the link is tapped, not when the row is bound,
                // so a change after binding still blocks navigation.
                if(!stateProvider.isReadOnly()){
                    NavigateUtil.navigateToAddressListWithResult(activity,true, selectedAddress);
                }
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider t) {

        // Any other ViewTypeProvider is ignored and leaves the row as the previous bind set it.
        if (t instanceof AddressModel) {
            selectedAddress = (AddressModel) t;

            if (selectedAddress != null) {
                // an address id of "-1" stands for takeaway
                if (!TextUtils.isEmpty(selectedAddress.getDeliveryAddressId()) && selectedAddress.getDeliveryAddressId().equals("-1")) {
                    changeAddressText.setVisibility(View.GONE);
                    deliveryText.setText("NOT REQUIRED FOR TAKEAWAY");
                }
                else if (!TextUtils.isEmpty(selectedAddress.getDeliveryAddressId()) && selectedAddress.getDeliveryAddressId().equals("0")) {
                    // An id of "0" clears the address text but keeps the change link visible.
                    deliveryText.setText("");
                    changeAddressText.setVisibility(View.VISIBLE);
                }
                else {
                    // Every other id, including an empty one, lands here and shows address line
                    // one; for example id "12" shows getAddress1().
                    deliveryText.setText(selectedAddress.getAddress1());
                    // The fragment's read-only flag is checked first; only when the fragment is
                    // null or not read-only is the activity's own flag consulted, and only if it
                    // is a CartActivity, so either being read-only hides the link.
                    if (stateProvider != null && stateProvider.isReadOnly()) {
                        changeAddressText.setVisibility(View.GONE);
                    } else {
                        if (activity instanceof CartActivity && (CartActivity) activity != null &&
                                ((CartActivity) activity).isReadOnly()) {
                            changeAddressText.setVisibility(View.GONE);
                        } else
                            changeAddressText.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

}
