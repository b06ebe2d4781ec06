/*
 * Maps the versioned home response. On top of whatever BaseResponseModel maps, it reads a bdata
 * location, a ver entry, the feed list of HomeGenericModelV2 rows and a rating_pending block, each
 * left null when its key is absent.
 */
package com.cysara.model.response.homev2;

import com.cysara.model.LocationModel;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.VerModel;
import com.cysara.model.response.rating.RatingResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeResponseModelV2 extends BaseResponseModel {

    public LocationModel getBdata() {
        return bdata;
    }

    public void setBdata(LocationModel bdata) {
        this.bdata = bdata;
    }

    @SerializedName("bdata")
    private LocationModel bdata;

    public VerModel getVer() {
        return ver;
    }

    public void setVer(VerModel ver) {
        this.ver = ver;
    }

    public List<HomeGenericModelV2> getFeed() {
        return feed;
    }

    public void setFeed(List<HomeGenericModelV2> feed) {
        this.feed = feed;
    }

    @SerializedName("ver")
    private VerModel ver;

    /**
     * Rows keep the payload's order, and each row's getBaseViewType stays null until
     * setCartViewType is called on it, unless the JSON carries homeViewType.
     */
    @SerializedName("feed")
    private List<HomeGenericModelV2> feed;

    public RatingResponse getRating_pending() {
        return rating_pending;
    }

    public void setRating_pending(RatingResponse rating_pending) {
        this.rating_pending = rating_pending;
    }

    @SerializedName("rating_pending")
    private RatingResponse rating_pending;

}
