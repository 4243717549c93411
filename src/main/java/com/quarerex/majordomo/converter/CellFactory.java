/*
 * Turns a JSON cell description into a cell, using a converter chosen by the description's "type"
 * string. The singleton registers the default converters on first use. createCell looks up the
 * type, passes every argument through unchanged, and returns whatever Pair the converter builds.
 */
package com.quarerex.majordomo.converter;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quarerex.majordomo.converter.cell.CellConverter;
import com.quarerex.majordomo.converter.cell.ImageTextConverter;
import com.quarerex.majordomo.converter.cell.SimpleCellConverter;
import com.quarerex.majordomo.converter.cell.StaffCellConverter;
import com.quarerex.majordomo.converter.cell.TwitterCellConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellFactory
{
	private static CellFactory instance = null;
	private Map<String, CellConverter> cellConverters = new HashMap<String, CellConverter>();	
	
	private CellFactory() {
		
	}
	
	/**
	 * Built lazily on the first call, with the defaults registered before the instance is
	 * returned.
	 */
	public static CellFactory getInstance() {
		if (instance == null) {
			instance = new CellFactory();
			instance.registerConverter("staffCell", new StaffCellConverter());
			instance.registerConverter("simpleCell", new SimpleCellConverter());
			instance.registerConverter("facebookCell", new ImageTextConverter());
			instance.registerConverter("twitterCell", new TwitterCellConverter());
		}
		return instance;
	}
	
	public Pair createCell(JSONObject json, LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot,
			FragmentManager fragmentManager, int containerId) {

		CellConverter converter = null;
		// JSON without a "type" makes getString throw JSONException, which is caught here so the
		// caller gets null.
		try
		{
			converter = cellConverters.get(json.getString( "type" ));
			return converter.createCell(json, inflater, viewGroup, attachToRoot, fragmentManager, containerId );
		} catch( JSONException e )
		{
			e.printStackTrace();
			return null;
		}
		
	}

	//Register custom converter
	public void registerConverter(String name, CellConverter converter) {
		// A later registration under the same name replaces the earlier converter.
		cellConverters.put(name, converter);
	}
}
