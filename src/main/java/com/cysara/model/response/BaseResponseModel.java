package com.cysara.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The status and msg every server reply carries; status 1 is success, 0 failure (msg
 * "Invalid Token" when the session has expired).
 */
public class BaseResponseModel implements Serializable {
    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("status")
    private int status;

    public String getMsg() {
        return msg;
    }

    /**
     * A reply without "status" also reads 0, because an absent int stays 0, so it counts as
     * failure.
     */
    public int getStatus() {
        return status;
    }
}
