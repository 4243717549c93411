/*
 * Static helpers that find module JSON objects by id, either in the config held by AppState or in
 * a JSON passed in, returning null when the entry is missing.
 */
package com.quarerex.majordomo.state;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleLookup
{
	public static String navigationKey = "navigation";
	public static JSONObject getModule(int id)
	{
		JSONObject module = null;

		try
		{
			// Module ids are keys of the modules object written as decimal strings, so id 12 reads
			// modules["12"]; setConfig must have run first.
			module = AppState.getInstance().getConfig().getJSONObject( "modules" ).getJSONObject( id + "" );
		} catch( JSONException e )
		{
			e.printStackTrace();
		}

		return module;
	}
	
	public static JSONObject getNavigationModule(JSONObject json) {
		JSONObject target = null;
		try
		{
			if(json.has("app") && json.getJSONObject("app").has(navigationKey) ){
				target = json.getJSONObject("modules").getJSONObject(json.getJSONObject("app").getInt(navigationKey)+"");
			}
		} catch( JSONException e )
		{
			e.printStackTrace();
		}
		return target;
		
	}
	
	public static JSONObject getChildModule(JSONObject parent, String target) {
		return parent.optJSONObject(target);
	}
}
