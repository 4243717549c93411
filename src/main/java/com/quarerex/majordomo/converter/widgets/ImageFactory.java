/*
 * Creates a FactoryImageView and asks the Universal Image Loader singleton to load the URL in
 * config data.src into it using AppState's shared display options. Only a style width of "100%"
 * changes the view's layout.
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays an image
 */
public class ImageFactory implements ViewFactory {

	@Override
	public View createView(JSONObject config, Activity activity, FragmentManager fragmentManager, int containerId) {
		ImageView v = new FactoryImageView(this, activity);
		try {
			// displayImage returns at once and the library fills the view when the image arrives;
			// a missing data or src is caught and leaves the view empty.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(config.getJSONObject("data").getString("src"), v, AppState.imageOptions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (config.has("style")) {
			try {
				JSONObject style = config.getJSONObject("style");
				// Exactly "100%" makes the view match the parent width with a height that follows
				// the image's aspect ratio through adjustViewBounds, aligned by FIT_END; any other
				// width, such as "50%", keeps the default layout.
				if (style.has("width") && style.getString("width").contentEquals("100%")) {
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					v.setScaleType(ImageView.ScaleType.FIT_END);
					v.setAdjustViewBounds(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return v;
	}

}
