/*
 * Adapts a Flickr photoset list to grid cells. The count and the items come from the
 * photosets.photoset array of the JSON given at construction. Each cell is a bordered
 * RelativeLayout with a square, center-cropped cover thumbnail. A vertical strip pinned to the
 * cell's bottom edge shows the set's title and photo count in white, shadowed, single-line text.
 * Universal Image Loader fetches and caches the covers, and a JSON error in any part is printed
 * while the rest of the cell is still built.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosetAdapter extends BaseAdapter {
	private JSONObject photosetJson;
	private Context context;

	public PhotosetAdapter(Context context, JSONObject photosetJson) {
		this.photosetJson = photosetJson;
		this.context = context;
	}

	/**
	 * Reads the text from the nested title._content field. If that field is missing, the
	 * JSONException is printed and no view is added, so the strip just lacks a title line.
	 */
	private void addTitle(JSONObject photoset, LinearLayout infoLayout) {
		TextView titleView;
		try {
			String photosetTitle = photoset.getJSONObject("title").getString("_content");
			titleView = new TextView(context);
			titleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			titleView.setTextAppearance(context,
					android.R.style.TextAppearance_Large);
			titleView.setTextColor(Color.WHITE);
			titleView.setText(photosetTitle);
			titleView.setPadding(5, 0, 5, 0);
			titleView.setGravity(Gravity.LEFT);
			// Ellipsizing at the end, together with single-line mode, cuts a long title to one
			// line ending in an ellipsis instead of wrapping it over the picture.
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setSingleLine();
			// A black shadow with radius 1 and offset 1,1 keeps the white text readable over light
			// areas of the cover.
			titleView.setShadowLayer(1, 1, 1, Color.BLACK);
			infoLayout.addView(titleView);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads photos as an int, so a value of 12 shows "12 photos". A missing or non-numeric value
	 * throws JSONException, which is printed, and the line is left out.
	 */
	private void addPhotoCount(JSONObject photoset, LinearLayout infoLayout) {
		TextView photoCountView;
		try {
			int photoCount = photoset.getInt("photos");
			String photoCountStr = String.valueOf(photoCount)+" photos";
			photoCountView = new TextView(context);
			photoCountView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			photoCountView.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			photoCountView.setTextColor(Color.WHITE);
			photoCountView.setText(photoCountStr);
			// Only this line gets bottom padding, so the strip keeps 5 px below its last row.
			photoCountView.setPadding(5, 0, 5, 5);
			photoCountView.setGravity(Gravity.LEFT);
			photoCountView.setEllipsize(TextUtils.TruncateAt.END);
			photoCountView.setSingleLine();
			photoCountView.setShadowLayer(1, 1, 1, Color.BLACK);
			infoLayout.addView(photoCountView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Walks photosets.photoset again on every call. An index outside the array is printed as a
	 * JSONException, and the method then returns null.
	 */
	public JSONObject getPhotoset(int i) {
		JSONObject photoset = null;
		try {
			photoset = this.photosetJson.getJSONObject("photosets").getJSONArray(
					"photoset").getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (photoset);
	}

	/**
	 * Uses the array length, not the reported "total", which counts sets past this page too.
	 */
	@Override
	public int getCount() {
		int cnt = 0;
		try {
			cnt = this.photosetJson.getJSONObject("photosets").getJSONArray("photoset").length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (cnt);
	}

	@Override
	public Object getItem(int position) {
		return (this.getPhotoset(position));
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view tree is built on each call, and convertView is not reused.
		RelativeLayout topLayout = new RelativeLayout(context);
		topLayout.setBackgroundResource(R.drawable.flickr_border);
		final SquareImageView imageView = new SquareImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		final LinearLayout infoLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The strip spans the full width and is aligned to the parent's bottom, so it overlays the
		// lower edge of the cover instead of sitting beside it.
		infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		infoLayout.setLayoutParams(infoLayoutParams);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		ImageLoader imageLoader = ImageLoader.getInstance();
		try {
			JSONObject photoset = this.getPhotoset(position);

			// The title is added before the count, which sets their top-to-bottom order in the
			// vertical strip.
			addTitle(photoset, infoLayout);
			addPhotoCount(photoset, infoLayout);
			String thumbUrl = "http://farm"
					+ photoset.getInt("farm") + ".staticflickr.com/"
					+ photoset.getString("server") + "/"
					+ photoset.getString("primary") + "_"
					+ photoset.getString("secret") + "_t" + ".jpg";
			imageLoader.displayImage(thumbUrl, imageView,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).build());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
		imageView.setPadding(5, 5, 5, 5);
		topLayout.addView(imageView);
		// The strip is added only if at least one text line was created. It is added after the
		// image, so RelativeLayout draws it on top.
		if(infoLayout.getChildCount()>0){
			topLayout.addView(infoLayout);
		}
		
		return (topLayout);
	}

}
