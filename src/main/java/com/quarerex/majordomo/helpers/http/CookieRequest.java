package com.quarerex.majordomo.helpers.http;

import com.a.a.a.o;
import com.a.a.m;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.util.HashMap;
import java.util.Map;

class CookieRequest extends o {

	CookieRequest(int method, String url, v successListener, u errorListener) {
		super(method, url, successListener, errorListener);
	}
	
	@Override
	protected t a( m response ) {
		HttpRequests.readLastModified( response );
		return super.a( response );
	}

	@Override
	public Map g() {
		Map params = new HashMap();
		params.putAll( super.g() );
		String cookie = HttpSession.getCookie();
		if ( cookie != null && !cookie.isEmpty() ) params.put( HttpRequests.cookieHeader, cookie );
		String lastModified = HttpSession.getLastModified();
		if ( lastModified != null && !lastModified.isEmpty() ) params.put( HttpRequests.ifModifiedSinceHeader, lastModified );
		return params;
	}

}
