/*
 * Handles a failed login request. If the fragment's data.onFail object exists, it is dispatched as
 * an action, and if it holds a "navigation" id, the app navigates to that module and closes the
 * activity. Afterwards it reattaches the button and password listeners so the user can try again.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.EditText;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ActionDispatcher;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginFragment owner;

    LoginErrorListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        System.out.println(error);
        // onFail is read from the "data" object and dispatched into R.id.content. Without it, only
        // the listeners are restored.
        if ((owner.json.optJSONObject("data") != null) && (owner.json.optJSONObject("data").has("onFail"))) {
            ActionDispatcher.getInstance().dispatch(owner.json.optJSONObject("data").optJSONObject("onFail"), owner.getFragmentManager(), owner.getActivity(), R.id.content);
            try {
                // A module onFail is opened by the dispatch above; a navigation is opened here.
                if (owner.json.optJSONObject("data").getJSONObject("onFail").has("navigation")) {
                    // The navigation id is resolved through ModuleLookup and passed with -1. If
                    // onFail is not an object or the id is not an int, the error is only logged.
                    NavigationFactory.getInstance().navigate(ModuleLookup.getModule(owner.json.optJSONObject("data").getJSONObject("onFail").getInt("navigation")), -1);
                    owner.getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs whether or not onFail was handled; without it, the button and password field
        // would stay inert after a failure.
        Button btn = (Button) owner.view.findViewById(R.id.button1);
        btn.setOnClickListener(owner.clickListener);
        EditText text = (EditText) owner.view.findViewById(R.id.editText2);
        text.setOnEditorActionListener(owner.editorActionListener);
    }

}
