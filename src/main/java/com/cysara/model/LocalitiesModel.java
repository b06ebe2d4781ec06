/*
 * Holds one locality entry with its city, name and coordinates, which Gson fills from the keys in
 * the annotations; LocalityResponse wraps a list of these.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalitiesModel implements Serializable {
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    /**
     * A second city value under the JSON key loc_city, separate from city above; the two are read
     * independently and nothing here reconciles them.
     */
    @SerializedName("loc_city")
    @Expose
    private String loc_city;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLoc_city() {
        return loc_city;
    }

    public String getLocality() {
        return locality;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoc_city(String loc_city) {
        this.loc_city = loc_city;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
