/*
 * Holds one rider tracking record as Gson reads it: customer name and mobile number, delivery
 * address lines, the order id, an otp, a rider flow value, and two coordinate pairs, one for the
 * rider and one for the delivery point. Every value, coordinates included, is a string bound to
 * its JSON key. Each field has a getter and each field except otp has a setter, so otp is filled
 * only when Gson writes it reflectively.
 */
package com.cysara.model.response.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RiderTrackingModel implements Serializable {

    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("lastname")
    private String lastname;

    @Expose
    @SerializedName("customerName")
    private String customerName;

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("riderFlow")
    private String riderFlow;

    @Expose
    @SerializedName("addressLine1")
    private String addressLine1;

    @Expose
    @SerializedName("addressLine2")
    private String addressLine2;

    /**
     * Longitude and latitude arrive as text. Parse them, for example with Double.parseDouble,
     * before using them as coordinates, and expect a NumberFormatException on a blank or
     * non-numeric value or a NullPointerException when the key was missing.
     */
    @Expose
    @SerializedName("riderLong")
    private String riderLong;

    @Expose
    @SerializedName("deliveryLat")
    private String deliveryLat;

    /**
     * Pairs with riderLong to give the rider's position, while deliveryLat and deliveryLong give
     * the delivery point.
     */
    @Expose
    @SerializedName("riderLat")
    private String riderLat;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("orderId")
    private String orderId;

    @Expose
    @SerializedName("deliveryLong")
    private String deliveryLong;

    public String getMobileNo() {
        return mobileNo;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Read-only from outside this class: there is no matching setter, so the value comes only from
     * deserialization.
     */
    public String getOtp() {
        return otp;
    }

    public String getRiderFlow() {
        return riderFlow;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getRiderLong() {
        return riderLong;
    }

    public String getDeliveryLat() {
        return deliveryLat;
    }

    public String getRiderLat() {
        return riderLat;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeliveryLong() {
        return deliveryLong;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setRiderFlow(String riderFlow) {
        this.riderFlow = riderFlow;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setRiderLong(String riderLong) {
        this.riderLong = riderLong;
    }

    public void setDeliveryLat(String deliveryLat) {
        this.deliveryLat = deliveryLat;
    }

    public void setRiderLat(String riderLat) {
        this.riderLat = riderLat;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDeliveryLong(String deliveryLong) {
        this.deliveryLong = deliveryLong;
    }
}
