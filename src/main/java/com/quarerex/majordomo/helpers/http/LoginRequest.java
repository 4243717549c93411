/*
 * Volley POST request for login that sends three fields from a JSON object as form parameters,
 * with the session cookie if one is stored.
 */
package com.quarerex.majordomo.helpers.http;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequest extends StringRequest {

	private final JSONObject params;

	LoginRequest(int method, String url, Response.Listener successListener, Response.ErrorListener errorListener, JSONObject params) {
		super(method, url, successListener, errorListener);
		this.params = params;
	}

	@Override
	public Map getHeaders() throws com.android.volley.AuthFailureError {
		Map headers = new HashMap();
		headers.putAll( super.getHeaders() );
		String cookie = HttpSession.getCookie();
		// Unlike CookieRequest, an empty cookie is still sent and no If-Modified-Since is added.
		if ( cookie != null ) headers.put( "Cookie", cookie );
		return headers;
	}

	@Override
	protected Map getParams() {  
		Map params = new HashMap();
		try {
			// A missing key throws at that line, so only the fields read before it are sent.
			params.put("slugline", this.params.getString("slugline"));
			params.put("email", this.params.getString("email"));
			params.put("password", this.params.getString("password"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
}
