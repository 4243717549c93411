/*
 * Start screen that loads the remote config and then hands off to navigation. onCreate records the
 * start time, stores any "startModule" extra in AppState, measures the screen, sets up the image
 * loader and AppState, and fetches the config. ConfigCallback passes the result to handleConfig,
 * which may run a wiki import through FinishCallback before finishLoading. finishLoading loads
 * analytics and push providers and starts ApplyConfigTask, which waits out the timeout, navigates
 * and finishes this activity; the AppState singleton holds the shared config.
 */
package com.quarerex.majordomo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.helpers.WebViewCookieManager;
import com.quarerex.majordomo.helpers.http.HttpSession;
import com.quarerex.majordomo.helpers.http.UrlFetchTask;
import com.quarerex.majordomo.push.PushManager;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;
import com.quarerex.majordomo.tracking.TrackerRegistry;

import java.net.CookieHandler;
import java.net.CookiePolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * Set in fetchConfig and read by ConfigCallback when the config arrives.
	 */
	Context context;
	int startModuleId = -1;
	/**
	 * Set in onCreate; together with AppConfig.timeoutMillis it fixes when ApplyConfigTask
	 * completes.
	 */
	private long startTime;

	private void applyStartModule() {
		AppState state = AppState.getInstance();
		// Reset first, so an intent without the extra leaves no module active.
		state.setActiveModuleId(-1);

		Intent intent = getIntent();
		if(intent!=null && intent.getExtras()!=null) {
			String intentStartModuleId = intent.getStringExtra("startModule");
			
			if(intentStartModuleId!=null) {
				// A non-numeric extra throws NumberFormatException, which nothing here catches.
				int moduleId = Integer.valueOf(intentStartModuleId);
				state.setActiveModuleId(moduleId);
			}
		}     	
	}

	private void initScreenSize() {
		try {
			updateScreenSize();
		} catch(Exception ee) {
			ee.printStackTrace();
		}
	}

	private void initConfig() {
		AppState appState = AppState.getInstance();
		appState.init(this);			
		// Auth state is cleared on every launch, before the config fetch.
		appState.clearAuthState();
		appState.getModuleCache().ensureTables();		
	}

	private void loadAnalytics() throws JSONException {
		JSONObject appConfig = AppState.getInstance().getConfig().getJSONObject("app");
		// Without an "analytics" array no trackers are loaded; a missing "app" object throws, and
		// finishLoading catches it.
		JSONArray analyticsSettings = appConfig.optJSONArray("analytics");
		if(analyticsSettings!=null) {
			TrackerRegistry tr = TrackerRegistry.getInstance();
			tr.loadTrackers(analyticsSettings);
		}
	}


	private void registerPush() {
		try {
			JSONObject config = AppState.getInstance().getConfig();
			if(config!=null && config.has("app")) {
				JSONObject appConfig = config.optJSONObject("app");
				if(appConfig.has("pushRegistration")) {
					JSONArray pushSettings = appConfig.optJSONArray("pushRegistration");
					PushManager pm = PushManager.getInstance();
					pm.loadProviders(pushSettings);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void fetchConfig() {
		// check the config for updates
		ProgressBar pb = (ProgressBar) this.findViewById(R.id.progressBar);	
		pb.setProgress(0);

		// With config fetching disabled, the bar is hidden and the URL set to null, but the fetch
		// below still runs.
		if (!AppConfig.enabled) {
			pb.setVisibility(View.GONE);
			AppConfig.url = null;
		}

		pb.setIndeterminate(true);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getContext());
		String url = AppConfig.url;
		// Defaults to an empty string when nothing was saved; the value is sent along with the
		// fetch.
		String lastUpdate = sharedPref.getString("lastUpdate", "");
		context = this;

		// Cookie setup comes before the fetch: cookies are accepted and WebViewCookieManager
		// becomes the default java.net CookieHandler. removeAllCookie then clears stored cookies,
		// so each launch starts without any.
		CookieSyncManager.createInstance(MainActivity.this);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieHandler.setDefault(new WebViewCookieManager(null, CookiePolicy.ACCEPT_ALL));
		CookieManager.getInstance().removeAllCookie();
		HttpSession.fetchWithParam(url, lastUpdate, createCallback());
	}

	private UrlFetchTask createCallback() {
		return new ConfigCallback(this);
	}

	@SuppressLint("NewApi")
	private void updateScreenSize() {
		int width;
		int height;

		// API 13 and later read the size through getSize; older versions use the Display width and
		// height getters.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			Display display = getWindowManager().getDefaultDisplay(); 
			width = display.getWidth();
			height = display.getHeight(); 
		}

		ViewStyler.setDefaultSize(width, height);
	}


	/**
	 * A false flag or a negative wiki list id goes straight to finishLoading. Otherwise the id is
	 * added to the "app" config (id 12 gives "wikiModules":[{"id":12}]) and the import runs, with
	 * FinishCallback calling finishLoading when it is done.
	 */
	public void handleConfig(final JSONObject config, final boolean enabled) throws JSONException {

		if(enabled) {
			JSONArray wikiModules = new JSONArray();
			JSONObject wikiModule = new JSONObject();
			int listId = AppState.getInstance().getWikiListModuleId();
			if(listId<0) {
				finishLoading();
			} else {
				wikiModule.put("id", AppState.getInstance().getWikiListModuleId());
				wikiModules.put(wikiModule);
				config.getJSONObject("app").put("wikiModules", wikiModules);
				FinishCallback importTask= new FinishCallback(this);
				importTask.execute(AppState.getInstance().getWikiListModuleId());
			}
		} else {
			finishLoading();
		}
	}

	public void finishLoading() {
		// The return values of this call and of getNavigationModule below are discarded.
		ModuleFactory.getInstance();

		NavigationFactory navigationFactory = NavigationFactory.getInstance();
		ModuleLookup.getNavigationModule(AppState.getInstance().getConfig()); 

		try {
			JSONObject config = AppState.getInstance().getConfig().getJSONObject("app");
			// A missing "app" or "style" object throws here, which skips analytics and push, but
			// the navigation task below still starts.
			JSONObject style = config.getJSONObject("style");

			loadAnalytics();
			registerPush();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApplyConfigTask completedTask = new ApplyConfigTask(this, navigationFactory);
		// BaseTask waits until startTime plus timeoutMillis; if config loading already took
		// longer, it completes almost at once.
		completedTask.execute(
				startTime, 
				AppConfig.timeoutMillis);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		startTime = System.currentTimeMillis();

		applyStartModule();
		initScreenSize();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);

		// fetchConfig reads AppState's context, so AppState must be initialised first.
		initConfig();
		fetchConfig();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// release active module
		AppState.getInstance().setActiveModuleId(-1);
	}
}
