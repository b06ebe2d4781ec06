/*
 * Stand-in for Google Places' Places (com.google.android.libraries.places is not served): Google's
 * servers are not used here, so initialize needs nothing from the API key; the autocomplete screen
 * (AutocompleteActivity) finds places with Android's Geocoder instead.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}
