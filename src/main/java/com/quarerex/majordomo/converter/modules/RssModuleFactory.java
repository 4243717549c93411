/*
 * Builds an RssFragment from a module's feed JSON, and provides shouldShow, which JsonListAdapter
 * consults before colouring each row.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;
import android.view.View;

import org.json.JSONObject;

public class RssModuleFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json) {
		RssFragment fragment = new RssFragment();
		fragment.setFeedJson(json);
		return fragment;
	}

	/**
	 * Returns true for every view, style and position, so row colours are applied to every row.
	 */
	static boolean shouldShow(View v, JSONObject style, int position) {
		return true;
	}

}
