package com.quarerex.majordomo.converter.modules;

import android.util.Log;

class JsonErrorListener implements com.a.a.u {
    final ModuleListFragment owner;

    JsonErrorListener(ModuleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.aa error) {
        Log.e(ModuleListFragment.TAG, "Get json volley error: " + error.toString());
        ((a.a.a_2) owner.listView).a();
    }
}
