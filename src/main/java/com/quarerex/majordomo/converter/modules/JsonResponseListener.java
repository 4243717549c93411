package com.quarerex.majordomo.converter.modules;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener implements com.a.a.v {
    final ModuleListFragment owner;

    JsonResponseListener(ModuleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String response) {
        ((a.a.a_2) owner.listView).a();
        try {
            JSONObject json = new JSONObject(response);
            owner.enqueueModule(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
