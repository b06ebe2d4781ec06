/*
 * Extends BaseResponseModel with a single rows field, an OrderRows object that Gson reads from the
 * rows key; ViewOrderResponse uses the same type.
 */
package com.cysara.model.response.order_action;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderActionResponse extends BaseResponseModel {

  @Expose
  @SerializedName("rows")
  private OrderRows rows;

  public OrderRows getRows() {
    return rows;
  }

  public void setRows(OrderRows rows) {
    this.rows = rows;
  }
}
