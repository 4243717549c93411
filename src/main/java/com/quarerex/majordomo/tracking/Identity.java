/*
 * Immutable holder for one string, handed to every tracker through Tracker.identify.
 */
package com.quarerex.majordomo.tracking;

public class Identity {
	private String identity;
	
	public Identity(String _identity) {
		identity = _identity;
	}
	
	public String getIdentity() {
		return identity;
	}

}
