/*
 * Builds Volley requests and adds them to the app's shared request queue: GETs to the configured
 * address carry the session cookie and conditional header, while POSTs send login form fields.
 */
package com.quarerex.majordomo.helpers.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implemented utility methods to perform Volley HTTP requests.
 */
public class HttpRequests {
	
	private static String lastModifiedHeader = "Last-Modified";
	static String ifModifiedSinceHeader = "If-Modified-Since";
	static String cookieHeader = "Cookie";

	public static void sendGet( Response.Listener onSuccess, Response.ErrorListener onError ) {
		// Clears the queue's cache before each GET is added.
		AppState.getInstance().getRequestQueue().getCache().clear();
		String url = AppConfig.url;
		CookieRequest stringRequest = new CookieRequest( Request.Method.GET, url, onSuccess, onError );
		AppState.getInstance().getRequestQueue().add(stringRequest);
	}
	
	/**
	 * The POST goes to the caller's address, and its form body comes from the keys LoginRequest
	 * reads from params.
	 */
	public static void sendPost( String url, JSONObject params, Response.Listener onSuccess, Response.ErrorListener onError ) {
		LoginRequest stringRequest = new LoginRequest( Request.Method.POST, url, onSuccess, onError, params );
		AppState.getInstance().getRequestQueue().add(stringRequest);
	}

	static void readLastModified( NetworkResponse response ) {
		for (Map.Entry<String, String> entry : response.headers.entrySet()) {
			// The key comparison is case-sensitive, so a header spelled with other casing is not
			// recorded.
			if ( entry.getKey().equals( lastModifiedHeader ) ) {
        		String s = entry.getValue();
				if ( s != null ) HttpSession.setLastModified( s );
        	}
        }
	}

}
