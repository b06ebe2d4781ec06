/*
 * Holds the rating summary for one business in the form Gson parses it: each @SerializedName maps
 * a JSON key onto a field. The average and the count stay strings, so callers must parse the
 * numbers themselves, and any key missing from the JSON leaves its field null.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewModel implements Serializable {
    @SerializedName("businessId")
    @Expose
    private String businessId;

    @SerializedName("avg_rating")
    @Expose
    private String avg_rating;

    @SerializedName("rating_count")
    @Expose
    private String rating_count;

    public String getAvg_rating() {
        return avg_rating;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getRating_count() {
        return rating_count;
    }

    public void setAvg_rating(String avg_rating) {
        this.avg_rating = avg_rating;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setRating_count(String rating_count) {
        this.rating_count = rating_count;
    }
}
