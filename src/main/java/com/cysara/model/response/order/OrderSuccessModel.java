/*
 * Top-level shape of a successful order response: a msg string, an order_data summary decoded into
 * OrderDataModel, and an orders list of OrdersModel, each of which lists its ItemsModel lines.
 */
package com.cysara.model.response.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSuccessModel implements Serializable {

  @SerializedName("msg")
  @Expose
  private String msg;
  @SerializedName("order_data")
  @Expose
  private OrderDataModel order_data;
  @SerializedName("orders")
  @Expose
  private ArrayList<OrdersModel> orders;

  public String getMsg() {
    return msg;
  }

  public OrderDataModel getOrder_data() {
    return order_data;
  }

  /**
   * Returns the live list, not a copy, so changes made through it alter this object. It is null
   * when the key was absent.
   */
  public ArrayList<OrdersModel> getOrders() {
    return orders;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setOrder_data(OrderDataModel order_data) {
    this.order_data = order_data;
  }

  public void setOrders(ArrayList<OrdersModel> orders) {
    this.orders = orders;
  }
}
