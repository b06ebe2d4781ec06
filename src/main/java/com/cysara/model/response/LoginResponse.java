/*
 * Holds a login reply: the user and the last delivery address, each read from its own JSON key.
 */
package com.cysara.model.response;

import com.cysara.model.UserModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse extends BaseResponseModel implements Serializable {
    @SerializedName("lastDeliveryAddress")
    @Expose
    private LastDeliveryAddressModel lastDeliveryAddress;
    /**
     * Despite the plural key rows, this reply maps it to a single UserModel, so the JSON must hold
     * an object there, not an array.
     */
    @SerializedName("rows")
    @Expose
    private UserModel rows;

    public LastDeliveryAddressModel getLastDeliveryAddress() {
        return lastDeliveryAddress;
    }

    public UserModel getRows() {
        return rows;
    }

    public void setLastDeliveryAddress(LastDeliveryAddressModel lastDeliveryAddress) {
        this.lastDeliveryAddress = lastDeliveryAddress;
    }

    public void setRows(UserModel rows) {
        this.rows = rows;
    }
}
