/*
 * Data-binding observable for a no-network view holding a clicked-from string; its two click
 * handlers take the clicked View, as binding listeners do, and have empty bodies.
 */
package com.cysara.model;

import android.view.View;

import androidx.databinding.BaseObservable;

public class NoNetworkViewModel extends BaseObservable {
    private String mClickedFrom;

    public NoNetworkViewModel(String mClickedFrom) {
        this.mClickedFrom = mClickedFrom;
    }

    public void setClickedFrom(String mClickedFrom) {
        this.mClickedFrom = mClickedFrom;
    }

    public void onNetworkViewClick(View view) {
    }

    public void onRetryClick(View v) {
    }
}
