/*
 * Stand-in for the Truecaller SDK's TruecallerSDK (com.truecaller.android.sdk is not served):
 * Truecaller sign-in is not rebuilt here, so isUsable() is always false and the app offers its
 * OTP login instead; a profile request is answered with onFailureProfileShared, and no activity
 * result belongs to this stand-in.
 */
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class TruecallerSDK {

    /** Error type reported when a profile is asked of this stand-in. */
    private static final int ERROR_TYPE_NOT_USABLE = 0;

    private static final TruecallerSDK INSTANCE = new TruecallerSDK();

    private TruecallerSdkScope scope;

    private TruecallerSDK() {
    }

    public static void init(TruecallerSdkScope scope) {
        INSTANCE.scope = scope;
    }

    public static TruecallerSDK getInstance() {
        return INSTANCE;
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        if (scope != null) {
            scope.callback.onFailureProfileShared(new TrueError(ERROR_TYPE_NOT_USABLE));
        }
    }

    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
