package com.cysara.base;

/**
 * Image host for store logos; the same host as AppConstants.imageBaseUrl.
 */
public class BaseConfig {

    /**
     * The value is copied when this class is first used. Reassigning either field afterwards does
     * not change the other.
     */
    public static String imageBaseUrl = AppConstants.imageBaseUrl;
}
