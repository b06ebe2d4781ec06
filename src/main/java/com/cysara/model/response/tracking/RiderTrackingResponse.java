/*
 * Adds a list of rider tracking records to the fields of the shared response model.
 */
package com.cysara.model.response.tracking;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RiderTrackingResponse  extends BaseResponseModel {

    /**
     * The JSON key is exactly "deatils", and the annotation string must keep that spelling to
     * match the payload.
     */
    @Expose
    @SerializedName("deatils")
    private List<RiderTrackingModel> deatils;

    public List<RiderTrackingModel> getDeatils() {
        return deatils;
    }

    public void setDeatils(List<RiderTrackingModel> deatils) {
        this.deatils = deatils;
    }
}
