/*
 * Routes a tap action described in JSON to a handler chosen by the string at action.type. The
 * lazily built singleton registers the default handlers by name. dispatch looks that name up in
 * the map and passes the whole JSON, not only the action object, to the handler, along with the
 * fragment manager, context and container id. JSON without an action object, or an action with no
 * type, goes to the handler registered as "module".
 */
package com.quarerex.majordomo.converter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.quarerex.majordomo.converter.ontap.ActionHandler;
import com.quarerex.majordomo.converter.ontap.MapDirectionsActionHandler;
import com.quarerex.majordomo.converter.ontap.ModalActionHandler;
import com.quarerex.majordomo.converter.ontap.ModuleActionHandler;
import com.quarerex.majordomo.converter.ontap.ToastActionHandler;
import com.quarerex.majordomo.converter.ontap.VideoActionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionDispatcher {
	private static ActionDispatcher instance = null;
	private Map<String,ActionHandler> actionConverters = new HashMap<String, ActionHandler>();
	
	private ActionDispatcher() {
		
	}
	
	/**
	 * Built on the first call, so the defaults exist before any caller can register its own
	 * handlers.
	 */
	public static ActionDispatcher getInstance() {
		
		if (instance == null) {
			instance = new ActionDispatcher();
			instance.registerConverter( "module", new ModuleActionHandler() );
			instance.registerConverter( "external", new MapDirectionsActionHandler() );
			instance.registerConverter( "youtube", new VideoActionHandler() );
			instance.registerConverter( "showModal", new ModalActionHandler() );
			instance.registerConverter( "popup", new ToastActionHandler() );
		}
		
		return instance;
		
	}
	
	/**
	 * Registering a name that already exists replaces its handler, since HashMap.put overwrites
	 * the entry.
	 */
	public void registerConverter(String name, ActionHandler converter) {
		actionConverters.put(name, converter);
	}

	public void dispatch(JSONObject json, FragmentManager fragmentManager, Context context, int containerId ) {
		
		String action = null;
		
		if (json != null && json.optJSONObject( "action" ) != null) {
			try
			{
				// A missing type stays null, so the module handler takes the action.
				action = json.optJSONObject( "action" ).optString( "type", null );
			} catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		if (action != null) {
			actionConverters.get(action).handle(json, fragmentManager, context, containerId);
		} else {
			actionConverters.get( "module" ).handle(json, fragmentManager, context, containerId);
		}
		
		
	}
	

}
