/*
 * Holds the open orders of a reply as OpenOrderModel entries under the rows key, beside the
 * BaseResponseModel fields; without that key the list stays null.
 */
package com.cysara.model.response;

import com.cysara.model.OpenOrderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OpenOrderResponse extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    @Expose
    private List<OpenOrderModel> rows;

    public List<OpenOrderModel> getRows() {
        return rows;
    }

    public void setRows(List<OpenOrderModel> rows) {
        this.rows = rows;
    }
}
