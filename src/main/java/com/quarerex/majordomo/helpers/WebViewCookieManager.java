/*
 * Backs java.net cookie handling with Android's WebView cookie store, so HTTP connections and
 * WebViews share cookies. get reads the cookies for a URL from the webkit CookieManager, and put
 * writes response cookies into it.
 */
package com.quarerex.majordomo.helpers;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebViewCookieManager extends CookieManager {

	private android.webkit.CookieManager webCookieManager;

	public WebViewCookieManager() {
		this(null, null);
	}

	public WebViewCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
		super(null, cookiePolicy);

		webCookieManager = android.webkit.CookieManager.getInstance();
	}

	@Override
	public Map get(URI uri, Map headers) {
		// get rejects a null URI or header map with IllegalArgumentException, while put simply
		// returns.
		if (uri == null || headers == null) {
			throw new IllegalArgumentException("Argument is null");
		}
		String url = uri.toString();
		System.out.println("get " + url);
		Map cookieHeaders = new HashMap();

		String value = webCookieManager.getCookie(url);
		if (value != null) {
			// The webkit cookie string, holding every cookie for the URL in one value, becomes the
			// single element of the Cookie list; with none, the map is empty.
			cookieHeaders.put("Cookie", Arrays.asList(value));
		}
		System.out.println("cookie get:" + (value != null));
		return cookieHeaders;
	}

	@Override
	public CookieStore getCookieStore() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void put(URI uri, Map responseHeaders) {
		if (uri == null || responseHeaders == null) {
			return;
		}
		String url = uri.toString();
		System.out.println(uri.getAuthority());
		System.out.println(uri.getHost());

		// Set-Cookie and Set-Cookie2 match in any letter case, and each header value is stored
		// against the full request URL.
		for (String headerKey : (Set<String>) responseHeaders.keySet()) {
			if (headerKey != null
					&& (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey
							.equalsIgnoreCase("Set-Cookie"))) {
				List<String> headerlist = (List<String>) responseHeaders
						.get(headerKey);
				Iterator<String> it = headerlist.iterator();

				while (it.hasNext()) {
					String cookie = it.next();
					webCookieManager.setCookie(url, cookie);

				}
			}
		}

		System.out.println(url);
		if (webCookieManager == null) {
			System.out.println("webkitCookieManager == null");
		} else if (webCookieManager.getCookie(url) != null) {
			System.out.println("cookie stored");
		}

	}
}
