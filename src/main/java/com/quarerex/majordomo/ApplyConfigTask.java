/*
 * Final step of startup: when BaseTask's wait ends, it navigates from the "app" section of the
 * loaded config toward MainActivity's start module, then closes the activity.
 */
package com.quarerex.majordomo;

import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;

class ApplyConfigTask extends BaseTask {
	final MainActivity mainActivity;
	private final NavigationFactory converter;

	ApplyConfigTask(MainActivity activity, NavigationFactory converter) {
		super(activity);
		this.mainActivity = activity;
		this.converter = converter;
	}

	@Override
	public void onComplete() {
		try {
			converter.navigate(AppState.getInstance().getConfig().getJSONObject("app"), mainActivity.startModuleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when the "app" key is missing, so the start screen still closes.
		mainActivity.finish();
	}
}
