/*
 * Supplies one ImageFragment per entry of data.images in the activity's JSON. getCount and getItem
 * follow the same path through the JSON. If that path is missing, the pager has zero pages.
 */
package com.quarerex.majordomo.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerAdapter extends FragmentPagerAdapter {
	private JSONObject json;
	
	public ImagePagerAdapter(FragmentManager fm, JSONObject _json) {
		super(fm);
		
		json = _json;
	}
	
	@Override
	public Fragment getItem(int position) {
		ImageFragment f = new ImageFragment();
		try {
			// For example, position 2 reads data.images[2].filename.src; if that entry lacks the
			// path, the fragment is returned without a url.
			f.setUrl(json.getJSONObject("data").getJSONArray("images").getJSONObject(position).getJSONObject("filename").getString("src"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return f;
	}

	@Override
	public int getCount() {
		int length = 0;
		
		try {
			length = json.getJSONObject("data").getJSONArray("images").length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return length;
	}
	
}
