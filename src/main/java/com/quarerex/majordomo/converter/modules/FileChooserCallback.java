package com.quarerex.majordomo.converter.modules;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Passes the one Uri that WebViewFragment hands to its upload callback on to the file chooser's
 * callback, as an array, or null when nothing was picked.
 */
class FileChooserCallback implements ValueCallback<Uri> {
	private final ValueCallback<Uri[]> filePathCallback;

	FileChooserCallback(ValueCallback<Uri[]> filePathCallback) {
		this.filePathCallback = filePathCallback;
	}

	@Override
	public void onReceiveValue(Uri value) {
		// Null is passed on as null, not as an empty array, which tells the WebView that the pick
		// was cancelled.
		filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
	}
}
