package com.cysara.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The map of the address screens (add_address_fragment_v2), inflated from XML. Without Google Play
 * services the map stays blank and getMapAsync never calls back.
 */
public class CustomMapView extends MapView {

    /**
     * The two-argument constructor is the one layout inflation calls for an XML tag. Without it
     * the layout fails to inflate.
     */
    public CustomMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
