/*
 * Builds the fragment for a module from its JSON. The singleton maps module type names to fragment
 * factories on first use. createFragment first checks whether the module requires login while the
 * user is logged out. If so, it builds the login module's fragment instead and tells it which
 * module id to open on success. Otherwise the factory registered for the type builds the fragment,
 * and an unregistered type gives null. Login state and the login module id come from AppState.
 */
package com.quarerex.majordomo.converter;

import android.support.v4.app.Fragment;

import com.quarerex.majordomo.converter.modules.BaseModuleFactory;
import com.quarerex.majordomo.converter.modules.EventModuleFactory;
import com.quarerex.majordomo.converter.modules.FacebookFeedFactory;
import com.quarerex.majordomo.converter.modules.FlickrModuleFactory;
import com.quarerex.majordomo.converter.modules.MapModuleFactory;
import com.quarerex.majordomo.converter.modules.GalleryModuleFactory;
import com.quarerex.majordomo.converter.modules.ImageModuleFactory;
import com.quarerex.majordomo.converter.modules.ListModuleFactory;
import com.quarerex.majordomo.converter.modules.MDLogin;
import com.quarerex.majordomo.converter.modules.ModuleFragmentFactory;
import com.quarerex.majordomo.converter.modules.ScrollViewFactory;
import com.quarerex.majordomo.converter.modules.RssModuleFactory;
import com.quarerex.majordomo.converter.modules.TextModuleFactory;
import com.quarerex.majordomo.converter.modules.TwitterFragmentFactory;
import com.quarerex.majordomo.converter.modules.VideoModuleFactory;
import com.quarerex.majordomo.converter.modules.WebFragmentFactory;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleFactory
{
	private static ModuleFactory instance = null;
	private Map<String, ModuleFragmentFactory> moduleConverters = new HashMap<String, ModuleFragmentFactory>();	
	
	private ModuleFactory() {
		
	}
	
	/**
	 * Built lazily, with the defaults registered before the instance is returned, so a caller's
	 * later registerConverter calls can override them.
	 */
	public static ModuleFactory getInstance() {
		if (instance == null) {
			instance = new ModuleFactory();

			instance.registerConverter("webView", new WebFragmentFactory());
			instance.registerConverter("map", new MapModuleFactory());
			instance.registerConverter("gallery", new GalleryModuleFactory());
			instance.registerConverter("listView", new BaseModuleFactory());
			instance.registerConverter("imageView", new ImageModuleFactory());
			instance.registerConverter("rss", new RssModuleFactory());
			instance.registerConverter("scrollView", new ScrollViewFactory());
			instance.registerConverter("basicPage", new TextModuleFactory());
			instance.registerConverter("event", new EventModuleFactory());
			instance.registerConverter("facebook", new FacebookFeedFactory());
			instance.registerConverter("twitter", new TwitterFragmentFactory());
			instance.registerConverter("login", new MDLogin());
			instance.registerConverter("wikiListView", new ListModuleFactory());
			instance.registerConverter("flickr", new FlickrModuleFactory());
			instance.registerConverter("youtubeChannel", new VideoModuleFactory());
			instance.registerConverter("map", new MapModuleFactory());
		}
		return instance;
	}
	
	public Fragment createFragment(JSONObject json) throws JSONException {
		Fragment fragment = null;
		
		// The type is read before the login check, so JSON without a "type" throws JSONException
		// to the caller even when the login path would be taken.
		String type = json.getString("type");
		
		// Login is needed only when options.requireLogin is present and true and AuthState reports
		// the user as logged out; a missing options object or flag skips the check.
		if (json.has("options") && json.getJSONObject("options").has("requireLogin") && json.getJSONObject("options").getBoolean("requireLogin") && !AppState.getInstance().getAuthState().isLoggedIn()) {
				// The login module is copied through a toString round trip, so writing onSuccess
				// below changes the copy and not the module stored in the app config. The stored
				// login module must already have an onSuccess object, or getJSONObject throws to
				// the caller.
				JSONObject loginJson = new JSONObject(ModuleLookup.getModule(AppState.getInstance().getLoginModuleId()).toString());
				loginJson.getJSONObject("onSuccess").put("module",json.getInt("id"));
				
				fragment = new MDLogin().createFragment(loginJson);
		} else {

			ModuleFragmentFactory converter = null;
	
			if( moduleConverters.containsKey(type) )
			{
				converter = moduleConverters.get(type);
			
	
				fragment = converter.createFragment( json );
			}
		}
		
		return fragment;
		
	}

	//Register custom converter
	public void registerConverter(String name, ModuleFragmentFactory converter) {
		moduleConverters.put(name, converter);
	}
}
