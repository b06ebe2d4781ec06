/*
 * Stand-in for LocationManager's Configurations (com.yayandroid:LocationManager is not served):
 * the default configuration, a single fix, asking for the permission with the rationale message
 * and for GPS with the GPS message. Written from the app's callers.
 */
package com.yayandroid.locationmanager.configuration;

public final class Configurations {

    private Configurations() {
    }

    public static LocationConfiguration defaultConfiguration(String rationalMessage, String gpsMessage) {
        return new LocationConfiguration(rationalMessage, gpsMessage);
    }
}
