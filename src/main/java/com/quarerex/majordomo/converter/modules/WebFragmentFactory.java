/*
 * Creates a WebViewFragment and hands it the content JSON, such as the link JSON built by
 * RssItemClickListener.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class WebFragmentFactory implements ModuleFragmentFactory {
    @Override
    public Fragment createFragment(JSONObject json) {
        WebViewFragment f = new WebViewFragment();
        f.setContentJson(json);
        return f;
    }
}
