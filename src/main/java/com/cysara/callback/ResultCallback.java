/*
 * Reports an outcome with no data through onSuccess or onFailure.
 */
package com.cysara.callback;

public interface ResultCallback {

    void onSuccess();

    void onFailure();

}
