package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps v2's CameraUpdate: a camera move, either to a point at a zoom level
 * or to fit bounds into the map view (Web Mercator, 256 dp tiles).
 */
public final class CameraUpdate {

    /**
     * Fixed here, while the real map's maximum zoom depends on the map type and the place shown.
     */
    private static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera position after this update, for a map view of the given size in pixels. */
    CameraPosition apply(int width, int height, float density) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, clamp(zoom));
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("newLatLngBounds: map size can't be 0; "
                    + "wait until the map view has been laid out");
        }
        double west = x(bounds.southwest.longitude);
        double east = x(bounds.northeast.longitude);
        double north = y(bounds.northeast.latitude);
        double south = y(bounds.southwest.latitude);
        double tile = 256.0 * density;
        double fitX = Math.max(1, width - 2 * padding) / (tile * (east - west));
        double fitY = Math.max(1, height - 2 * padding) / (tile * (south - north));
        float fitZoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
        double centerX = (west + east) / 2;
        double centerY = (north + south) / 2;
        LatLng center = new LatLng(
                90.0 - 360.0 * Math.atan(Math.exp((centerY - 0.5) * 2 * Math.PI)) / Math.PI,
                centerX * 360.0 - 180.0);
        return CameraPosition.fromLatLngZoom(center, clamp(fitZoom));
    }

    private static float clamp(float z) {
        return Math.max(0f, Math.min(MAX_ZOOM, z));
    }

    /** Mercator x in [0, 1], west to east. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Mercator y in [0, 1], north to south. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
