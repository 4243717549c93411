/*
 * Creates an Android View for a widget described in JSON, using the ViewFactory registered under
 * the widget's "type". The singleton registers the default factories on first use. createWidget
 * returns null when the type is missing or has no factory.
 */
package com.quarerex.majordomo.converter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quarerex.majordomo.converter.widgets.ButtonFactory;
import com.quarerex.majordomo.converter.widgets.FormFactory;
import com.quarerex.majordomo.converter.widgets.ImageFactory;
import com.quarerex.majordomo.converter.widgets.TextFactory;
import com.quarerex.majordomo.converter.widgets.ViewFactory;
import com.quarerex.majordomo.converter.widgets.VideoFactory;
import com.quarerex.majordomo.converter.widgets.WebViewFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetFactory
{
	private static WidgetFactory instance = null;
	private Map<String, ViewFactory> widgetConverters = new HashMap<String, ViewFactory>();	
	
	private WidgetFactory() {
		
	}
	
	/**
	 * Built lazily, so the defaults are in place before the first caller gets the instance.
	 */
	public static WidgetFactory getInstance() {
		if (instance == null) {
			instance = new WidgetFactory();
			instance.registerConverter("label", new TextFactory());
			instance.registerConverter("youtube", new VideoFactory());
			instance.registerConverter("form", new FormFactory());
			instance.registerConverter("button", new ButtonFactory());
			instance.registerConverter("image", new ImageFactory());
			instance.registerConverter("webView", new WebViewFactory());
		}
		return instance;
	}
	
	public View createWidget(JSONObject json, Activity activity, FragmentManager fragmentManager, int containerId) {

		ViewFactory converter = null;
		try
		{
			// get returns an Object, so only a string type can equal one of the String keys; a
			// number or other value finds no factory and falls through to null. A missing type
			// throws JSONException, which is caught below.
			if(widgetConverters.containsKey(json.get("type"))) {
				converter = widgetConverters.get(json.get( "type" ));
				return converter.createView(json, activity, fragmentManager, containerId );
			} 
		} catch( JSONException e )
		{
			e.printStackTrace();
			
		}
		return null;
		
	}

	//Register custom converter
	public void registerConverter(String name, ViewFactory converter) {
		widgetConverters.put(name, converter);
	}
}
