/*
 * Process-wide singleton that builds trackers from a JSON array of option objects and keys them by
 * type. loadTrackers reads each entry's "type" and passes the whole entry to addTracker as its
 * options. Only "mixpanel" creates a tracker; other types are skipped silently. getTrackers lists
 * the registered trackers in HashMap order.
 */
package com.quarerex.majordomo.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerRegistry {

	private static TrackerRegistry instance;
	private Map trackers;

	private TrackerRegistry() {
		trackers = new HashMap();
	}
	
	public static TrackerRegistry getInstance() {
		// The single instance is created on the first call.
		if (instance == null) {
			instance = new TrackerRegistry();
		}
		
		return instance;
	}
	
	private void addTracker(String type, JSONObject options) throws JSONException {
		if (type.equals("mixpanel")) {
			Tracker tracker = new MixpanelTracker();
			// A repeated "mixpanel" entry replaces the earlier tracker. The tracker is stored
			// before init runs, so if init throws (for example when "id" is missing), it stays
			// registered uninitialised, and the exception stops loadTrackers at that entry.
			trackers.put("mixpanel", tracker);
			tracker.init(options);
		}
	}
	
	public Tracker getTracker(String id) {
		if (trackers.containsKey(id)) {
			return (Tracker)trackers.get(id);
		}
		
		return null;
	}
	
	public void loadTrackers(JSONArray json) throws JSONException {
		for (int i = 0; i < json.length(); i++) {
			JSONObject tracker = json.getJSONObject(i);
			// getString throws JSONException when "type" is missing, which also stops the loop.
			String type = tracker.getString("type");
			addTracker(type, tracker);
		}
	}
	
	public ArrayList getTrackers() {
		ArrayList list = new ArrayList();
		
		// The keys are copied to an array first, and each tracker is then fetched through
		// getTracker.
		Object[] keys = trackers.keySet().toArray();
		for(int i = 0; i < keys.length; i++) {
			Tracker tracker = getTracker((String)keys[i]);
			if (tracker != null) {
				list.add(tracker);
			}
		}
		
		return list;
	}
	
}
