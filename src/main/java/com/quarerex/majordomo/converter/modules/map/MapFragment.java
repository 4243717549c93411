/*
 * Shows markers from a JSON definition on a Google map and steers the camera when it is first
 * shown. The JSON comes from setJson or from saved state. onActivityCreated parses its data array
 * into marker options paired with their onTap actions and adds the markers. On the first run it
 * also enables the location layer, asks for one network fix, arms InitialBoundsListener to fit the
 * markers and locks zooming for five seconds. A fix that arrives while the lock holds is only
 * stored, and ZoomLockRunnable then adds it to the final fit.
 */
package com.quarerex.majordomo.converter.modules.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends SupportMapFragment implements LocationListener {
	private JSONObject mapJson;
	/**
	 * Each pair holds a marker's options and its onTap object, which is null when absent.
	 * MarkerTapListener and ZoomLockRunnable both read this list.
	 */
	List<Pair<MarkerOptions, JSONObject>> markers;

	private boolean needsInitialZoom = true;
	private LocationManager locationManager;

	GoogleMap map;

	/**
	 * ZoomLockRunnable clears this on the UI thread, and onLocationChanged reads it.
	 */
	boolean zoomLocked = false;
	private int zoomDelayMs = 5000;
	/**
	 * Stays null until the first location fix arrives.
	 */
	LatLng userLatLng = null;

	// Keeps location updates from moving the camera until the timer task fits all markers.
	private void startZoomLock() {
		this.zoomLocked = true;
		Timer zoomTimer = new Timer();
		zoomTimer.schedule(new ZoomLockTask(this), this.zoomDelayMs);
	}

	// Starts listening for network location updates.
	private void startLocationUpdates() {
		this.locationManager = (LocationManager) AppState.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
		// The arguments are a minimum time of 10 ms and a minimum distance of 1000 m. Only the
		// first fix is used, because onLocationChanged unregisters the listener.
		this.locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 10, 1000, this);
	}

	/**
	 * Rebuilds markers from mapJson's data array on each call. Every entry needs latitude,
	 * longitude and title, and an optional subTitle becomes the snippet. A JSONException ends
	 * parsing, but the markers parsed so far are kept.
	 */
	public void loadContent() {
		this.markers = new ArrayList<Pair<MarkerOptions, JSONObject>>();
		try {
			JSONArray markerJsonArray = this.mapJson.getJSONArray("data");
			for (int i = 0; i < markerJsonArray.length(); i++) {
				JSONObject markerJson = markerJsonArray.getJSONObject(i);
				MarkerOptions marker = new MarkerOptions();
				marker.position(new LatLng(markerJson
						.getDouble("latitude"), markerJson
								.getDouble("longitude")));
				marker.title(markerJson.getString("title"));
				if (markerJson.has("subTitle")) {
					marker.snippet(markerJson.getString("subTitle"));
				}
				// optJSONObject gives null when onTap is absent or is not an object, and
				// MarkerTapListener skips such entries.
				this.markers.add(new Pair<MarkerOptions, JSONObject>(marker,
						markerJson.optJSONObject("onTap")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			try {
				// Restores the JSON saved in onSaveInstanceState; a missing or malformed value leaves mapJson
				// unchanged.
				this.mapJson = new JSONObject(savedInstanceState.getString("mapJson"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setJson(JSONObject json){
		this.mapJson = json;
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		// Until the first fix the listener is registered; leaving the map removes it.
		if (locationManager != null) locationManager.removeUpdates(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.loadContent();
		
		map = this.getMap();
		// With no map, the markers stay parsed but nothing is drawn, and the camera setup is
		// skipped.
		if(map==null){
			
			return;
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		
		for (Pair<MarkerOptions, JSONObject> marker : markers) {
			map.addMarker(marker.first);

			builder.include(marker.first.getPosition());
		}

		map.setOnInfoWindowClickListener(new MarkerTapListener(this));

		
		// The flag lives on the instance, so the setup runs once per fragment object, and a
		// recreated fragment runs it again.
		if (needsInitialZoom) {
			
			
			this.startLocationUpdates();
			
			// Bounds padded 100 px; with no markers there is nothing to fit.
			final CameraUpdate cu = markers.isEmpty() ? null : CameraUpdateFactory
					.newLatLngBounds(builder.build(), 100);
			
			this.map.setMyLocationEnabled(true);
			// The lock is taken before any fix can arrive, so an early fix is stored instead of
			// zooming away from the markers.
			this.startZoomLock();
			if (cu != null) this.map.setOnCameraChangeListener(new InitialBoundsListener(this, cu));
			needsInitialZoom = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Saving the JSON as a string lets onCreate rebuild mapJson after recreation.
		outState.putString("mapJson", mapJson.toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLocationChanged(Location location) {
		this.userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// Zooms to level 10 on the user only when the lock is not held.
		if (!this.zoomLocked) {
			CameraUpdate cu = CameraUpdateFactory
					.newLatLngZoom(userLatLng, 10.0f);
			map.animateCamera(cu);
		}
		// Removing updates after the first fix keeps this a one-time lookup.
		this.locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
