/*
 * Holds the feed reply: a FeedRowsModel under rows, plus pureVegetarian and time_left as text,
 * beside the BaseResponseModel fields.
 */
package com.cysara.model.response.feed;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    private FeedRowsModel rows;
    @SerializedName("pureVegetarian")
    @Expose
    private String pureVegetarian;
    @SerializedName("time_left")
    @Expose
    private String time_left;

    public String getPureVegetarian() {
        return pureVegetarian;
    }

    public FeedRowsModel getRows() {
        return rows;
    }

    public String getTime_left() {
        return time_left;
    }

    public void setPureVegetarian(String pureVegetarian) {
        this.pureVegetarian = pureVegetarian;
    }

    public void setRows(FeedRowsModel rows) {
        this.rows = rows;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }
}
