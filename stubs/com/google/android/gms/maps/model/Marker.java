package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's Marker: a marker on the map, made from its MarkerOptions.
 */
public final class Marker {

    private final String title;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }
}
