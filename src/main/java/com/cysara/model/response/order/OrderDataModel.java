/*
 * Holds the order-level summary Gson decodes from the order_data object of OrderSuccessModel:
 * customer name and mobile, order id, start time, the order_ totals and ordersCount, all kept as
 * strings. It also implements ViewTypeProvider through cartViewType, which has no @SerializedName
 * and gets its value from setCartViewType.
 */
package com.cysara.model.response.order;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDataModel implements Serializable, ViewTypeProvider {

  private String cartViewType;
  @SerializedName("customerName")
  @Expose
  private String customerName;
  @SerializedName("mobileNo")
  @Expose
  private String mobileNo;
  @SerializedName("orderId")
  @Expose
  private String orderId;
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
  /**
   * A count held as text: Integer.parseInt turns "3" into 3 and throws NumberFormatException on a
   * non-numeric or null value.
   */
  @SerializedName("ordersCount")
  @Expose
  private String ordersCount;
  @SerializedName("startTime")
  @Expose
  private String startTime;

  /**
   * Returns whatever setCartViewType last stored. setCartViewType must run before this object
   * reaches code that asks for its view type, or that code gets null.
   */
  @Override
  public String getBaseViewType() {
    return cartViewType;
  }

  public String getCustomerName() {
    return customerName;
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

  public String getOrdersCount() {
    return ordersCount;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setCartViewType(String cartViewType) {
    this.cartViewType = cartViewType;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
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

  public void setOrdersCount(String ordersCount) {
    this.ordersCount = ordersCount;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }
}
