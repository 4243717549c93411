/*
 * Builds a ModuleListFragment for a module node, handing the node over through setJson before
 * returning it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class BaseModuleFactory implements ModuleFragmentFactory {

	public BaseModuleFactory() {
		super();
	}

	@Override
	public Fragment createFragment(JSONObject json) {

        ModuleListFragment fragment = new ModuleListFragment();
        fragment.setJson(json);
        return fragment;
	}

}
