/*
 * Factory that builds a SearchableListFragment for a list module and hands it the module's JSON
 * before it is attached.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class ListModuleFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json) {
		SearchableListFragment f = new SearchableListFragment();

		f.setJson(json);
		return f;

	}
}
