/*
 * Holds one item variant as read by Gson: its identifiers, text, prices, tax, status, audit fields
 * and a veg flag, each under the JSON key named in its @SerializedName. Every value parsed from
 * JSON is kept as a string. quantity is the only field that is not mapped to a key; it is a local
 * count held alongside the parsed data.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VariantModel implements Serializable {

    /**
     * The created and updated timestamps stay raw strings, and no date parsing happens in this
     * class.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("createdBy")
    @Expose
    private String createdBy;

    @SerializedName("defaultId")
    @Expose
    private String defaultId;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("itemName")
    @Expose
    private String itemName;

    /**
     * mrp, sp and tax are strings, so any arithmetic on prices needs parsing first, and a missing
     * key leaves the value null.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;

    /**
     * Kept as text even though it names a count of days.
     */
    @SerializedName("packageValidityDays")
    @Expose
    private String packageValidityDays;

    @SerializedName("sectionId")
    @Expose
    private String sectionId;

    @SerializedName("sp")
    @Expose
    private String sp;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("tax")
    @Expose
    private String tax;

    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("updatedBy")
    @Expose
    private String updatedBy;

    /**
     * A single string carries the veg setting; no allowed values are enforced here.
     */
    @SerializedName("vegNonvegBoth")
    @Expose
    private String vegNonvegBoth;

    private int quantity = 0;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDefaultId() {
        return defaultId;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMrp() {
        return mrp;
    }

    public String getPackageValidityDays() {
        return packageValidityDays;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSp() {
        return sp;
    }

    public String getStatus() {
        return status;
    }

    public String getTax() {
        return tax;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getVegNonvegBoth() {
        return vegNonvegBoth;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPackageValidityDays(String packageValidityDays) {
        this.packageValidityDays = packageValidityDays;
    }

    /**
     * Accepts any int, negative values included; nothing here ties the count to the other fields.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setVegNonvegBoth(String vegNonvegBoth) {
        this.vegNonvegBoth = vegNonvegBoth;
    }
}
