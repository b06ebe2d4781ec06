/*
 * Carries the order details returned with a rating response: the order id, a name, the city and
 * locality, and the invoice time, all as strings that Gson binds to their JSON keys.
 */
package com.cysara.model.response.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingOrderData implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("locality")
    private String locality;

    /**
     * Stored as the raw string from the server; any date parsing or formatting is left to the
     * caller.
     */
    @Expose
    @SerializedName("invoicedAt")
    private String invoicedAt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getLocality() {
        return locality;
    }

    public String getInvoicedAt() {
        return invoicedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setInvoicedAt(String invoicedAt) {
        this.invoicedAt = invoicedAt;
    }
}
