/*
 * Handles a successful Volley response for a ModuleListFragment. It parses the body as a JSON
 * object and passes it to loadModule.
 */
package com.quarerex.majordomo.converter.modules;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener implements com.android.volley.Response.Listener {
    final ModuleListFragment owner;

    JsonResponseListener(ModuleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((String) o);
    }

    /**
     * The refresh animation is stopped before parsing, so it ends even when the body is not valid
     * JSON; in that case the error is only logged.
     */
    public void handleResponse(String response) {
        ((eu.erikw.PullToRefreshListView) owner.listView).onRefreshComplete();
        try {
            JSONObject json = new JSONObject(response);
            owner.loadModule(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
