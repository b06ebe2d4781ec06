/*
 * Stand-in for Google Places' Place (com.google.android.libraries.places is not served): the
 * place the user picked in AutocompleteActivity, with its position when LAT_LNG was asked for.
 * Only the fields the app asks for exist.
 */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Place implements Parcelable {

    public enum Field {
        ID, NAME, LAT_LNG
    }

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(latLng != null ? 1 : 0);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
