/*
 * Stand-in for the Truecaller SDK's TrueError (com.truecaller.android.sdk is not served): the
 * type of a failed profile request.
 */
package com.truecaller.android.sdk;

public class TrueError {

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
