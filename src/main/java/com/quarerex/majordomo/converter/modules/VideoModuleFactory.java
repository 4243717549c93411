/*
 * Factory that creates a YoutubeSearchFragment for a video module and gives it the module JSON
 * holding its search term.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class VideoModuleFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json) {
		YoutubeSearchFragment fragment  = new YoutubeSearchFragment();
		fragment.setJson(json);
		return fragment;
	}

}
