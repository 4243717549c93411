/*
 * Builds a TextView showing config data.content and applies the global style merged with the
 * config's own "style".
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a Text widget
 */
public class TextFactory implements ViewFactory {

	@Override
	public View createView(JSONObject config, Activity activity, FragmentManager fragmentManager, int containerId) {
		TextView text = new TextView(activity);
		
		try {
			// The has checks mean a missing data object or content field yields an empty TextView
			// instead of a caught exception; styling still applies.
			if (config.has("data") && config.getJSONObject("data").has("content")) {
				text.setText(config.getJSONObject("data").getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ViewStyler.applyStyle(text,
				AppState.getInstance().mergeStyle(config.optJSONObject("style")));
		
		return text;
	}

}
