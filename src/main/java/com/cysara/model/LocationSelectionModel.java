/*
 * Holds one entry of a location-selection list: an int type taken from the constants below, a text
 * title, and whichever payload that entry uses, which is a locality, a list of locations, a list
 * of cities or an address. Nothing here ties a type to a payload, and any payload left unset stays
 * null.
 */
package com.cysara.model;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectionModel {
    /**
     * Codes 0 to 4 kept in type; the constructor accepts any int without checking it against
     * these.
     */
    public static final int HEADER_TYPE = 0;
    public static final int MAIN_TYPE = 1;
    public static final int GPS_TYPE = 2;
    public static final int CLOUD_TYPE = 3;
    public static final int GRID_TYPE = 4;
    private LocalitiesModel localitiesModel;
    private List<LocationModel> locationModels;
    private ArrayList<LocalitiesModel> cityList;
    private AddressModel addressModel;

    public int type;

    public void setLocalitiesModel(LocalitiesModel localitiesModel) {
        this.localitiesModel = localitiesModel;
    }

    public void setLocationModels(List<LocationModel> locationModels) {
        this.locationModels = locationModels;
    }

    public LocalitiesModel getLocalitiesModel() {
        return localitiesModel;
    }

    public List<LocationModel> getLocationModels() {
        return locationModels;
    }

    public String text;
    /**
     * title is stored as text; payloads are attached afterwards through the setters.
     */
    public LocationSelectionModel(int type, String title) {
        this.type = type;
        this.text = title;
    }

    public void setAddressModel(AddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public AddressModel getAddressModel() {
        return addressModel;
    }

    public void setCityList(ArrayList<LocalitiesModel> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<LocalitiesModel> getCityList() {
        return cityList;
    }
}
