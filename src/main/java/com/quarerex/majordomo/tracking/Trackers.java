/*
 * Static helpers that apply flush, identify or setUserName to each tracker currently in the
 * TrackerRegistry singleton, in the order getTrackers returns. With no trackers loaded, each call
 * does nothing.
 */
package com.quarerex.majordomo.tracking;

import java.util.ArrayList;

public class Trackers {

	
	public static void flushAll() {
		// The list is taken fresh on every call, so trackers loaded later are included.
		ArrayList list = TrackerRegistry.getInstance().getTrackers();
		for (int i = 0; i < list.size(); i++) {
			((Tracker)list.get(i)).flush();
		}
	}
	
	public static void identifyAll(Identity identity) {
		ArrayList list = TrackerRegistry.getInstance().getTrackers();
		for (int i = 0; i < list.size(); i++) {
			((Tracker)list.get(i)).identify(identity);
		}
	}
	
	public static void setUserNameAll(String name) {
		
		ArrayList list = TrackerRegistry.getInstance().getTrackers();
		for (int i = 0; i < list.size(); i++) {
			((Tracker)list.get(i)).setUserName(name);
		}
	}
	
}
