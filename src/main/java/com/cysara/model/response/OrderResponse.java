/*
 * Holds the result of an order request: success and error arrive as plain strings, and the order
 * details under order_data decode into OrderData.
 */
package com.cysara.model.response;

import com.cysara.model.OrderData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResponse implements Serializable {

    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Only the annotation links the key order_data to orderData; without it, default naming would
     * leave the field null.
     */
    @SerializedName("order_data")
    @Expose
    private OrderData orderData;
    @SerializedName("success")
    @Expose
    private String success;

    public String getError() {
        return error;
    }

    public OrderData getOrderData() {
        return orderData;
    }
    public String getSuccess() {
        return success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }


    public void setSuccess(String success) {
        this.success = success;
    }


}
