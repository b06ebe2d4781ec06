/*
 * Describes one row of a store-selection list, where type picks among the four constants below and
 * text is the row's label; the constructor sets both together. The location list, the single
 * location and the address are optional and stay null until their setters run. Callers choose
 * which of them to read according to type.
 */
package com.cysara.model;

import java.util.List;

public class SpecialStoreSelectionModel {

    /**
     * type is a plain int, so any value can be stored; these four are the only named ones,
     * numbered 0 to 3.
     */
    public  static final int HEADER_TYPE = 0;
    public  static final int MAIN_TYPE = 1;
    public  static final int FAV_TYPE = 2;
    public  static final int GPS_TYPE = 3;

    /**
     * Both text and type are public, so they can be changed directly as well as through their
     * setters.
     */
    public String text;
    public int type;
    private List<LocationModel> locationModels;
    private LocationModel locationModel;
    private AddressModel addressModel;

    public SpecialStoreSelectionModel(int type, String name) {
        this.type = type;
        this.text = name;
    }

    public AddressModel getAddressModel() {
        return addressModel;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public List<LocationModel> getLocationModels() {
        return locationModels;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setAddressModel(AddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public void setLocationModels(List<LocationModel> locationModels) {
        this.locationModels = locationModels;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
