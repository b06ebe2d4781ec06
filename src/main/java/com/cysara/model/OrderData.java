/*
 * Holds an order's id, quantity, tax and total as Gson-parsed strings, with plain getters and
 * setters and no conversion.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderData implements Serializable {

    @SerializedName("orderId")
    @Expose
    private String orderId;

    @SerializedName("qty")
    @Expose
    private String qty;

    @SerializedName("tax")
    @Expose
    private String tax;

    /**
     * Like qty and tax, total stays a String; a missing key leaves it null, so callers check for
     * that before parsing it to a number.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public String getOrderId() {
        return orderId;
    }

    public String getQty() {
        return qty;
    }

    public String getTax() {
        return tax;
    }

    public String getTotal() {
        return total;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
