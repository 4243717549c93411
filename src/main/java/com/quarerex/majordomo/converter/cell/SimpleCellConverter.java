/*
 * Builds the simple cell: it inflates the layout, creates a SimpleCellBinder, and copies into it
 * the title, the description and an optional tap action from the module data. The static bindFonts
 * styles the cell's two text views and is what SimpleCellBinder.bindWithIndex calls.
 */
package com.quarerex.majordomo.converter.cell;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCellConverter implements CellConverter {
	@Override
	public Pair createCell(JSONObject moduleData, LayoutInflater inflater, 
			ViewGroup container, boolean attachToRoot, FragmentManager fragmentManager, int containerId) {
		View view = inflater.inflate(R.layout.simplecell, container, attachToRoot);
	    SimpleCellBinder cellBinder = new SimpleCellBinder(this);
	    
	    try {
	    	if (moduleData.has("title")) {
	    		cellBinder.title = moduleData.getString("title");
	    	}
	    	// A title inside data overrides the top-level one; if data is not an object, the
	    	// JSONException ends this block and description stays unset.
	    	if (moduleData.has("data")) {
	    		JSONObject data = moduleData.getJSONObject("data");
	    		if (data.has("title")) {
	    			cellBinder.title = data.getString("title");
	    		}
	    		if (data.has("description")) {
	    			cellBinder.description = data.getString("description");
	    		}
	    	}	    	
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }
	    if (moduleData.has("onTap")) {
	    	try {
	    		JSONObject onTap = moduleData.getJSONObject("onTap");
	    		// The listener keeps the fragment manager, inflater and container id so that a
	    		// later tap can dispatch the action to that container.
	    		cellBinder.clickListener = new SimpleCellTapListener(this, onTap, fragmentManager, inflater, containerId);
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    } 
	    return new Pair(cellBinder, view);
	}
	
	static boolean bindFonts(View view, JSONObject data, int position) {
		TextView textView1 = (TextView)view.findViewById(R.id.textView1);
    	TextView textView2 = (TextView)view.findViewById(R.id.textView2);
    	JSONObject font1 = null;
    	JSONObject font2 = null;
    	// applyFont receives the object that holds the font key, not the font value itself.
    	// Example: with {"font":{...},"title":"Hi"}, title is a string, so optJSONObject gives
    	// null and both text views use the whole item.
    	if (data.has("font")) {
    		font2 = data;
    	}
    	// the title uses its own font if it has one, else the cell's font
    	if (data.has("title") && data.optJSONObject("title") != null && data.optJSONObject("title").has("font")) {
    		font1 = data.optJSONObject("title");
    	} else {
    		font1 = font2;
    	}
    	// With no font on the item or its title, both are null and neither view is restyled; the
    	// title view gets Typeface.BOLD and the description view Typeface.NORMAL.
    	if (font1 != null) {
    		ViewStyler.applyFont(textView1, font1, 1.0, Typeface.BOLD);
    	}
    	if (font2 != null) {
    		ViewStyler.applyFont(textView2, font2, 1.0, Typeface.NORMAL);
    	}
    	return true;
	}
}
