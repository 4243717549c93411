package com.quarerex.majordomo.push;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the push providers of the app config's "pushRegistration" entries, each a
 * UrlPushProvider configured with its entry, kept under the name GCMIntentService asks for.
 */
public class PushManager {
	public static final String PROVIDER_NAME = "openratio";

	private static PushManager instance;
	private Map<String, PushProvider> providers = new HashMap<String, PushProvider>();

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void loadProviders(JSONArray json) throws JSONException {
		// An empty array leaves any earlier providers in place.
		for (int i = 0; i < json.length(); i++) {
			JSONObject options = json.getJSONObject(i);
			PushProvider provider = new UrlPushProvider();
			provider.configure(options);
			// Every entry goes under the same key, so each replaces the previous one and only the
			// last entry's provider is kept.
			providers.put(PROVIDER_NAME, provider);
		}
	}

	public PushProvider getProvider(String name) {
		return providers.get(name);
	}
}
