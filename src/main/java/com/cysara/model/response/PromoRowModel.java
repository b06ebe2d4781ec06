/*
 * Holds the promo codes of a reply as PromoModel entries read from the promoCodes key; an absent
 * key leaves the list null, which any loop over it must handle.
 */
package com.cysara.model.response;

import com.cysara.model.response.order_action.PromoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PromoRowModel implements Serializable {
    @SerializedName("promoCodes")
    @Expose
    private List<PromoModel> promoCodes;

    public List<PromoModel> getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(List<PromoModel> promoCodes) {
        this.promoCodes = promoCodes;
    }
}
