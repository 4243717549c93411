package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's Marker: a marker on the map, made from its MarkerOptions.
 */
public final class Marker {

    private final String title;
    private final String snippet;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        // The position is not kept.
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
