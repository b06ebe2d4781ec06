/*
 * Stand-in for Google Places' AutocompleteActivityMode (com.google.android.libraries.places is not
 * served): AutocompleteActivity always fills the screen.
 */
package com.google.android.libraries.places.widget.model;

/**
 * Only FULLSCREEN here; the Places SDK's enum also has OVERLAY.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN
}
