/*
 * Describes one outlet location. Gson fills its identity, contact, address, coordinates, distance
 * and delivery fields from JSON, while isDefault and insertedAt have no annotations and change
 * only through their setters. Extending DBFlow's BaseModel gives the class that library's model
 * base, and Serializable lets an instance be written out whole. As in the other models, distances,
 * charges and times are held as strings, so callers parse them.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class LocationModel extends BaseModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("aiFlag")
    @Expose
    private String aiFlag;

    @SerializedName("businessFeedVer")
    @Expose
    private String businessFeedVer;

    @SerializedName("categoryId")
    @Expose
    private String categoryId;

    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;

    /**
     * Returns the isDefault flag, which starts as "0" and changes only through setIsDefault, since
     * no JSON key maps to it.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The "0" initializer runs whenever the object is built through its implicit no-argument
     * constructor. Gson uses that constructor when a class has one, so parsed instances start at
     * "0" rather than null.
     */
    private String isDefault="0";

    @SerializedName("feedFlow")
    @Expose
    private String feedFlow;

    @SerializedName("hideWallet")
    @Expose
    private String hideWallet;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("locality")
    @Expose
    private String locality;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * Read from the JSON key lat; together with long below it gives the outlet position as text.
     */
    @SerializedName("lat")
    @Expose
    private String latitude;

    @SerializedName("long")
    @Expose
    private String longitude;

    /**
     * distance stands alongside distance_text and distance_value; each comes from its own key and
     * none is derived from another here.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("distance_text")
    @Expose
    private String distance_text;

    @SerializedName("distance_value")
    @Expose
    private String distance_value;

    @SerializedName("delivery_time")
    @Expose
    private String delivery_time;

    /**
     * duration_text and duration_value also come from separate keys, so the displayed text and its
     * value agree only if the JSON makes them agree.
     */
    @SerializedName("duration_text")
    @Expose
    private String duration_text;

    @SerializedName("duration_value")
    @Expose
    private String duration_value;

    @SerializedName("header_img")
    @Expose
    private String header_img;

    @SerializedName("onlineDeliveryRadius")
    @Expose
    private String onlineDeliveryRadius;

    @SerializedName("onlineDeliveryTime")
    @Expose
    private String onlineDeliveryTime;

    /**
     * Charges and the minimum order value are strings; parse them before any arithmetic, and allow
     * for null when the key is missing.
     */
    @SerializedName("onlineOrdersDeliveryCharges")
    @Expose
    private String onlineOrdersDeliveryCharges;

    @SerializedName("onlineOrdersMinValue")
    @Expose
    private String onlineOrdersMinValue;

    @SerializedName("pureVegetarian")
    @Expose
    private String pureVegetarian;

    /**
     * Package-private Long with no annotations: it is not filled from JSON and stays null until
     * setInsertedAt. Because the getter returns the boxed value, unboxing it before it is set
     * throws a NullPointerException.
     */
    Long insertedAt;

    public String getAddress() {
        return address;
    }

    public String getAiFlag() {
        return aiFlag;
    }

    public String getBusinessFeedVer() {
        return businessFeedVer;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCity() {
        return city;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public String getDistance_value() {
        return distance_value;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public String getDuration_value() {
        return duration_value;
    }

    public String getFeedFlow() {
        return feedFlow;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getHideWallet() {
        return hideWallet;
    }

    /**
     * The id is a string mapped from the JSON key id, so compare it with equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public Long getInsertedAt() {
        return insertedAt;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLogo() {
        return logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOnlineDeliveryRadius() {
        return onlineDeliveryRadius;
    }

    public String getOnlineDeliveryTime() {
        return onlineDeliveryTime;
    }

    public String getOnlineOrdersDeliveryCharges() {
        return onlineOrdersDeliveryCharges;
    }

    public String getOnlineOrdersMinValue() {
        return onlineOrdersMinValue;
    }

    public String getPureVegetarian() {
        return pureVegetarian;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAiFlag(String aiFlag) {
        this.aiFlag = aiFlag;
    }

    public void setBusinessFeedVer(String businessFeedVer) {
        this.businessFeedVer = businessFeedVer;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public void setDistance_value(String distance_value) {
        this.distance_value = distance_value;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setDuration_value(String duration_value) {
        this.duration_value = duration_value;
    }

    public void setFeedFlow(String feedFlow) {
        this.feedFlow = feedFlow;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public void setHideWallet(String hideWallet) {
        this.hideWallet = hideWallet;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The only writer of insertedAt; passing null returns it to the unset state.
     */
    public void setInsertedAt(Long insertedAt) {
        this.insertedAt = insertedAt;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineDeliveryRadius(String onlineDeliveryRadius) {
        this.onlineDeliveryRadius = onlineDeliveryRadius;
    }

    public void setOnlineDeliveryTime(String onlineDeliveryTime) {
        this.onlineDeliveryTime = onlineDeliveryTime;
    }

    public void setOnlineOrdersDeliveryCharges(String onlineOrdersDeliveryCharges) {
        this.onlineOrdersDeliveryCharges = onlineOrdersDeliveryCharges;
    }

    public void setOnlineOrdersMinValue(String onlineOrdersMinValue) {
        this.onlineOrdersMinValue = onlineOrdersMinValue;
    }

    public void setPureVegetarian(String pureVegetarian) {
        this.pureVegetarian = pureVegetarian;
    }
}
