/*
 * Opens a navigation menu described by module JSON, using a navigator chosen by the module's
 * "type". The singleton registers the default navigators on first use. navigate can follow a
 * "navigation" reference to another module. It sends a logged-out user to the login module first,
 * with onSuccess carrying that module's id. Any JSONException is printed, and the call then does
 * nothing more.
 */
package com.quarerex.majordomo.converter;

import com.quarerex.majordomo.converter.modules.MDLogin;
import com.quarerex.majordomo.converter.navigation.GridMenuOpener;
import com.quarerex.majordomo.converter.navigation.MDSlideMenu;
import com.quarerex.majordomo.converter.navigation.MenuGridLauncher;
import com.quarerex.majordomo.converter.navigation.ResellerMenuOpener;
import com.quarerex.majordomo.converter.navigation.TabMenuOpener;
import com.quarerex.majordomo.converter.navigation.TileAction;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationFactory {

	private static NavigationFactory instance = null;
	private Map<String, TileAction> navigationConverters = new HashMap<String, TileAction>();	
	/**
	 * Shared names for the slide and reseller menus, used as keys when the defaults are
	 * registered.
	 */
	private static String slideMenuKey = "slideMenu"; 
	private static String resellerKey = "reseller"; 
	private NavigationFactory() {
		
	}
	
	public static NavigationFactory getInstance() {
		if (instance == null) {
			instance = new NavigationFactory();
			instance.registerConverter("tabMenu", new TabMenuOpener());
			instance.registerConverter(slideMenuKey, new MDSlideMenu());
			instance.registerConverter("tileMenu", new MenuGridLauncher());
			instance.registerConverter(resellerKey, new ResellerMenuOpener());
			instance.registerConverter("gridMenu", new GridMenuOpener());
		}
		return instance;
	}

	//Register custom converter
	public void registerConverter(String name, TileAction converter) {
		navigationConverters.put(name, converter);
	}

	public void navigate(JSONObject json, int targetModuleId) {
		
		try {
			if (json.has("navigation")) {
				// A "navigation" entry holds a module id, and the referenced module from the app
				// config replaces the given JSON for the rest of the call.
				json = ModuleLookup.getModule(json.getInt("navigation"));
			}
			if (json.has("options") && json.getJSONObject("options").has("requireLogin") && json.getJSONObject("options").getBoolean("requireLogin") && !AppState.getInstance().getAuthState().isLoggedIn()) {
				
				JSONObject loginJson = new JSONObject(ModuleLookup.getModule(AppState.getInstance().getLoginModuleId()).toString());
				// onSuccess is replaced by a fresh object so that only the navigation id reaches
				// the login, written on a copy made by the toString round trip above.
				loginJson.remove( "onSuccess" );
				loginJson.put( "onSuccess", new JSONObject() );
				loginJson.getJSONObject( "onSuccess" ).put("navigation",json.getInt("id"));
				MDLogin.launchLogin(loginJson);
			} else {
				navigationConverters.get(json.getString("type")).execute(json, targetModuleId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
