/*
 * Holds one order line as Gson decodes it from JSON, with each field bound to the key named in its
 * @SerializedName annotation. Item fields such as id, name, description, price, qty, discount,
 * taxes and total sit beside order-wide fields prefixed order_ and customer, invoice and token
 * values, so one object carries both levels. Every value, amounts and counts included, stays a
 * String as received, and any arithmetic is left to the caller. OrdersModel keeps a list of these
 * under its items key.
 */
package com.cysara.model.response.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM computes one from the class shape.
 * Adding, removing or retyping a field changes it, and copies serialized before the change then
 * fail to deserialize.
 */
public class ItemsModel implements Serializable {

  @SerializedName("contactMappingId")
  @Expose
  private String contactMappingId;
  @SerializedName("customerName")
  @Expose
  private String customerName;
  @SerializedName("discount")
  @Expose
  private String discount;
  @SerializedName("invoiceCode")
  @Expose
  private String invoiceCode;
  @SerializedName("itemDescription")
  @Expose
  private String itemDescription;
  @SerializedName("itemId")
  @Expose
  private String itemId;
  @SerializedName("itemName")
  @Expose
  private String itemName;
  /**
   * The price stays text: Double.parseDouble("12.50") yields 12.5, but a null price throws
   * NullPointerException, so check it before parsing.
   */
  @SerializedName("itemPrice")
  @Expose
  private String itemPrice;
  @SerializedName("mobileNo")
  @Expose
  private String mobileNo;
  @SerializedName("orderId")
  @Expose
  private String orderId;
  /**
   * The order_ fields read keys distinct from the item ones, so discount and order_discount, or
   * qty and order_qty, can hold different values in the same object.
   */
  @SerializedName("order_discount")
  @Expose
  private String order_discount;
  @SerializedName("order_qty")
  @Expose
  private String order_qty;
  @SerializedName("order_subtotal")
  @Expose
  private String order_subtotal;
  @SerializedName("order_taxes")
  @Expose
  private String order_taxes;
  @SerializedName("order_total")
  @Expose
  private String order_total;
  @SerializedName("qty")
  @Expose
  private String qty;
  @SerializedName("startTime")
  @Expose
  private String startTime;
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

  /**
   * Getters return the stored string as is, with no parsing or defaults, so null reaches the
   * caller when the key was absent.
   */
  public String getContactMappingId() {
    return contactMappingId;
  }

  public String getCustomerName() {
    return customerName;
  }

  public String getDiscount() {
    return discount;
  }

  public String getInvoiceCode() {
    return invoiceCode;
  }

  public String getItemDescription() {
    return itemDescription;
  }

  public String getItemId() {
    return itemId;
  }

  public String getItemName() {
    return itemName;
  }

  public String getItemPrice() {
    return itemPrice;
  }

  public String getMobileNo() {
    return mobileNo;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getOrder_discount() {
    return order_discount;
  }

  public String getOrder_qty() {
    return order_qty;
  }

  public String getOrder_subtotal() {
    return order_subtotal;
  }

  public String getOrder_taxes() {
    return order_taxes;
  }

  public String getOrder_total() {
    return order_total;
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

  /**
   * Gson fills fields by reflection rather than through these setters, so logic added here would
   * not run during decoding. The setters only assign, with no checks.
   */
  public void setContactMappingId(String contactMappingId) {
    this.contactMappingId = contactMappingId;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public void setInvoiceCode(String invoiceCode) {
    this.invoiceCode = invoiceCode;
  }

  public void setItemDescription(String itemDescription) {
    this.itemDescription = itemDescription;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setItemPrice(String itemPrice) {
    this.itemPrice = itemPrice;
  }

  public void setMobileNo(String mobileNo) {
    this.mobileNo = mobileNo;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrder_discount(String order_discount) {
    this.order_discount = order_discount;
  }

  public void setOrder_qty(String order_qty) {
    this.order_qty = order_qty;
  }

  public void setOrder_subtotal(String order_subtotal) {
    this.order_subtotal = order_subtotal;
  }

  public void setOrder_taxes(String order_taxes) {
    this.order_taxes = order_taxes;
  }

  public void setOrder_total(String order_total) {
    this.order_total = order_total;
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
}
