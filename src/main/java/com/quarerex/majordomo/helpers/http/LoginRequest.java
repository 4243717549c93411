package com.quarerex.majordomo.helpers.http;

import com.a.a.a.o;
import com.a.a.u;
import com.a.a.v;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequest extends o {

	private final JSONObject params;

	LoginRequest(int method, String url, v successListener, u errorListener, JSONObject params) {
		super(method, url, successListener, errorListener);
		this.params = params;
	}

	@Override
	public Map g() {
		Map params = new HashMap();
		params.putAll( super.g() );
		String cookie = HttpSession.getCookie();
		if ( cookie != null ) params.put( "Cookie", cookie );
		return params;
	}

	@Override
	protected Map l() {  
		Map params = new HashMap();
		try {
			params.put("slugline", this.params.getString("slugline"));
			params.put("email", this.params.getString("email"));
			params.put("password", this.params.getString("password"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
}
