package com.quarerex.majordomo.helpers.http;

import com.a.a.m;
import com.a.a.u;
import com.a.a.v;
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

	public static void sendGet( v onSuccess, u onError ) {
		// Runs d().b() on the queue before each GET is added.
		AppState.getInstance().getRequestQueue().d().b();
		String url = AppConfig.url;
		// Sends the stored cookie and Last-Modified with the request.
		CookieRequest stringRequest = new CookieRequest( 0 /* GET */, url, onSuccess, onError );
		AppState.getInstance().getRequestQueue().a(stringRequest);
	}
	
	public static void sendPost( String url, JSONObject params, v onSuccess, u onError ) {
		LoginRequest stringRequest = new LoginRequest( 1 /* POST */, url, onSuccess, onError, params );
		AppState.getInstance().getRequestQueue().a(stringRequest);
	}

	/**
	 * The key match is exact and case sensitive, so "last-modified" is skipped; a null value
	 * leaves the stored value alone.
	 */
	static void readLastModified( m response ) {
		for (Map.Entry entry : (Set<Map.Entry>) response.c.entrySet()) {
			if ( ((String) entry.getKey()).equals( lastModifiedHeader ) ) {
        		String s = (String) entry.getValue();
				if ( s != null ) HttpSession.setLastModified( s );
        	}
        }
	}

}
