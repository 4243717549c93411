package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.json.JSONObject;

/**
 * Implementations turn one JSON widget config into a view. The fragment manager, activity and
 * container id are passed through for actions dispatched later from that view.
 */
public interface ViewFactory {

	/**
	 * Create and return a view
	 * @param config The configuration for this view
	 * @param activity The main activity
	 * @param fragmentManager The fragment manager used when actions are dispatched
	 * @param containerId The id of the container to put this view into
	 * @return The created view
	 */
	public View createView(JSONObject config, Activity activity, FragmentManager fragmentManager, int containerId);

}
