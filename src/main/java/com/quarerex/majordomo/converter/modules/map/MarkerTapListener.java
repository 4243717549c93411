/*
 * Runs a marker's tap action when its info window is clicked. It looks for the first entry in the
 * fragment's marker list that has an onTap object and whose title equals the clicked marker's. It
 * then passes that object to ActionDispatcher with the fragment's manager, activity and id.
 */
package com.quarerex.majordomo.converter.modules.map;

import android.util.Pair;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONObject;

class MarkerTapListener implements GoogleMap.OnInfoWindowClickListener {
	
	final MapFragment owner;
	MarkerTapListener(MapFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		for (Pair<MarkerOptions, JSONObject> markerAction : owner.markers) {
			// Matching is by title, so when several markers share a title, the first one with an
			// action wins.
			if ((markerAction.second != null)
					&& markerAction.first.getTitle().equals(marker.getTitle())) {
				JSONObject tapInstruction = markerAction.second;

				ActionDispatcher.getInstance().dispatch(tapInstruction, owner.getFragmentManager(),owner.getActivity(),owner.getId());
				break;
			}

		}

	}
}
