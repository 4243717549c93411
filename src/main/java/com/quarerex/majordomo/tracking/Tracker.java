/*
 * Contract for analytics backends: init configures a backend from JSON, after which identify,
 * setUserName and flush act on it.
 */
package com.quarerex.majordomo.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public interface Tracker {	
	
	public void flush();
	
	public void identify(Identity identity);
	
	public void setUserName(String username);
	
	public void init(JSONObject options) throws JSONException;
}
