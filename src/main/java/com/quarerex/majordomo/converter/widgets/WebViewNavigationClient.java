package com.quarerex.majordomo.converter.widgets;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarerex.majordomo.converter.ActionDispatcher;
import com.quarerex.majordomo.state.ModuleLookup;

/**
 * Handles module://, http, mailto and tel links when the web view was not loaded from a URL.
 */
class WebViewNavigationClient extends WebViewClient {

	final WebViewFactory owner;

	WebViewNavigationClient(WebViewFactory owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links are intercepted only for inline HTML; pages loaded from src navigate normally.
		if (!owner.loadingFromUrl) {
			if (url.startsWith("module://")) {
				int value = Integer.parseInt(url.replace("module://", ""));
				ActionDispatcher.getInstance().dispatch(
						ModuleLookup.getModule(value), owner.fragmentManager,
						owner.activity, owner.containerId);
				return true;
			} else if (url.startsWith("http") || url.startsWith("mailto")) {
				owner.linkOpened = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				owner.activity.startActivity(intent);
				return true;
			} else if (url.startsWith("tel")) {
				owner.linkOpened = false;
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				owner.activity.startActivity(intent);
				return true;

			}
		}
		return false;
	}
}
