/*
 * Contract for factories that build a module's Fragment from its JSON configuration.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public interface ModuleFragmentFactory {
	public Fragment createFragment(JSONObject json);
}
