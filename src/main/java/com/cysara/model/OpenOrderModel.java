/*
 * Represents one open order as parsed by Gson, with every value, amounts, quantity and time
 * included, kept as the raw String from the JSON. The one unannotated field, cartViewType, is
 * client-side state set through setCartViewType and handed back by getBaseViewType, so the order
 * can be placed wherever ViewTypeProvider objects are expected.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so the object passes through Java serialization with no further
 * requirement on nested types.
 */
public class OpenOrderModel implements Serializable, ViewTypeProvider {

    /**
     * Has no JSON mapping; it stays null after parsing until setCartViewType runs, so
     * getBaseViewType returns null for a freshly parsed order.
     */
    private String cartViewType;
    @SerializedName("customerName")
    @Expose
    private String customerName;

    @SerializedName("deliveryStatus")
    @Expose
    private String deliveryStatus;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("orderType")
    @Expose
    private String orderType;

    /**
     * Quantity arrives as a String, not a number, so a missing key gives null and a caller must
     * parse it, handling non-numeric text.
     */
    @SerializedName("qty")
    @Expose
    private String qty;

    /**
     * startTime is kept exactly as received, with no parsing or time-zone handling in this class.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;

    /**
     * subTotal, taxes, discount and total are independent strings; nothing here checks that they
     * add up, so any arithmetic between them happens in the caller.
     */
    @SerializedName("subTotal")
    @Expose
    private String subTotal;

    @SerializedName("subscriber")
    @Expose
    private String subscriber;

    @SerializedName("taxes")
    @Expose
    private String taxes;

    @SerializedName("tokenId")
    @Expose
    private String tokenId;

    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("trackOrder")
    @Expose
    private String trackOrder;

    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getQty() {
        return qty;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTotal() {
        return total;
    }

    public String getTrackOrder() {
        return trackOrder;
    }

    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTrackOrder(String trackOrder) {
        this.trackOrder = trackOrder;
    }
}
