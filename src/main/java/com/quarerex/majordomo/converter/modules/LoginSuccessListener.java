/*
 * Handles a successful login response. It marks the user as logged in, sends the username to the
 * trackers and merges the response's modules into the app config. It then follows the fragment's
 * onSuccess object by replacing R.id.content with a module fragment or by navigating away and
 * closing the activity.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.tracking.Trackers;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.helpers.JsonUtils;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSuccessListener implements com.android.volley.Response.Listener {
    final LoginFragment owner;

    LoginSuccessListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object result) {
        handleLoginResponse((String) result);
    }

    public void handleLoginResponse(String response) {
        // Login state and tracking are updated before parsing, so they happen even if the body is
        // not valid JSON.
        AppState.getInstance().getAuthState().setLoggedIn(true);
        Trackers.setUserNameAll(AppState.getInstance().getAuthState().getUserName());

        try {
            JSONObject json = new JSONObject(response);

            // Modules from the response are merged into the current config and stored before
            // onSuccess is read.
            JSONObject mergedConfig = JsonUtils.mergeModules(AppState.getInstance().getConfig(), json);
            AppState.getInstance().setConfig(mergedConfig);

            // onSuccess is read from the top level of the fragment's JSON, whereas onFail is read
            // from "data". "module" is checked before "navigation". If onSuccess holds neither,
            // the login screen stays, and if onSuccess is missing, the error is logged after the
            // config has already been merged.
            if (owner.json.getJSONObject("onSuccess").has("module")) {
                Fragment frag = ModuleFactory.getInstance().createFragment(
                        ModuleLookup.getModule(owner.json.getJSONObject("onSuccess").getInt("module")));
                FragmentTransaction t = owner.getFragmentManager().beginTransaction();
                t.replace(R.id.content, frag).commit();
            } else if (owner.json.getJSONObject("onSuccess").has("navigation")) {
                NavigationFactory.getInstance().navigate(ModuleLookup.getModule(owner.json.getJSONObject("onSuccess").getInt("navigation")), -1);
                owner.getActivity().finish();
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
