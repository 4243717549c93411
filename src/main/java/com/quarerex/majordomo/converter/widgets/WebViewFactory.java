/*
 * Builds a WebView from a config and stores the config, activity, fragment manager and container
 * id in fields that the navigation client, progress client and touch listener read back through
 * their owner reference. createView resets the progress indicator, then configureWebView sets the
 * title, settings and clients and starts loading either the data.src URL or the data.content HTML;
 * showProgress then turns the indicator on. The progress client hides it again once loading
 * reaches 100. These fields hold the most recent call's values, so the helpers of an earlier web
 * view see whatever the factory was last given.
 */
package com.quarerex.majordomo.converter.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarerex.majordomo.state.AppState;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a web view
 */
public class WebViewFactory implements ViewFactory {

	WebView webView;
	JSONObject config;
	Activity activity;
	FragmentManager fragmentManager;
	int containerId;
	boolean linkOpened = false;
	/**
	 * Set for each web view built, when it loads a src URL; the navigation client then lets the web
	 * view handle every link itself.
	 */
	boolean loadingFromUrl = false;

	/**
	 * Only assigned when options.zoomedOut is present, so a value set by one createView call
	 * carries over to later calls whose config omits it.
	 */
	private boolean zoomedOut = false;

	private boolean uploadRequested = false;

	@Override
	public View createView(JSONObject config, Activity activity, FragmentManager fragmentManager, final int containerId) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.config = config;
		this.containerId = containerId;
		this.webView = new WebView(activity);

		if (config.optJSONObject("options") != null) {
			try {
				if (config.getJSONObject("options").has("zoomedOut")) {
					// optBoolean turns a missing or non-boolean value into false.
					zoomedOut = config.getJSONObject("options").optBoolean("zoomedOut", false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Reset the progress indicator, configure the web view, then show progress while it loads
		hideProgress();
		configureWebView();
		showProgress();

		return webView;

	}

	/**
	 * Turns on both the indeterminate and the determinate progress bar of the navigation bar; a
	 * null bar makes this a no-op and any exception is only logged.
	 */
	public void showProgress() {
		try {
			if(AppState.getInstance().getNavigationBar()!=null)
			{
				AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(true);
				AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(true);
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}
	
	public void loadHtml(String html) {
		String finalHtml = html;
		try {
			if (config.has("style") && config.getJSONObject("style").has("template")) {

				String templateName = config.getJSONObject("style").getString("template");

				// The template is looked up at global style webView.templates[name]; for example
				// style.template "article" with a global templates.article string prepends that
				// string to the HTML. If any level is missing the HTML is loaded unchanged.
				if (AppState.getInstance().getStyle().has("webView") &&
						AppState.getInstance().getStyle().getJSONObject("webView").has("templates") &&
						AppState.getInstance().getStyle().getJSONObject("webView").getJSONObject("templates").has(templateName)) {

					String overrideStyle = AppState.getInstance().getStyle().getJSONObject("webView").getJSONObject("templates").optString(templateName,"");
					finalHtml = overrideStyle + html;
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}


		// A null base URL loads the markup as UTF-8 text/html with no origin for resolving
		// relative links.
		webView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null);
		// When an upload was requested, a javascript: URL clicks the page element with id
		// "fileupload" after the HTML is loaded.
		if(uploadRequested) {
			webView.loadUrl("javascript:document.getElementById('fileupload').click()");
		}
	}
	
	/**
	 * Mirror of showProgress that turns both progress bars off.
	 */
	public void hideProgress() {
		try {
			if(AppState.getInstance().getNavigationBar()!=null)
			{
				AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(false);
				AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(false);
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void configureWebView() {
		try {

			// The title is pushed to AppState before loading starts.
			if(config.has("title")) {
				AppState.getInstance().setTitle(config.getString("title"));				
			}

			// A missing "data" object throws here, after the title is set but before any settings
			// are changed, leaving a blank view.
			JSONObject data = config.getJSONObject("data");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setAllowFileAccess(false);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.requestFocus();
			webView.requestFocus(View.FOCUS_DOWN);
			webView.requestFocusFromTouch();
			// Focus is requested above and again on each touch by WebViewTouchListener.
			webView.setOnTouchListener(new WebViewTouchListener(this));

			// If specified, use the overview mode, which zooms out as much as possible, to provide an overview of the
			// entire webpage contents.
			if (zoomedOut) {
				// Overview mode together with a wide viewport makes the page start zoomed out to
				// fit its full width.
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
			}

			webView.setWebViewClient(new WebViewNavigationClient(this));
			webView.setWebChromeClient(new WebViewProgressClient(this));

			// Set before loading begins so that WebViewNavigationClient sees it for every link on
			// this page; when both src and content are present, src wins.
			loadingFromUrl = data.has("src");
			if (data.has("src")) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				CookieStore cookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies();
				// CookieSyncManager.getInstance requires CookieSyncManager.createInstance to have
				// been called earlier, otherwise it throws IllegalStateException, which the
				// JSONException catch does not handle.
				CookieSyncManager.getInstance().sync();
				webView.loadUrl(data.getString("src"));
				CookieSyncManager.getInstance().sync();
			} else if (data.has("content")) {
				// Inline content goes through loadHtml, which may prepend a style template.
				loadHtml(data.getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
