/*
 * Volley string request that sends the stored session cookie and a conditional If-Modified-Since
 * header, and records the response's Last-Modified value for the next request.
 */
package com.quarerex.majordomo.helpers.http;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class CookieRequest extends StringRequest {

	CookieRequest(int method, String url, Response.Listener successListener, Response.ErrorListener errorListener) {
		super(method, url, successListener, errorListener);
	}
	
	@Override
	protected Response parseNetworkResponse( NetworkResponse response ) {
		// Recorded before the body is parsed, so the next request built reads the new value.
		HttpRequests.readLastModified( response );
		return super.parseNetworkResponse( response );
	}

	@Override
	public Map getHeaders() throws com.android.volley.AuthFailureError {
		Map headers = new HashMap();
		headers.putAll( super.getHeaders() );
		String cookie = HttpSession.getCookie();
		// Null or empty values are left out rather than sent as blank headers.
		if ( cookie != null && !cookie.isEmpty() ) headers.put( HttpRequests.cookieHeader, cookie );
		String lastModified = HttpSession.getLastModified();
		if ( lastModified != null && !lastModified.isEmpty() ) headers.put( HttpRequests.ifModifiedSinceHeader, lastModified );
		return headers;
	}

}
