/*
 * Holds the LocationModel rows of a reply beside the BaseResponseModel fields.
 */
package com.cysara.model.response;

import com.cysara.model.LocationModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class LocationResponse extends BaseResponseModel implements Serializable {

    @Expose
    private List<LocationModel> rows;

    public List<LocationModel> getRows() {
        return rows;
    }

    public void setRows(List<LocationModel> rows) {
        this.rows = rows;
    }
}
