/*
 * Holds a decoded address-list reply: Gson fills the three fields from the JSON keys named in each
 * @SerializedName, beside whatever BaseResponseModel holds, and callers read them through the
 * getters. A key missing from the reply leaves its field null.
 */
package com.cysara.model.response;

import com.cysara.model.AddressModel;
import com.cysara.model.LocalityListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressListResponse extends BaseResponseModel implements Serializable {
    @SerializedName("localityMapping")
    @Expose
    private String localityMapping;
    @SerializedName("locality_list")
    @Expose
    private List<LocalityListModel> locality_list;
    /**
     * Address entries sit under the JSON key rows; a reply without that key leaves this null, not
     * an empty list.
     */
    @SerializedName("rows")
    @Expose
    private List<AddressModel> rows;

    public String getLocalityMapping() {
        return localityMapping;
    }

    public List<LocalityListModel> getLocality_list() {
        return locality_list;
    }

    public List<AddressModel> getRows() {
        return rows;
    }

    public void setLocalityMapping(String localityMapping) {
        this.localityMapping = localityMapping;
    }

    public void setLocality_list(List<LocalityListModel> locality_list) {
        this.locality_list = locality_list;
    }

    public void setRows(List<AddressModel> rows) {
        this.rows = rows;
    }
}
