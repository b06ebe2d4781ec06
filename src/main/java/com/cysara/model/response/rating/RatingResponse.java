/*
 * Wraps the reply to a rating call: a message, a status code and the nested order data object,
 * which Gson builds from the "order_data" key.
 */
package com.cysara.model.response.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingResponse implements Serializable {
    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("order_data")
    private RatingOrderData order_data;

    /**
     * A primitive int, so it reads 0, not null, when the JSON has no status key.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public String getMsg() {
        return msg;
    }

    public RatingOrderData getOrder_data() {
        return order_data;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrder_data(RatingOrderData order_data) {
        this.order_data = order_data;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
