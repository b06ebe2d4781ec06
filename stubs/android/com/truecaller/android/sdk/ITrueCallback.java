/*
 * Stand-in for the Truecaller SDK's ITrueCallback (com.truecaller.android.sdk is not served):
 * the callbacks a TruecallerSdkScope reports to. Written from the app's callers.
 */
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccessProfileShared(TrueProfile profile);

    void onFailureProfileShared(TrueError error);

    void onVerificationRequired();
}
