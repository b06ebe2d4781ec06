/*
 * Returns a string through onResult, or signals cancellation through onCancel.
 */
package com.cysara.callback;

public interface TextResultListener {

    public void onResult(String result);
    public void onCancel();
}
