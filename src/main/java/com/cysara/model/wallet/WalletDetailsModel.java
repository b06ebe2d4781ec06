/*
 * Holds a wallet's point totals as Gson maps them from the JSON keys "available", "expired",
 * "totalPoint" and "totalUsed". Every figure stays a String, so nothing here parses or checks
 * numbers, and a key missing from the JSON leaves its field null. Being Serializable, an instance
 * can go through Java serialization, for example inside a Bundle.
 */
package com.cysara.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletDetailsModel implements Serializable {

    @Expose
    @SerializedName("available")
    private String  available;

    @Expose
    @SerializedName("expired")
    private String expired;

    @Expose
    @SerializedName("totalPoint")
    private String totalPoint;

    @Expose
    @SerializedName("totalUsed")
    private String totalUsed;

    public String getAvailable() {
        return available;
    }

    public String getExpired() {
        return expired;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public String getTotalUsed() {
        return totalUsed;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setTotalUsed(String totalUsed) {
        this.totalUsed = totalUsed;
    }
}
