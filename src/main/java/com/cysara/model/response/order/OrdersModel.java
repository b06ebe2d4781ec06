/*
 * Groups one order's items, decoded by Gson from the orders array of OrderSuccessModel, with the
 * orderId and tokenId they belong to. It also implements ViewTypeProvider through a cartViewType
 * that setCartViewType fills.
 */
package com.cysara.model.response.order;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdersModel implements Serializable, ViewTypeProvider {

  /**
   * This field lacks Gson annotations, so getBaseViewType returns null until setCartViewType is
   * called.
   */
  private String cartViewType;
  @SerializedName("items")
  @Expose
  private ArrayList<ItemsModel> items;
  @SerializedName("orderId")
  @Expose
  private String orderId;
  @SerializedName("tokenId")
  @Expose
  private String tokenId;

  @Override
  public String getBaseViewType() {
    return cartViewType;
  }

  /**
   * Returns the held list itself, so edits through it change this order. It is null if the items
   * key was absent.
   */
  public ArrayList<ItemsModel> getItems() {
    return items;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getTokenId() {
    return tokenId;
  }

  public void setCartViewType(String cartViewType) {
    this.cartViewType = cartViewType;
  }

  public void setItems(ArrayList<ItemsModel> items) {
    this.items = items;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setTokenId(String tokenId) {
    this.tokenId = tokenId;
  }
}
