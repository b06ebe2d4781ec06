/*
 * Groups version details per platform: the android and ios keys each decode into an
 * AppVersionModel.
 */
package com.cysara.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerModel implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    @SerializedName("android")
    @Expose
    AppVersionModel android;
    @SerializedName("ios")
    @Expose
    AppVersionModel ios;

    public AppVersionModel getAndroid() {
        return android;
    }

    public AppVersionModel getIos() {
        return ios;
    }

    public void setAndroid(AppVersionModel android) {
        this.android = android;
    }

    public void setIos(AppVersionModel ios) {
        this.ios = ios;
    }
}
