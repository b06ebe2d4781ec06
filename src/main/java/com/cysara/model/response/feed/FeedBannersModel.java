/*
 * Holds one banner as Gson reads it from the feed reply. All seven fields are Strings, and with
 * getters but no setters the values come only from deserialization. A missing key gives null,
 * which the code that checks whether actionType is empty must treat separately from an empty
 * string.
 */
package com.cysara.model.response.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One feed banner. actionType ("1" offer dialog, "3" section, "5" web page, ...) and
 * actionValue say what a tap does; bannerType is read when actionType is empty.
 */
public class FeedBannersModel implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("desc")
    @Expose
    private String desc;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("promo")
    @Expose
    private String promo;

    /**
     * A String, so codes such as "1" or "5" have to be compared with equals, not ==.
     */
    @SerializedName("actionType")
    @Expose
    private String actionType;

    @SerializedName("actionValue")
    @Expose
    private String actionValue;

    @SerializedName("bannerType")
    @Expose
    private String bannerType;

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getPromo() {
        return promo;
    }

    public String getTitle() {
        return title;
    }
}
