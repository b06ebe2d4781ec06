package com.cysara.base;

public class AppConstants {

    /**
     * Uses https here, while imageBaseUrl below uses plain http. The system property shop.server,
     * where set, points this and the feed base at another server (a stand-in on this machine).
     */
    public static String baseUrl = System.getProperty("shop.server", "https://www.platform.example/");
    public static String feedBaseUrl = System.getProperty("shop.server", "https://cdn.feeds.example/");
    public static String imageBaseUrl = "http://www.platform.example/images/store/";

    public static int versionCode = 103;

    public static String addressModelKey = "address_model_key";
    public static String promoModelKey = "promo_model";


    /**
     * Read once, when the class is loaded, so it captures the system agent as it stood before
     * AppController replaced the property.
     */
    public static String userAgent = "shopapp-android-1.0.1-" + System.getProperty("http.agent");

}
