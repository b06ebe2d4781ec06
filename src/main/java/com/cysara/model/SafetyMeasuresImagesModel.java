/*
 * Describes one safety-measure image tied to a business, filled by Gson from the JSON keys named
 * in each @SerializedName. Every value, status included, is a plain string with no checks, and a
 * key missing from the JSON leaves its field null. Being Serializable, the object can be passed
 * whole, for example inside an Android Bundle.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SafetyMeasuresImagesModel implements Serializable {

    @SerializedName("businessId")
    @Expose
    private String businessId;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    @SerializedName("status")
    @Expose
    private String status;

    public String getBusinessId() {
        return businessId;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStatus() {
        return status;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
