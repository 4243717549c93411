/*
 * Creates a TwitterFragment and hands it the module JSON before the fragment builds its view.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class TwitterFragmentFactory implements ModuleFragmentFactory {
    @Override
    public Fragment createFragment(JSONObject json) {
        TwitterFragment f = new TwitterFragment();
        f.setJson(json);
        return f;
    }
}
