/*
 * Creates a MapFragment configured with the module JSON and keeps the most recently created one in
 * a field.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import com.quarerex.majordomo.converter.modules.map.MapFragment;

import org.json.JSONObject;

public class MapModuleFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json) {
		fragment = new MapFragment();
		fragment.setJson(json);
		return fragment;
	}
	
	MapFragment fragment;

}
