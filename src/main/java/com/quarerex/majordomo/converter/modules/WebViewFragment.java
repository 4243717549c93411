/*
 * Fragment that shows a module's page in a WebView, loaded either from a "data.src" URL or from
 * inline "data.content" HTML, optionally prefixed with a template from the app style. setupWebView
 * configures the view and wires the helper listeners: KeyBackListener posts to BackKeyHandler to
 * go back in history, LinkOverrideClient routes special links, and TouchFocusListener moves focus
 * on touch. File-picker results arrive in onActivityResult and are passed to uploadCallback or
 * held until one exists. contentJson must be set through setContentJson before onCreateView, or
 * restored from saved state.
 */
package com.quarerex.majordomo.converter.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppState;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment {

	WebView webView;
	JSONObject contentJson;
	View rootView;
	/**
	 * LinkOverrideClient sets this to false before an external app opens; while true, pause, stop,
	 * view destruction and detach each blank the web view.
	 */
	boolean clearOnStop = false;
	/**
	 * Set when the page came from a URL; LinkOverrideClient then stops intercepting links.
	 */
	boolean loadedFromUrl = false;
	/**
	 * Read from options.zoomedOut; when true, setupWebView turns on overview mode and the wide
	 * viewport.
	 */
	private boolean zoomedOut = false;
	/**
	 * Copies of a file-picker result kept while no upload callback is waiting; uploadPending marks
	 * that they are set.
	 */
	int pendingRequestCode;
	int pendingResultCode;
	Intent pendingData;
	/**
	 * While true, each loadHtml runs a script that clicks the page element with id "fileupload".
	 */
	boolean uploadPending = false;
	/**
	 * Inline HTML from "data.content", kept so that going back to the first history entry can load
	 * it again.
	 */
	private String pendingContent = null;
	/**
	 * Created on the thread that constructs the fragment, so back messages run on that thread.
	 */
	Handler handler = new BackKeyHandler(this);

	final void goBackIfPossible() {

		if (webView != null && webView.canGoBack()) {
			// The index is read before goBack: at index 1 the step lands on the first entry, where
			// the inline HTML is loaded again, e.g. after following one link from the inline page.
			int currentIndex = webView.copyBackForwardList().getCurrentIndex();
			webView.goBack();
			if (currentIndex == 1 && this.pendingContent != null) {
				loadHtml(this.pendingContent);
			}
		}
	}

	public void hideProgress() {
		// Any failure while reaching the navigation bar is ignored.
		try {
			if (AppState.getInstance().getNavigationBar() != null) {
				AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(false);
				AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(false);
			}
		} catch (Exception e) {
		}
	}

	public void setupWebView() {
		try {

			if (contentJson.has("title")) {
				AppState.getInstance().setTitle(contentJson.getString("title"));
			}

			// "data" is required; without it the JSONException ends setup before the web view is
			// looked up or configured.
			JSONObject data = contentJson.getJSONObject("data");
			webView = (WebView) rootView.findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setAllowFileAccess(true);


			// Focus lets the web view receive key events, including the back key that
			// KeyBackListener watches.
			webView.requestFocus();
			webView.requestFocus(View.FOCUS_DOWN);
			webView.requestFocusFromTouch();
			webView.setOnTouchListener(new TouchFocusListener(this));

			if (zoomedOut) {
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
			}

			webView.setOnKeyListener(new KeyBackListener(this));
			webView.setWebViewClient(new LinkOverrideClient(this));

			webView.setWebChromeClient(new WebChromeClientHandler(this));


			// "src" wins over "content" when both are present.
			if (data.has("src")) {
				loadedFromUrl = true;

				new DefaultHttpClient().getCookieStore().getCookies();
				CookieSyncManager.getInstance().sync();
				webView.loadUrl(data.getString("src"));
				CookieSyncManager.getInstance().sync();

			} else if (data.has("content")) {
				this.pendingContent = data.getString("content");
				loadHtml(this.pendingContent);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// A restored instance rebuilds contentJson from the string saved in onSaveInstanceState; otherwise
		// setContentJson must have been called before this runs.
		if (savedInstanceState != null) {
			try {
				contentJson = new JSONObject(savedInstanceState
						.getString("webviewjson"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only an "options" object holding a "zoomedOut" key changes the default of false.
		if (contentJson.optJSONObject("options") != null) {
			try {
				if (contentJson.getJSONObject("options").has("zoomedOut")) {
					zoomedOut = contentJson.getJSONObject("options").optBoolean(
							"zoomedOut", false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		setHasOptionsMenu(false);
		// The layout must contain R.id.webView1, which setupWebView looks up.
		rootView = inflater.inflate(R.layout.webview, container, false);

		this.container = container;
		// Whatever its state before, the progress indicator is left visible after setup by the
		// showProgress call below.
		hideProgress();
		setupWebView();

		showProgress();

		return rootView;
	}

	public void showProgress() {
		try {
			if (AppState.getInstance().getNavigationBar() != null) {
				AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(true);
				AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(true);
			}
		} catch (Exception e) {
			;
		}
	}

	/**
	 * onActivityResult passes it one result and then sets it back to null.
	 */
	ValueCallback uploadCallback;
	ViewGroup container;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// hands the picked file to a waiting upload callback, or keeps the result until one is set
		if (requestCode == 2352) {
			Uri result = null;

			// A cancelled picker or a missing intent gives a null result, which still goes to a
			// waiting callback.
			if (data == null || resultCode != Activity.RESULT_OK) {
				result = null;
			} else {
				result = data.getData();

			}
			// With no callback yet, the request code, result code and intent are stored and
			// uploadPending is set so the next loadHtml clicks the upload element.
			if (uploadCallback == null) {
				this.pendingRequestCode = requestCode;
				this.pendingResultCode = resultCode;
				pendingData = data;
				uploadPending = true;
			} else {
				uploadPending = false;
				if (uploadCallback != null) {

					uploadCallback.onReceiveValue(result);
					uploadCallback = null;
				}
			}
		}
	}

	public void loadHtml(String html) {
		String data = html;

		try {
			// A template name in the module style selects a string under webView.templates in the
			// app style, which is put before the HTML; e.g. template "a" whose value is
			// "<style>...</style>" yields that string followed by the content.
			if (contentJson.has("style") && contentJson.getJSONObject("style").has("template")) {
				String template = contentJson.getJSONObject("style").getString("template");
				if (AppState.getInstance().getStyle().has("webView")
						&& AppState.getInstance().getStyle().getJSONObject("webView").has("templates") &&
						AppState.getInstance().getStyle().getJSONObject("webView").getJSONObject("templates")
								.has(template)) {
					data = AppState.getInstance().getStyle().getJSONObject("webView")
							.getJSONObject("templates")
							.optString(template, "") + data;
				}
			}
		} catch (Exception e) {
			// Any error in the template lookup leaves the HTML without a prefix.
			e.printStackTrace();
		}
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

		if (uploadPending) {
			webView.loadUrl("javascript:document.getElementById('fileupload').click()");
		}
	}

	public void setContentJson(JSONObject json) {
		this.contentJson = json;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The same blanking is repeated in onPause, onStop and onDestroyView, so whichever of
		// these runs first clears the page.
		if (clearOnStop && webView != null) {
			webView.loadData("", "text/html", "utf-8");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (clearOnStop && webView != null) {
			webView.loadData("", "text/html", "utf-8");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (clearOnStop && webView != null) {
			webView.loadData("", "text/html", "utf-8");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (clearOnStop && webView != null) {
			webView.loadData("", "text/html", "utf-8");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The string written here is the one onCreateView reads back under "webviewjson" on restore.
		outState.putString("webviewjson", contentJson.toString());
		// When the web view exists, it also writes its own state into the same bundle.
		if (webView != null) webView.saveState(outState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
