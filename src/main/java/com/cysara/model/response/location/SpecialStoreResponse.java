/*
 * Wraps a list of store locations and a success value read from JSON, and implements
 * ViewTypeProvider without a view type of its own.
 */
package com.cysara.model.response.location;

import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.LocationModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialStoreResponse implements Serializable, ViewTypeProvider {

    @SerializedName("stores")
    private ArrayList<LocationModel> stores;

    @Expose
    @SerializedName("success")
    private String success;

    public ArrayList<LocationModel> getStores() {
        return stores;
    }

    public void setStores(ArrayList<LocationModel> stores) {
        this.stores = stores;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Always returns null because no field here holds a view type, so a caller reading it through
     * ViewTypeProvider gets nothing for this object.
     */
    @Override
    public String getBaseViewType() {
        return null;
    }
}
