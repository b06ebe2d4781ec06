/*
 * Pairs a locality id with its display name, filled by Gson from localityId and localityName or
 * built directly with the two-argument constructor.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalityListModel implements Serializable {
    @SerializedName("localityId")
    @Expose
    private String localityId;

    @SerializedName("localityName")
    @Expose
    private String localityName;

    /**
     * Declared explicitly because the two-argument constructor below removes Java's implicit
     * no-argument one.
     */
    public LocalityListModel() {
    }

    public String getLocalityId() {
        return localityId;
    }

    public String getLocalityName() {
        return localityName;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public LocalityListModel(String localityId , String localityName){
        this.localityId = localityId;
        this.localityName = localityName;
    }
}
