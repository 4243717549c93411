package com.quarerex.majordomo.converter.modules.map;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Applies the initial bounds update once, on the first camera change.
 */
class CameraIdleListener implements GoogleMap.OnCameraChangeListener {
	
	final MapFragment owner;
	private final CameraUpdate cu;

	CameraIdleListener(MapFragment owner, CameraUpdate cu){
		this.owner = owner;
		this.cu = cu;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Unregisters itself first so the camera move it triggers does not call it again.
		owner.map.setOnCameraChangeListener((GoogleMap.OnCameraChangeListener) null);
		owner.map.animateCamera(this.cu);
	}
}
