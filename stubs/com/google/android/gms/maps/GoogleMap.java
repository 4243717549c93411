package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Maps v2's GoogleMap: a map that draws nothing but keeps its markers,
 * camera and listeners. The camera follows camera updates (computed for the size of the map's
 * view); the camera-change listener hears, on the main thread, of the first layout of the view
 * (the map has loaded) and of every camera move. A test taps an info window with
 * {@link #performInfoWindowClick}.
 */
public final class GoogleMap {

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0f);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b,
                    int oldL, int oldT, int oldR, int oldB) {
                if (r > l && b > t && (oldR <= oldL || oldB <= oldT)) {
                    v.removeOnLayoutChangeListener(this);
                    notifyCameraChange();
                }
            }
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers added so far, in order. */
    public final List<Marker> getMarkers() {
        // The real GoogleMap has no getMarkers; only this stub lists its markers.
        return Collections.unmodifiableList(markers);
    }

    /** Moves the camera at once; the listener hears of it as of an animation's end. */
    public final void animateCamera(CameraUpdate update) {
        camera = update.apply(view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
        notifyCameraChange();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored here: no location is read or shown, unlike the real map.
        myLocationEnabled = enabled;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Taps the info window of {@code marker}, as a user would. */
    public final void performInfoWindowClick(Marker marker) {
        // The real GoogleMap has no such method.
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    private void notifyCameraChange() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
            }
        });
    }

    /** Hears of camera moves. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Hears of taps on a marker's info window. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
