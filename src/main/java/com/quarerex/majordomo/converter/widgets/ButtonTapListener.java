/*
 * Keeps one button's "onTap" config together with the fragment manager, activity and container id
 * captured when the button was built, and forwards all four to the ActionDispatcher singleton on
 * every click.
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONObject;

/**
 * Listener that dispatches a button's tap action through the ActionDispatcher
 */
class ButtonTapListener implements View.OnClickListener {
	/**
	 * The tap action config for the button
	 */
	private final JSONObject tapAction;
	private final FragmentManager fragmentManager;
	private final Activity activity;
	private final int containerId;
	final ButtonFactory owner;

	ButtonTapListener(ButtonFactory owner, JSONObject tapAction, FragmentManager fragmentManager, Activity activity,
			int containerId) {
		this.owner = owner;
		this.tapAction = tapAction;
		this.fragmentManager = fragmentManager;
		this.activity = activity;
		this.containerId = containerId;
	}

	@Override
	public void onClick(View view) {
		// The whole tap object is passed as stored, so repeated taps hand the dispatcher the same
		// config each time.
		ActionDispatcher.getInstance().dispatch(
				tapAction, fragmentManager,
				activity, containerId);
	}
}
