/*
 * Response body that adds a single MenuItemDetailRowModel, read by Gson from the JSON key rows, to
 * what BaseResponseModel already holds.
 */
package com.cysara.model;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItemDetailResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    private MenuItemDetailRowModel rows;

    public MenuItemDetailRowModel getRows() {
        return rows;
    }

    public void setRows(MenuItemDetailRowModel rows) {
        this.rows = rows;
    }
}
