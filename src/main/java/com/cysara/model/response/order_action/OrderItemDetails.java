/*
 * Holds one line of an order as Gson reads it from JSON, with each field bound to the key named in
 * its @SerializedName annotation. Quantities, prices, discounts, taxes and totals arrive and are
 * kept as strings, so any arithmetic needs parsing first, and the caller must handle a blank or
 * non-numeric value. An item can carry its own list of the same type in subItems, which forms a
 * tree of lines under one parent. The view type returned for ViewTypeProvider is not part of the
 * JSON and is set separately after parsing.
 */
package com.cysara.model.response.order_action;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemDetails implements ViewTypeProvider {

    private String cartViewType;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("isCombo")
    private String isCombo;

    @Expose
    @SerializedName("itemStatus")
    private String itemStatus;

    @Expose
    @SerializedName("orderItemId")
    private String orderItemId;

    @Expose
    @SerializedName("parentName")
    private String parentName;

    @Expose
    @SerializedName("sectionName")
    private String sectionName;

    @Expose
    @SerializedName("itemName")
    private String itemName;

    /**
     * Kept as a string like the other numeric fields below, so a value such as "2" must be parsed,
     * for example with Integer.parseInt, before it is summed or compared.
     */
    @Expose
    @SerializedName("qty")
    private String qty;

    @Expose
    @SerializedName("discount")
    private String discount;

    @Expose
    @SerializedName("mrp")
    private String mrp;

    @Expose
    @SerializedName("taxes")
    private String taxes;

    @Expose
    @SerializedName("itemPrice")
    private String itemPrice;

    @Expose
    @SerializedName("parentItemId")
    private String parentItemId;

    @Expose
    @SerializedName("total")
    private String total;

    @Expose
    @SerializedName("parentId")
    private String parentId;

    @Expose
    @SerializedName("freeItems")
    private String freeItems;

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("subTotal")
    private String subTotal;

    /**
     * Starts as an empty string rather than null. Because the class has an implicit no-argument
     * constructor, Gson runs this initializer, and the value survives when the JSON has no
     * validateMsg key.
     */
    @Expose
    @SerializedName("validateMsg")
    private String validateMsg = "";

    /**
     * Defaults to -1 in the same way, so a response without validateStatus leaves -1, which
     * differs from any status of zero or above.
     */
    @Expose
    @SerializedName("validateStatus")
    private int validateStatus = -1;

    /**
     * Nested lines of this same type, which Gson fills recursively; the list is null, not empty,
     * when the key is missing.
     */
    @Expose
    @SerializedName("subItems")
    private List<OrderItemDetails> subItems;

    /**
     * Returns whatever setCartViewType last stored, or null if it was never called, since nothing
     * in the JSON sets it.
     */
    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    public String getDescription() {
        return description;
    }

    public String getIsCombo() {
        return isCombo;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMrp() {
        return mrp;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public String getTotal() {
        return total;
    }

    public String getParentId() {
        return parentId;
    }

    public String getFreeItems() {
        return freeItems;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getValidateMsg() {
        return validateMsg;
    }

    public int getValidateStatus() {
        return validateStatus;
    }

    public List<OrderItemDetails> getSubItems() {
        return subItems;
    }

    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsCombo(String isCombo) {
        this.isCombo = isCombo;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setFreeItems(String freeItems) {
        this.freeItems = freeItems;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setValidateMsg(String validateMsg) {
        this.validateMsg = validateMsg;
    }

    public void setValidateStatus(int validateStatus) {
        this.validateStatus = validateStatus;
    }

    public void setSubItems(List<OrderItemDetails> subItems) {
        this.subItems = subItems;
    }
}
