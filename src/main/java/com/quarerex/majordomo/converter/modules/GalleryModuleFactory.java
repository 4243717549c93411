/*
 * Builds a GalleryFragment for a module node, passing the node in through setJson before returning
 * it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class GalleryModuleFactory implements ModuleFragmentFactory {

	public GalleryModuleFactory() {
		super();
	}

	@Override
	public Fragment createFragment(JSONObject json) {
		GalleryFragment fragment = new GalleryFragment();
		fragment.setJson(json);
		return fragment;
	}
}
