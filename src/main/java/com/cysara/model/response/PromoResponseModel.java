/*
 * Adds the promo codes offered for the cart to the status and msg that every reply carries; Gson
 * fills the list from the promos key.
 */
package com.cysara.model.response;

import com.cysara.model.response.order_action.PromoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the promo-code list call.
 */
public class PromoResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("promos")
    @Expose
    private List<PromoModel> promos;

    /**
     * Null when the reply has no promos key, so check it before iterating.
     */
    public List<PromoModel> getPromos() {
        return promos;
    }
}
