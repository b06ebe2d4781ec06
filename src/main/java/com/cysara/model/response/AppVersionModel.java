/*
 * Carries one platform's app version as read from JSON: a numeric code under AppCode and a version
 * text under AppVersion.
 */
package com.cysara.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionModel implements Serializable {
    /**
     * As a primitive int, this stays 0 rather than null when a reply has no AppCode key.
     */
    @SerializedName("AppCode")
    @Expose
    private int AppCode;
    @SerializedName("AppVersion")
    @Expose
    private String AppVersion;

    public int getAppCode() {
        return AppCode;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppCode(int appCode) {
        AppCode = appCode;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }
}
