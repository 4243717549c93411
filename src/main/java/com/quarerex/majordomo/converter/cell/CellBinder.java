/*
 * Contract for objects that fill an inflated cell view from JSON, optionally per position, and
 * supply tap handling and a derived tap action.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

public interface CellBinder {
	public boolean bind(View view, JSONObject data);
	public boolean bindWithIndex(View view, JSONObject data, int position);
	public OnClickListener getOnClickListener();
	public JSONObject transform(JSONObject moduleData);
}
