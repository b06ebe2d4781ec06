/*
 * Carries one delivery address between JSON and the code that shows or edits it. Gson fills the
 * annotated fields from the keys named in the annotations, and the getters and setters read or
 * replace one value at a time. A separately set view-type string lets the same object be passed to
 * code that works through ViewTypeProvider. Every value is kept as a String, including ids,
 * coordinates and flags.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets an instance be written out whole by Java serialization; no field is transient,
 * so cartViewType is written along with the address data.
 */
public class AddressModel implements Serializable, ViewTypeProvider {
    @SerializedName("deliveryAddressId")
    @Expose
    private String deliveryAddressId;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("contactMappingId")
    @Expose
    private String contactMappingId;
    @SerializedName("businessId")
    @Expose
    private String businessId;
    @SerializedName("parentBusinessId")
    @Expose
    private String parentBusinessId;
    /**
     * The Java name differs from the JSON key: Gson reads and writes this as addressLine1, and
     * address2 below as addressLine2. Renaming the field keeps the mapping, but changing the
     * annotation value changes the JSON key.
     */
    @SerializedName("addressLine1")
    @Expose
    private String address1;
    @SerializedName("addressLine2")
    @Expose
    private String address2;
    @SerializedName("localityId")
    @Expose
    private String localityId;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Mapped from the JSON key pin, while getPincode and setPincode use the Java name.
     */
    @SerializedName("pin")
    @Expose
    private String pincode;
    /**
     * Coordinates arrive and stay as text, so any code that measures or plots them must parse them
     * and handle null or non-numeric values itself.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept as the raw JSON string; nothing here turns it into a boolean, so callers compare the
     * text themselves.
     */
    @SerializedName("deliveryAvailable")
    @Expose
    private String deliveryAvailable;
    @SerializedName("insertedAt")
    @Expose
    private String insertedAt;

    private String cartViewType;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    /**
     * Satisfies ViewTypeProvider by returning cartViewType, so callers of the interface see
     * whatever setCartViewType last stored, or null if it was never called.
     */
    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCity() {
        return city;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public String getDeliveryAvailable() {
        return deliveryAvailable;
    }

    public String getEmail() {
        return email;
    }

    public String getInsertedAt() {
        return insertedAt;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocalityId() {
        return localityId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getParentBusinessId() {
        return parentBusinessId;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * The only writer of the value that getBaseViewType returns; call it before handing the object
     * to code that reads getBaseViewType.
     */
    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactMappingId(String contactMappingId) {
        this.contactMappingId = contactMappingId;
    }

    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setDeliveryAvailable(String deliveryAvailable) {
        this.deliveryAvailable = deliveryAvailable;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInsertedAt(String insertedAt) {
        this.insertedAt = insertedAt;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentBusinessId(String parentBusinessId) {
        this.parentBusinessId = parentBusinessId;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
