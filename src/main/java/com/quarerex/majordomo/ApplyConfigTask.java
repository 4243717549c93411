package com.quarerex.majordomo;

import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;

class ApplyConfigTask extends BaseTask {
	final MainActivity activity2;
	private final NavigationFactory converter;

	ApplyConfigTask(MainActivity activity, NavigationFactory converter) {
		super(activity);
		this.activity2 = activity;
		this.converter = converter;
	}

	@Override
	public void onComplete() {
		// Runs after BaseTask's wait. The activity is finished even when the "app" config is
		// missing.
		try {
			converter.navigate(AppState.getInstance().getConfig().getJSONObject("app"), activity2.startModuleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity2.finish();
	}
}
