package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's CameraPosition: where the map's camera points and its zoom
 * level (no tilt or bearing).
 */
public final class CameraPosition {

    /**
     * Unlike Maps, equals here is identity.
     */
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
