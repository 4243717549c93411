/*
 * Applies style values from JSON objects to Android views: padding and size, background colors and
 * images, row striping, text color, size and typeface, and list dividers. applyStyleTree walks a
 * LinearLayout's children recursively with the same style object. Background images load
 * asynchronously through Universal Image Loader, and BackgroundImageListener copies the result
 * onto the view. opt calls fall back to defaults, while get calls throw JSONException, which each
 * method catches and prints.
 */
package com.quarerex.majordomo.helpers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStyler {

	/**
	 * Static and shared by every caller; both read 0 until setDefaultSize runs.
	 */
	private static int defaultWidth;
	private static int defaultHeight;

	public static int getDefaultWidth() {
		return defaultWidth;
	}

	public static int getDefaultHeight() {
		return defaultHeight;
	}

	public static void setDefaultSize(int defaultWidth, int defaultHeight) {
		ViewStyler.defaultWidth = defaultWidth;
		ViewStyler.defaultHeight = defaultHeight;
	}

	public static void applyPadding(View widget, JSONObject data) {

		// The general padding is added to each side's own value: padding 8 with padding-left 4
		// gives a left padding of 12 and 8 on the other sides.
		int bothSidePadding = data.optInt("padding", 0);
		int paddingLeft = bothSidePadding
				+ data.optInt("padding-left", 0);
		int paddingRight = bothSidePadding
				+ data.optInt("padding-right", 0);
		int paddingTop = bothSidePadding
				+ data.optInt("padding-top", 0);
		int paddingBottom = bothSidePadding
				+ data.optInt("padding-bottom", 0);

		applySizeAndPadding(widget, data, paddingLeft, paddingTop,
				paddingRight, paddingBottom);

	}

	private static int parseDimension(String key, JSONObject data) {
		String matchParent = AppState.getInstance().getContext().getResources()
				.getString(R.string.ui_match_parent_string);
		String valueString = data.optString(key);

		// optInt yields 0 for a missing or non-numeric value, and applySizeAndPadding reads 0 as
		// not set.
		int valueInt = data.optInt(key, 0);

		// A value equal to the ui_match_parent_string resource maps to MATCH_PARENT, which is -1,
		// so it passes the non-zero checks below as a real size.
		if (valueString.equals(matchParent)) {
			return LayoutParams.MATCH_PARENT;
		}

		return valueInt;
	}

	private static void applySizeAndPadding(View widget, JSONObject data,
			int paddingLeft, int paddingTop, int paddingRight,
			int paddingBottom) {
		// set size first
		if (data.has("width") || data.has("height")) {
			// Starts from WRAP_CONTENT both ways, so a dimension that parses to 0 leaves that
			// direction wrapping; these are LinearLayout params whatever the widget's parent is.
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			int width = parseDimension("width", data);
			int height = parseDimension("height", data);

			if (width != 0) {
				layoutParams.width = width;
				// A match-parent width drops the left and right padding and a match-parent height
				// drops top and bottom; padding is set after this, so the zeros take effect.
				if (width == LayoutParams.MATCH_PARENT) {
					paddingLeft = 0;
					paddingRight = 0;
				}

			}
			if (height != 0) {
				layoutParams.height = height;
				if (height == LayoutParams.MATCH_PARENT) {
					paddingTop = 0;
					paddingBottom = 0;
				}
			}
			try {
				widget.setLayoutParams(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// either way, apply padding
		widget.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

	}

	public static void applyBackground(View widget, JSONObject json) {

		if (widget != null && json != null) {
			if (json.optJSONObject("background") != null) {
				String color = json.optJSONObject("background").optString(
						"color");
				// optString gives an empty string for a missing color, so only a non-empty value
				// reaches Color.parseColor.
				if (color != null && color.length() > 0) {
					widget.setBackgroundColor(Color.parseColor(color));
				}
			}
		}
	}

	public static void applyStyle(View view, JSONObject style) {
		applyStyleTree(view, style, false);
	}

	public static void applyRowColor(View view, JSONObject widget, int index) {
		if (widget.has("listView")) {
			try {
				// With both oddItem and evenItem present, index 3 takes oddItem's backgroundColor
				// and index 4 evenItem's. For an odd index with no oddItem, the else test fails
				// too, so the row keeps its background.
				if (index % 2 != 0
						&& widget.getJSONObject("listView").has("oddItem")) {
					view.setBackgroundColor(Color.parseColor(widget
							.getJSONObject("listView").getJSONObject("oddItem")
							.getString("backgroundColor")));
				} else if (index % 2 != 1
						&& widget.getJSONObject("listView")
								.has("evenItem")) {
					view.setBackgroundColor(Color.parseColor(widget
							.getJSONObject("listView")
							.getJSONObject("evenItem")
							.getString("backgroundColor")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public static void applyStyleTree(View view, JSONObject style,
			boolean stateListBackground) {
		if (style != null) {
			try {
				int paddingRight = 0;
				int paddingLeft = 0;
				int paddingTop = 0;
				int paddingBottom = 0;

				// Unlike applyPadding, present keys are read with getInt, so a non-numeric value
				// throws and skips the rest of this style.
				if (style.has("padding")) {
					int bothSidePadding = style.getInt("padding");
					paddingLeft += bothSidePadding;
					paddingRight += bothSidePadding;
					paddingTop += bothSidePadding;
					paddingBottom += bothSidePadding;
				}

				if (style.has("padding-top")) {
					paddingTop += style.getInt("padding-top");
				}
				if (style.has("padding-bottom")) {
					paddingBottom += style.getInt("padding-bottom");
				}
				if (style.has("padding-left")) {
					paddingLeft += style.getInt("padding-left");
				}
				if (style.has("padding-right")) {
					paddingRight += style.getInt("padding-right");
				}

				// Padding is always set, to zeros when the style has no padding keys, replacing
				// whatever the view had.
				view.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);

				if (style.has("height")) {
					// height only sets a minimum; the view can still grow past it.
					view.setMinimumHeight(style.getInt("height"));
				}

				if (style.has("backgroundColor")) {

					// In this branch the states use fixed colors, not the backgroundColor value.
					// States match in order, so disabled and pressed come first and the empty set
					// last as the transparent catch-all.
					if (stateListBackground) {
						StateListDrawable sld = new StateListDrawable();
						sld.addState(
								new int[] { -android.R.attr.state_enabled },
								AppState.getInstance()
										.getContext()
										.getResources()
										.getDrawable(
												android.R.color.black));
						sld.addState(
								new int[] { android.R.attr.state_pressed },
								AppState.getInstance()
										.getContext()
										.getResources()
										.getDrawable(
												android.R.color.black));
						sld.addState(
								new int[] {},
								AppState.getInstance()
										.getContext()
										.getResources()
										.getDrawable(
												android.R.color.transparent));
						view.setBackgroundDrawable(sld);
					} else {
						view.setBackgroundColor(Color.parseColor(style
								.getString("backgroundColor")));
					}

				}
				if (style.has("backgroundImageFilename")) {
					// The backdrop is never added to a layout; it only receives the loaded image,
					// which BackgroundImageListener then copies to view's background.
					final ImageView backdrop = new ImageView(AppState
							.getInstance().getContext());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true).build();

					// the crop URL is assembled but the plain source, made absolute, is loaded
					String imageUrl = "http://media.example/imageCrop.php?src="
							+ style.getJSONObject("backgroundImageFilename")
									.getString("src");
					imageUrl += "&width=" + view.getWidth();
					imageUrl += "&height=" + view.getHeight();
					imageUrl += "&id="
							+ AppState.getInstance().getConfig()
									.getJSONObject("app").optString("title");

					String src = style.getJSONObject("backgroundImageFilename")
							.getString("src");
					// Removing the key changes the caller's style object, so recursive calls for
					// LinearLayout children and later calls with the same object skip the image
					// load.
					style.remove("backgroundImageFilename");

					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(FormatUtils.toAbsoluteUrl(src), backdrop, options,
							new BackgroundImageListener(view, backdrop));
				}

				if (view instanceof TextView) {
					TextView textView = (TextView) view;
					if (style.has("textColor")) {
						textView.setTextColor(Color.parseColor(style
								.getString("textColor")));
					}
					if (style.has("textSize")) {
						textView.setTextSize((float) style
								.getDouble("textSize"));
					}
					// bold and italic combine with a bit-or, so both true gives BOLD_ITALIC;
					// passing a null family keeps the default typeface with that style.
					int font = Typeface.NORMAL;
					if (style.optJSONObject("font") != null
							&& style.optJSONObject("font").has("bold")) {
						if (style.optJSONObject("font").getBoolean("bold")) {
							font = Typeface.BOLD;
						}
					}
					if (style.optJSONObject("font") != null
							&& style.optJSONObject("font").has("italic")) {
						if (style.optJSONObject("font").getBoolean("italic")) {
							font |= Typeface.ITALIC;
						}
					}

					textView.setTypeface(null, font);
				}
				if (view instanceof ListView) {
					ListView listView = (ListView) view;
					if (style.has("cellSpacing")) {
						int height = style.getInt("cellSpacing");
						// The list turns white and the divider takes cellSpacingColor, transparent
						// by default, so by default white shows in each gap of cellSpacing pixels.
						listView.setBackgroundColor(Color.WHITE);
						String spacingRGB = style.optString("cellSpacingColor",
								"#00000000");
						listView.setDivider(new ColorDrawable(Color
								.parseColor(spacingRGB)));
						listView.setDividerHeight(height);
					}

				}

				if (view instanceof LinearLayout) {
					LinearLayout layout = (LinearLayout) view;
					// Each child gets the same style and flag, so nested layouts are styled to any
					// depth.
					for (int i = 0; i < layout.getChildCount(); i++) {
						View widgetViewChild = layout.getChildAt(i);
						applyStyleTree(widgetViewChild, style,
								stateListBackground);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public static void loadBackgroundImage(final ImageView backdrop,
			final JSONObject json) {
		if (backdrop == null || json == null) {
			return;
		}

		try {
			// backgroundImage wins and uses the shared AppState.imageOptions;
			// backgroundImageFilename is used only without it, with new options that cache in
			// memory and on disc.
			if (json.has("backgroundImage")) {
				String url = FormatUtils.toAbsoluteUrl(json.getJSONObject(
						"backgroundImage").getString("src"));

				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, backdrop,
						AppState.imageOptions);
			} else if (json.has("backgroundImageFilename")) {
				String url = FormatUtils.toAbsoluteUrl(json.getJSONObject(
						"backgroundImageFilename").getString("src"));

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true).build();
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, backdrop, options);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * The font size is multiplied by sizeFactor. For example, size 12 with sizeFactor 1.5 gives 18.
	 * The typeface is applied only when a name is given.
	 */
	public static void applyFont(TextView textView, JSONObject style, double sizeFactor,
			int type) {
		try {
			if (textView != null) {
				// The typeface is looked up in AppState by font name and applied with the given
				// type style, such as Typeface.BOLD.
				if (style.has("font") && style.getJSONObject("font").has("name")) {
					Typeface typeface = AppState
							.getInstance()
							.getTypeface(
									style.getJSONObject("font").getString("name"));
					textView.setTypeface(typeface, type);
				}
				if (style.has("font") && style.getJSONObject("font").has("size")) {
					textView.setTextSize((float) (style.getJSONObject("font")
							.getDouble("size") * sizeFactor));
				}
				if (style.has("font") && style.getJSONObject("font").has("color")) {
					textView.setTextColor(Color.parseColor(style.optJSONObject(
							"font").optString("color")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void showToast(String text) {
		try {
			// Any exception from building or showing the toast is printed and swallowed, so
			// callers keep running.
			Toast.makeText(AppState.getInstance().getContext(), text,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
