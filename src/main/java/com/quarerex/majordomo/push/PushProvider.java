/*
 * Contract for sending a push token: configure takes the provider's options from JSON, and
 * register then sends a token.
 */
package com.quarerex.majordomo.push;

import org.json.JSONException;
import org.json.JSONObject;

public interface PushProvider {

	public void register(String token);
	
	public void configure(JSONObject options) throws JSONException;
}
