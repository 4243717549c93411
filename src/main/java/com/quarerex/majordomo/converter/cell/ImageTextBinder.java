/*
 * Fills the image-and-text cell that ImageTextConverter builds, finding its children by the ids 1
 * and 2 that the converter assigns, and turns a module's data.link into a link tap action.
 */
package com.quarerex.majordomo.converter.cell;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTextBinder implements CellBinder {
	final ImageTextConverter owner;
	
	public ImageTextBinder(ImageTextConverter owner) {
		this.owner = owner;
	}
	@Override
	public OnClickListener getOnClickListener() {
		return null;
	}
	
	@Override
	public JSONObject transform(JSONObject moduleData) {
		JSONObject onTap = null;
		try {
			// Example: {"data":{"link":"u"}} gives {"type":"link","data":{"url":"u"}}; with no
			// link, or when data is not an object, null is returned.
			if (moduleData.getJSONObject("data").has("link")) {
				onTap = new JSONObject();
				onTap.put("type", "link");		
				onTap.put("data", new JSONObject());
				onTap.getJSONObject("data").put("url", moduleData.getJSONObject("data").getString("link"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return onTap;
	}

	@Override
	public boolean bind(View view, JSONObject data) {
		try {
			if (data.getJSONObject("data").has("image")) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();		
				// The image is handled before the title, so if data or image.src is missing, the
				// exception jumps to the catch and the title is not set either.
				ImageLoader.getInstance().displayImage(data.getJSONObject("data").getJSONObject("image").getString("src"), (ImageView)view.findViewById(1), options);
			}
			((TextView)view.findViewById(2)).setText(Html.fromHtml(data.getString("title")));				
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true whether or not a lookup above threw.
		return true;
	}

	@Override
	public boolean bindWithIndex(View view, JSONObject data, int position) {
		return false;
	}
}
