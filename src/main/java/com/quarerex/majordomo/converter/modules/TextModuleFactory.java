/*
 * Builds ContentFragment instances for text modules, and offers a static helper that styles a
 * view's title and content text from a style JSON: font face and size, colours with fixed
 * defaults, padding and the background image.
 */
package com.quarerex.majordomo.converter.modules;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class TextModuleFactory implements ModuleFragmentFactory {
	public static void applyTextStyle(View v, JSONObject style) {

		// Both text views are found by tag; a missing one only skips its font step, while the
		// colour and padding steps below assume both exist.
		TextView title = (TextView) v.findViewWithTag("title");
		TextView content = (TextView) v.findViewWithTag("content");
		try {

			// tf stays null without a font name, and setTypeface with null uses the default face.
			Typeface tf = null;
			if (style.has("font") && style.getJSONObject("font").has("name")) {
				tf = AppState.getInstance().getTypeface(
						style.getJSONObject("font").getString("name"));
			}

			if (style.has("font") && style.getJSONObject("font").has("size")) {
				if (title != null) {
					// Title size is 1.5 times the font size, cut to an int: size 14 gives 21, size
					// 15 gives 22.5 and so 22.
					title.setTextSize((int) (style.getJSONObject("font")
							.getDouble("size") * 1.5));
					title.setTypeface(tf, Typeface.BOLD);
				}
				if (content != null) {
					content.setTextSize((int) (style.getJSONObject("font")
							.getDouble("size")));
					content.setTypeface(tf);
				}
			}

			if (style.has("titleColor")) {
				title.setTextColor(Color.parseColor(style
						.getString("titleColor")));
			} else {
				// Without "titleColor" the title gets this fixed colour, as the content below gets
				// "#000000" without "textColor".
				title.setTextColor(Color.parseColor("#FF0000"));
			}

			if (style.has("textColor")) {
				content.setTextColor(Color.parseColor(style
						.getString("textColor")));
			} else {
				content.setTextColor(Color.parseColor("#000000"));
			}

			ViewStyler.applyPadding(title, style);
			ViewStyler.applyPadding(content, style);

			ViewStyler.loadBackgroundImage(
					(ImageView) v.findViewById(R.id.backgroundImage), style);

		} catch (JSONException e1) {
			// A "font" value that is not an object, or a size that is not a number, ends the
			// styling at that step.
			e1.printStackTrace();
		}
	}

	@Override
	public Fragment createFragment(JSONObject json) {
		ContentFragment f = new ContentFragment();
		f.setJson(json);
		return f;
	}
}
