/*
 * Click listener for one list cell that dispatches that cell's "onTap" JSON action through
 * ActionDispatcher into the owning fragment's container.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

class CellTapListener implements View.OnClickListener {
	final SearchableListFragment owner;
	private final JSONObject cellJson;
	   CellTapListener(SearchableListFragment parent, JSONObject entry) {
		owner = parent;
		this.cellJson = entry;
	}
	@Override
		  public void onClick(View v) {
			  try {
				// A cell without an "onTap" object throws JSONException here, so the tap is only
				// logged and does nothing.
				ActionDispatcher.getInstance().dispatch(cellJson.getJSONObject("onTap"),owner.fragmentManager,owner.getActivity(), owner.containerId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		  }
}
