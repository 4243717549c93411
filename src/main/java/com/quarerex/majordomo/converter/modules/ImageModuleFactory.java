/*
 * Builds an ImageFragment for a module node, passing the node in through setJson before returning
 * it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class ImageModuleFactory implements ModuleFragmentFactory {

	public ImageModuleFactory() {
		super();
	}

	@Override
	public Fragment createFragment(JSONObject json) {
		ImageFragment fragment = new ImageFragment();
		fragment.setJson(json);
		return fragment;
	}
	
}
