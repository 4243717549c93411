/*
 * Click handler that SimpleCellConverter builds for a cell with an onTap entry; it keeps the tap
 * JSON and the navigation target and forwards them to ActionDispatcher on each click.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONObject;

class SimpleCellTapListener implements OnClickListener {
	final SimpleCellConverter owner;
	private final JSONObject onTapData;
	private final FragmentManager manager;
	private final LayoutInflater inflater;
	private final int containerId;
	
	SimpleCellTapListener(SimpleCellConverter owner, JSONObject onTapData, 
		FragmentManager manager, LayoutInflater inflater, int containerId) {
		this.owner = owner;
		this.onTapData = onTapData;
		this.manager = manager;
		this.inflater = inflater;
		this.containerId = containerId;
	}
	
	@Override
	public void onClick(View v) {		
		// The context is read from the inflater at click time, and the containerId given to
		// createCell is passed through as the dispatch target.
		ActionDispatcher.getInstance().dispatch(onTapData, manager, inflater.getContext(), containerId);
	}
	
}
