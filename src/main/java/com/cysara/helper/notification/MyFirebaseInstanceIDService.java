/*
 * Declares a class that holds only a private log tag and no behavior.
 */
package com.cysara.helper.notification;

public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseInstanceIDService";
}
