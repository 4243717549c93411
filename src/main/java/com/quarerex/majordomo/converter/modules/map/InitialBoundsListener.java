/*
 * Fits the camera to the marker bounds on the map's first camera-change callback, so the bounds
 * move waits until the map has reported a camera position. It then removes itself so that later
 * moves are left alone.
 */
package com.quarerex.majordomo.converter.modules.map;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class InitialBoundsListener implements GoogleMap.OnCameraChangeListener {
	
	final MapFragment owner;
	private final CameraUpdate boundsUpdate;

	InitialBoundsListener(MapFragment owner, CameraUpdate boundsUpdate){
		this.owner = owner;
		this.boundsUpdate = boundsUpdate;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Clearing the listener first makes this a one-shot; otherwise the animation's own camera
		// changes would call back here again.
		owner.map.setOnCameraChangeListener(null);
		owner.map.animateCamera(this.boundsUpdate);
	}
}
