/*
 * Performs the delayed camera fit that ends the zoom lock. ZoomLockTask posts it to the UI thread,
 * and it reads markers, userLatLng and map from the fragment.
 */
package com.quarerex.majordomo.converter.modules.map;

import android.util.Pair;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

class ZoomLockRunnable implements Runnable {
	final ZoomLockTask task;
	
	ZoomLockRunnable(ZoomLockTask task){
		this.task = task;
	}
	
	// Fits the camera to all markers plus the user's position, then unlocks zooming.
	@Override
	public void run() {
		// With no fix yet, nothing happens and zoomLocked stays true.
		if (task.owner.userLatLng != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Pair<MarkerOptions, JSONObject> marker : task.owner.markers) {
				builder.include(marker.first.getPosition());
			}

			// Including the user always gives the builder at least one point, so build() succeeds
			// even when there are no markers.
			builder.include(task.owner.userLatLng);

			CameraUpdate cu = CameraUpdateFactory
					.newLatLngBounds(builder.build(), 100);
			task.owner.map.animateCamera(cu);
			task.owner.zoomLocked = false;
		}

	}
}
