/*
 * Handles a failed Volley request for a ModuleListFragment by logging the error under the
 * fragment's tag and ending its pull-to-refresh animation.
 */
package com.quarerex.majordomo.converter.modules;

import android.util.Log;

class JsonErrorListener implements com.android.volley.Response.ErrorListener {
    final ModuleListFragment owner;

    JsonErrorListener(ModuleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.e(ModuleListFragment.TAG, "Get json volley error: " + error.toString());
        ((eu.erikw.PullToRefreshListView) owner.listView).onRefreshComplete();
    }
}
