/*
 * Adapts a Flickr photo-list reply to grid cells. The count and each item come from the
 * photos.photo array of the JSON object given at construction. Each cell is a bordered layout
 * holding a square, center-cropped thumbnail that Universal Image Loader fetches and caches in
 * memory and on disc. When the expected keys are missing, the JSON errors are printed, and the
 * adapter yields a null item or a count of zero.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAdapter extends BaseAdapter {
	private JSONObject photosJson;
	private Context context;

	public PhotoAdapter(Context context, JSONObject photosJson) {
		this.photosJson = photosJson;
		this.context = context;
	}

	/**
	 * Walks photos.photo again on every call. An index outside the array throws JSONException,
	 * which is printed, and the method then returns null.
	 */
	public JSONObject getPhoto(int i) {
		JSONObject photo = null;
		try {
			photo = this.photosJson.getJSONObject("photos").getJSONArray(
					"photo").getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (photo);
	}

	@Override
	public int getCount() {
		int cnt = 0;
		try {
			cnt = this.photosJson.getJSONObject("photos").getJSONArray("photo")
					.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (cnt);
	}

	@Override
	public Object getItem(int position) {
		return (this.getPhoto(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids match items only while the same reply is in use.
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view tree is built on each call, and convertView is not reused.
		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundResource(R.drawable.flickr_border);
		final SquareImageView imageView = new SquareImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader imageLoader = ImageLoader.getInstance();

		try {
			String url = "http://farm" + this.getPhoto(position).getInt("farm")
					+ ".staticflickr.com/"
					+ this.getPhoto(position).getString("server") + "/"
					+ this.getPhoto(position).getString("id");
			url += "_" + this.getPhoto(position).getString("secret") + "_t"
					+ ".jpg";
			imageLoader.displayImage(url, imageView, new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The 5 px padding insets the picture so the parent's border drawable shows around it.
		imageView.setPadding(5, 5, 5, 5);

		topLayout.addView(imageView);
		return (topLayout);
	}

}
