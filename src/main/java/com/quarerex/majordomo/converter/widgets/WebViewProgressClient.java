/*
 * Mirrors page-load progress onto the navigation bar indicator, showing it while progress is below
 * 100 and hiding it once progress reaches 100.
 */
package com.quarerex.majordomo.converter.widgets;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient {
	final WebViewFactory owner;

	WebViewProgressClient(WebViewFactory owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(owner.webView, newProgress);
		if (newProgress >= 100) {
			owner.hideProgress();
		} else {
			owner.showProgress();
		}
	}
}
