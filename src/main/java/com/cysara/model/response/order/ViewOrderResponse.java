/*
 * Extends BaseResponseModel with an error object and order rows read from the keys error and rows,
 * reusing OrderRows from the order_action package.
 */
package com.cysara.model.response.order;

import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.order_action.OrderRows;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance needs any non-null error or rows value to be Serializable too,
 * or writeObject throws NotSerializableException.
 */
public class ViewOrderResponse extends BaseResponseModel implements Serializable {

  @SerializedName("error")
  @Expose
  private ErrorModel error;
  @SerializedName("rows")
  @Expose
  private OrderRows rows;

  public ErrorModel getError() {
    return error;
  }

  public OrderRows getRows() {
    return rows;
  }

  public void setError(ErrorModel error) {
    this.error = error;
  }

  public void setRows(OrderRows rows) {
    this.rows = rows;
  }
}
