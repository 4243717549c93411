/*
 * Holds app-wide state in one lazily created singleton. This state covers the parsed app config
 * and its style, the login and wiki list module ids found in it, the auth state, the Volley
 * request queue, the module cache and the title and navigation bars. A Context must be supplied
 * through init or restoreState before any method that uses it. setConfig must run before
 * ModuleLookup can resolve module ids. saveState and restoreState carry the config, the login
 * module id and the default view size across an Activity restart.
 */
package com.quarerex.majordomo.state;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.helpers.JsonUtils;
import com.quarerex.majordomo.helpers.ViewStyler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppState
{
	private static AppState instance                   = null;
	private FeedDatabase    moduleCache = null;
	/**
	 * Static, and created at most once, by init or getRequestQueue, whichever runs first.
	 */
	public static RequestQueue requestQueue = null;
	private JSONObject      appConfig;

	public static String pushRegistrationUrl = null;
	
	private JSONObject					style;

	private Map<String, Typeface>		typefaceCache		= new HashMap<String, Typeface>();
	
	private Context context;
	private ActionBarActivity navigationBar;
	public int loginModuleId = -1337;
	public int wikiListModuleId = -1337;
	
	private ActionBar titleBar;
	/**
	 * A single fixed id, so each showNotification replaces the previous notification and
	 * cancelNotification removes it.
	 */
	private int notificationId = 1233215;
	public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	private AuthState authState;
	private int activeModuleId = -1;
	
	/**
	 * Every name is loaded from the same asset font, so the name only keys the cache and each
	 * distinct name loads the file once; the context must be set.
	 */
	public Typeface getTypeface( String name )
	{
		if( !typefaceCache.containsKey( name ) )
		{
			typefaceCache.put( name, Typeface.createFromAsset( context.getAssets(), "fonts/verdana.ttf" ) );
		}

		return typefaceCache.get( name );
	}
	
	public JSONObject getStyle() {
		return style;
	}
	
	/**
	 * With no local style, returns the styleType section of the global style, which is null when
	 * that section is absent. Otherwise the section is merged with the local style through
	 * JsonUtils.mergeJson. If that merge throws, the full global style is returned, because
	 * resolvedStyle starts as style.
	 */
	public JSONObject resolveStyle(JSONObject localStyle, String styleType ) {
		JSONObject resolvedStyle = style; 
		if( localStyle == null ) {
			resolvedStyle = style.optJSONObject( styleType );
		} else
			try {
				resolvedStyle = JsonUtils.mergeJson( style.optJSONObject( styleType ), localStyle );
			} catch( JSONException e ) {
				e.printStackTrace();
			}
		
		return resolvedStyle;
	}
	
	public void setActiveModuleId(int id) {
		activeModuleId = id;
	}
	
	private AppState()
	{
		
	}
	
	public void init(Context context) {
		this.context = context;
		if(requestQueue == null) {
			requestQueue = Volley.newRequestQueue( context );
		}
	}

	public static AppState getInstance()
	{
		if( instance == null )
		{
			instance = new AppState();
		}
		return instance;
	}

	public void saveState( Bundle outState )
	{
		// Requires setConfig to have run, since appConfig and style are read directly.
		outState.putString( "json", appConfig.toString() );
		outState.putString( "style", style.toString() );
		outState.putInt( "loginmodule", loginModuleId );
		outState.putInt( "width", ViewStyler.getDefaultWidth() );
		outState.putInt( "height", ViewStyler.getDefaultHeight() );
	}

	public void restoreState( Bundle savedState, Context context )
	{
		this.context = context;
		try
		{
			// setConfig rebuilds the style and rescans the module ids from the saved JSON, so the
			// saved "style" entry is not read back. The saved login module id is set after the
			// scan, so it overrides the one setConfig found.
			setConfig( new JSONObject( savedState.getString( "json" ) ) );
			loginModuleId = savedState.getInt( "loginmodule" );
		} catch( JSONException e )
		{
			e.printStackTrace();
		}
		ViewStyler.setDefaultSize( savedState.getInt( "width" ), savedState.getInt( "height" ) );

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
		
		getModuleCache().ensureTables();
		

	}
	
	public void setBars(ActionBar titleBar, ActionBarActivity navigationBar) {
		this.titleBar = titleBar;
		this.navigationBar = navigationBar;
	}

	@SuppressWarnings("deprecation")
	public void showNotification(String text, int moduleId) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
	    .setSmallIcon(R.drawable.ic_launcher)
	    .setContentTitle(context.getString(R.string.app_name))
	    .setContentText(text);
		
		Intent resultIntent = new Intent (context, MainActivity.class);
		resultIntent.putExtra( "startModule", String.valueOf( moduleId ) );

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(MainActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes a later notification update the extras of
		// the same pending intent rather than create a second one.
		mBuilder.setContentIntent( stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT ) );
		NotificationManager mNotificationManager =
		    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationId, mBuilder.build());
	}
	
	public void setConfig( JSONObject config )
	{
		this.appConfig = config;
		// Both ids are reset to their starting value so that ids from a previous config do not
		// carry over; the module scan below sets them again.
		loginModuleId = -1337;
		wikiListModuleId = -1337;

		try
		{
			if( config.has( "app" ) )
			{
				JSONObject app = config.getJSONObject( "app" );
				// A missing style under app gives null here, which is replaced by an empty object
				// below, so style is never null after this method.
				style = app.optJSONObject( "style" );

			}
		} catch( JSONException e )
		{
			e.printStackTrace();
		}

		if( style == null )
		{
			style = new JSONObject();
		}

		try
		{

			JSONObject moduleList = config.getJSONObject( "modules" );

			Iterator<String> keys = moduleList.keys();

			while( keys.hasNext() )
			{
				// Module keys must be decimal ids; a non-numeric key throws NumberFormatException,
				// which ends the scan at that key. ModuleLookup reads appConfig, which is why it
				// is assigned before this loop. When several modules share a type, the last one
				// visited sets the id.
				int moduleId = Integer.parseInt(keys.next());
				JSONObject module = ModuleLookup.getModule( moduleId );
				if (module.has("type") && module.optString("type").equalsIgnoreCase("wikiListView")) {
					wikiListModuleId = moduleId;
				}

				if (module.has("type") && module.optString("type").equalsIgnoreCase("login")) {
					AppState.getInstance().setLoginModuleId(moduleId);
				}
			}
		} catch( NumberFormatException e )
		{
			e.printStackTrace();
		} catch( JSONException e )
		{
			e.printStackTrace();
		}
		
	}
	
	public JSONObject getConfig() {
		return appConfig;
	}
	
	/**
	 * Returns the global style itself, not a copy, when localStyle is null or the merge fails.
	 */
	public JSONObject mergeStyle( JSONObject localStyle ) {
		JSONObject out = style;
		if(localStyle != null){
			try {
				out = JsonUtils.mergeJson(style, localStyle );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return out;
	}
	
	public void setTitle(String text) {
		if (text != null) {
			String color = null;
			Spanned html;
			try {
				// A missing level anywhere on app.style.header.font.color throws, leaving color
				// null, so the title is shown without a font color.
				color = appConfig.getJSONObject("app").getJSONObject("style").getJSONObject("header").getJSONObject("font").getString("color");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (color != null) {
				html = Html.fromHtml("<font color='"+color+"'>" + text + "</font>");
			} else {
				html = Html.fromHtml(text);
			}
			
			// The action bar from setBars takes the title. Without it, the title goes to the
			// context if that is an Activity, and otherwise it is dropped.
			if (titleBar != null) {
				titleBar.setTitle(html);
			} else if (context instanceof Activity) {
				((Activity) context).setTitle(html);
			}
		}
	}

	public void setLoginModuleId( int id )
	{
		loginModuleId = id;
	}

	public int getActiveModuleId() {
		return activeModuleId;
	}

	public Context getContext() {
		return context;
	}

	public FeedDatabase getModuleCache() {
		if (moduleCache == null) {
			moduleCache = new FeedDatabase(getContext());
		}
		return moduleCache;
	}

	public ActionBarActivity getNavigationBar() {
		return navigationBar;
	}

	public ActionBar getTitleBar() {
		return titleBar;
	}

	public AuthState getAuthState() {
		// Created on demand, so after clearAuthState the next call returns a new, logged-out
		// state.
		if (authState == null) {
			authState = new AuthState();
		}
		return authState;
	}

	public int getLoginModuleId() {
		return loginModuleId;
	}

	public void clearAuthState() {
		this.authState = null;
	}
	
	public void cancelNotification() {
		try {
			NotificationManager mNotificationManager =
					(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(notificationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue( context );
		}
		return requestQueue;
	}

	public int getWikiListModuleId() {
		return wikiListModuleId;
	}

}
