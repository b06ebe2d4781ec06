package com.cysara.model;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of getDeliveryOTP: the code the customer gives the rider; empty when none was made.
 */
public class DeliveryOtpResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("otp")
    @Expose
    private String otp;

    /**
     * Null when the reply has no "otp" field, since Gson then leaves it unset.
     */
    public String getOtp() {
        return otp;
    }
}
