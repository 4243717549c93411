/*
 * Registers a push token by appending it to the base URL from the "url" option and fetching the
 * result through HttpSession, with RegistrationCallback handling the reply. configure must run
 * first; until it does, register only logs an error.
 */
package com.quarerex.majordomo.push;

import android.util.Log;

import com.quarerex.majordomo.helpers.http.HttpSession;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlPushProvider implements PushProvider {
	public static String TAG = "AppPushNotificationProvider";
	
	private String baseUrl = null;

	@Override
	public void register(String pushToken) {

		if (baseUrl != null) {
			System.out.println(TAG + " sendRegisteration");
			// The token is appended with no separator or encoding, so the configured URL must end
			// exactly where the token belongs.
			String url = baseUrl + pushToken;
			Log.i(TAG, "sending url:" + baseUrl);
			HttpSession.fetch(url, new RegistrationCallback(this));
		} else {
			Log.e(TAG, "push registration url missing!");
		}
	}

	@Override
	public void configure(JSONObject options) throws JSONException {
		// getString throws JSONException when "url" is absent, and baseUrl then keeps its previous
		// value.
		baseUrl = options.getString("url");
	}
}
