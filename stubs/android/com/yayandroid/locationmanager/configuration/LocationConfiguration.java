/*
 * Stand-in for LocationManager's LocationConfiguration (com.yayandroid:LocationManager is not
 * served): the messages LocationBaseFragment shows when it must ask for the location permission
 * and when it asks the user to turn GPS on. Built by Configurations.defaultConfiguration.
 */
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {

    private final String rationalMessage;
    private final String gpsMessage;

    LocationConfiguration(String rationalMessage, String gpsMessage) {
        this.rationalMessage = rationalMessage;
        this.gpsMessage = gpsMessage;
    }

    public String getRationalMessage() {
        return rationalMessage;
    }

    public String getGpsMessage() {
        return gpsMessage;
    }
}
