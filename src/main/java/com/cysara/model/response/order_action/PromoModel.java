package com.cysara.model.response.order_action;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One promo code offered for the cart; promo_type is "cashback" or "discount" and
 * display_name the amount shown for it.
 */
public class PromoModel implements Serializable {
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Field names keep the JSON keys' underscores, and the getters follow them.
     */
    @SerializedName("display_name")
    @Expose
    private String display_name;

    /**
     * Compared as text against "cashback" or "discount". Any other value or null matches neither.
     */
    @SerializedName("promo_type")
    @Expose
    private String promo_type;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getPromo_type() {
        return promo_type;
    }
}
