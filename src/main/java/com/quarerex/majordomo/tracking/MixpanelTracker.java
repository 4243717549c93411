/*
 * Tracker backed by the MixpanelAPI library. init must run before any other method: it passes the
 * "id" option as the token to getInstance. identify sends the identity string as an event name and
 * flushes at once. setUserName uses the name as the distinct id for events and for the people
 * profile, and also stores it as the profile's email.
 */
package com.quarerex.majordomo.tracking;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelTracker implements Tracker {

	private String distinctId = "";
	private String userName = "Anonymous";
	private MixpanelAPI mixpanel;
	
	@Override
	public void flush() {
		mixpanel.flush();
	}

	@Override
	public void identify(Identity identity) {
		mixpanel.track(identity.getIdentity(), null);
		mixpanel.flush();
	}

	@Override
	public void setUserName(String username) {
		userName = username;
		mixpanel.identify(userName);
		MixpanelAPI.People people = mixpanel.getPeople();
		people.identify(userName);
		people.set("$distinct_id", userName);
		people.set("$email", userName);
	}

	@Override
	public void init(JSONObject options) throws JSONException {
		distinctId = options.getString("id");
		// getInstance keys its instance by context and token, so init is given the application
		// context from AppState.
		mixpanel = MixpanelAPI.getInstance(com.quarerex.majordomo.state.AppState.getInstance().getContext(), distinctId);
	}
	
}
