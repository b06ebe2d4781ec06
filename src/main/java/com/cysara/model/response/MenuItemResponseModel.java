/*
 * Holds the menu items of a reply as a list of MenuItemModel read from the rows key, beside the
 * BaseResponseModel fields; an absent key leaves the list null.
 */
package com.cysara.model.response;

import com.cysara.model.MenuItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuItemResponseModel extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    @Expose
    private List<MenuItemModel> rows;

    public List<MenuItemModel> getRows() {
        return rows;
    }

    public void setRows(List<MenuItemModel> rows) {
        this.rows = rows;
    }
}
