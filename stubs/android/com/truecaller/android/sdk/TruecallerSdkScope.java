/*
 * Stand-in for the Truecaller SDK's TruecallerSdkScope (com.truecaller.android.sdk is not served):
 * carries the app's ITrueCallback to TruecallerSDK.init. The consent options only shape
 * Truecaller's own consent screen, which this stand-in never shows, so the builder accepts them
 * and keeps nothing of them.
 */
package com.truecaller.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {

    final ITrueCallback callback;

    private TruecallerSdkScope(ITrueCallback callback) {
        this.callback = callback;
    }

    public static class Builder {

        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public Builder sdkOptions(int sdkOptions) {
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(callback);
        }
    }
}
