/*
 * Stand-in for the Truecaller SDK's TrueProfile (com.truecaller.android.sdk is not served): the
 * fields of a shared profile that the app reads. This stand-in never produces one.
 */
package com.truecaller.android.sdk;

public class TrueProfile {

    public String phoneNumber;
    public String payload;
    public String signature;
}
