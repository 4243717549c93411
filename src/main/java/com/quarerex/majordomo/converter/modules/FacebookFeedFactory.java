/*
 * Builds a FacebookFeedFragment for a module node, passing the node in through setJson before
 * returning it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class FacebookFeedFactory implements ModuleFragmentFactory {

	public FacebookFeedFactory() {
		super();
	}

	@Override
	public Fragment createFragment(JSONObject json) {
		FacebookFeedFragment fragment = new FacebookFeedFragment();
		fragment.setJson(json);
		return fragment;
	}

}
