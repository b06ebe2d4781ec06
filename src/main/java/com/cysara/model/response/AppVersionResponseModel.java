/*
 * Wraps the version reply: Gson places the object under the ver key into a VerModel, whose
 * per-platform entries callers read through getVer.
 */
package com.cysara.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("ver")
    @Expose
    private VerModel ver;
    public VerModel getVer() {
        return ver;
    }

    public void setVer(VerModel ver) {
        this.ver = ver;
    }
}
