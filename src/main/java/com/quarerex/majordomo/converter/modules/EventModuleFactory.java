/*
 * Builds an EventFragment for a module node, passing the node in through setJson before returning
 * it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class EventModuleFactory implements ModuleFragmentFactory {

	public EventModuleFactory() {
		super();
	}

    @Override
	public Fragment createFragment(JSONObject json) {
		EventFragment fragment = new EventFragment();
		fragment.setJson(json);
		return fragment;		
	}
}
