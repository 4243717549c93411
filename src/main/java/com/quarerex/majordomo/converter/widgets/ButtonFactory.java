/*
 * Builds a wrap-content Button labelled with the config's "title" and, when an "onTap" object is
 * present, attaches a ButtonTapListener that hands that object to the action dispatcher on each
 * click.
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewFactory for buttons
 */
public class ButtonFactory implements ViewFactory {

	@Override
	public View createView(JSONObject config, Activity activity, FragmentManager fragmentManager, int containerId) {
		Button b = new Button(activity);
		b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		try {
			// getString throws if "title" is missing, which also skips the tap wiring; the button
			// is still returned, with no label and no listener.
			b.setText(config.getString("title"));
			
			if (config.has("onTap")) {
				final JSONObject tapJson = config.getJSONObject("onTap");

				b.setOnClickListener(new ButtonTapListener(
						this,
						tapJson, fragmentManager,
						activity, containerId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}
}
