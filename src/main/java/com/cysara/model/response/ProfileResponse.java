/*
 * Holds profile data as a list of UserModel under rows, beside the BaseResponseModel fields,
 * unlike the login reply, which maps rows to one user.
 */
package com.cysara.model.response;

import com.cysara.model.UserModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileResponse extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    @Expose
    private List<UserModel> rows;

    public List<UserModel> getRows() {
        return rows;
    }

    public void setRows(List<UserModel> rows) {
        this.rows = rows;
    }
}
