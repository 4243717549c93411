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
	/**
	 * Holds the containerId given by SimpleCellConverter rather than a list index, and passes it
	 * on to dispatch.
	 */
	private final int position;
	
	SimpleCellTapListener(SimpleCellConverter owner, JSONObject onTapData, 
		FragmentManager manager, LayoutInflater inflater, int position) {
		this.owner = owner;
		this.onTapData = onTapData;
		this.manager = manager;
		this.inflater = inflater;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {		
		ActionDispatcher.getInstance().dispatch(onTapData, manager, inflater.getContext(), position);
	}
	
}
