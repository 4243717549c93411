/*
 * Creates a ScrollViewFragment and hands it the module JSON before the fragment builds its view.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class ScrollViewFactory implements ModuleFragmentFactory {
    @Override
    public Fragment createFragment(JSONObject json) {
        ScrollViewFragment f = new ScrollViewFragment();
        f.setScrollJson(json);
        return f;
    }
}
