/*
 * Holds a reply with a message and the open orders; it does not extend BaseResponseModel, so only
 * these two keys are read.
 */
package com.cysara.model.response;

import com.cysara.model.OpenOrderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenOrderSuccessResponse implements Serializable {
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Typed as ArrayList, so Gson builds an ArrayList here and callers get a list they can add to.
     */
    @SerializedName("open_orders")
    @Expose
    private ArrayList<OpenOrderModel> open_orders;

    public String getMsg() {
        return msg;
    }

    public ArrayList<OpenOrderModel> getOpen_orders() {
        return open_orders;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOpen_orders(ArrayList<OpenOrderModel> open_orders) {
        this.open_orders = open_orders;
    }
}
