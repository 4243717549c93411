/*
 * Handles the downloaded config. ConfigLoader combines the response with the fetch's lastModified
 * value into a config and an enabled flag, which go to MainActivity.handleConfig; a null result
 * finishes the activity.
 */
package com.quarerex.majordomo;

import android.content.Context;
import android.util.Pair;

import com.quarerex.majordomo.helpers.ConfigLoader;
import com.quarerex.majordomo.helpers.http.UrlFetchTask;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback extends UrlFetchTask {

	final MainActivity activity;

	ConfigCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(String appcfg) {
		
		// Set by MainActivity.fetchConfig before the fetch starts.
		Context ctx = this.activity.context;
		
		Pair<JSONObject, Boolean> config = ConfigLoader.loadConfig(appcfg, ctx, this.lastModified);
		if(config==null) {
			this.activity.finish();
		} else {
			try {
				// If handleConfig throws, the exception is only printed, and neither finishLoading
				// nor finish is called here.
				this.activity.handleConfig(config.first, config.second);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}
}
