/*
 * Wraps the JSON object whose outlets array Gson turns into LocalitiesModel entries.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocalityResponse implements Serializable {
    /**
     * Left null when the outlets key is absent, so check it before iterating.
     */
    @SerializedName("outlets")
    @Expose
    private List<LocalitiesModel> outlets;

    public List<LocalitiesModel> getOutlets() {
        return outlets;
    }

    public void setOutlets(List<LocalitiesModel> outlets) {
        this.outlets = outlets;
    }
}
