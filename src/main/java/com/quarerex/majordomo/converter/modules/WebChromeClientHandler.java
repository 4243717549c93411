package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * WebChromeClient of WebViewFragment: shows the page's progress, opens the file chooser for
 * file inputs (request 2352, answered in WebViewFragment.onActivityResult) and plays HTML5 video.
 */
class WebChromeClientHandler extends WebChromeClient {
	final WebViewFragment owner;

	WebChromeClientHandler(WebViewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			owner.hideProgress();
		} else {
			owner.showProgress();
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// WebViewFragment answers with the one picked Uri, or null when nothing was picked.
		owner.uploadCallback = new FileChooserCallback(filePathCallback);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		owner.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2352);
		// Returning true commits to answering filePathCallback, and the WebView waits for that
		// answer.
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		// Only a FrameLayout whose focused child is a VideoView is played here. Any other custom
		// view gets just the default handling.
		if (view instanceof FrameLayout && ((FrameLayout) view).getFocusedChild() instanceof VideoView) {
			VideoView video = (VideoView) ((FrameLayout) view).getFocusedChild();
			// The listeners are set before start, so a completion or error is not missed.
			video.setOnCompletionListener(new CompletionStopListener(this));
			video.setOnErrorListener(new MediaErrorListener(this));
			video.start();
		}
	}
}
