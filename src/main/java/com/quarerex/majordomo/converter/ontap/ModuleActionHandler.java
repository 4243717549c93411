/*
 * Shows a module for a tap action, either by opening a link externally or by putting the module's
 * fragment into the given container. A "module" key is resolved through ModuleLookup. A module of
 * type "link" starts a view intent for data.url. Any other module becomes a fragment that replaces
 * the container's content and goes on the back stack, and its title is then reported to all
 * trackers.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.tracking.Identity;
import com.quarerex.majordomo.tracking.Trackers;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleActionHandler implements ActionHandler
{
    @Override public void handle(JSONObject _json, FragmentManager _fragmentMan, Context _ctx, int _containerid)
    {
        try
        {
            String title = null;

            if (_json.has("module")) {
                // The action is replaced by the module definition, so the checks below read the
                // module rather than the action.
                _json = ModuleLookup.getModule(_json.getInt("module"));
            }

            if (_json.has("type") && _json.getString("type").contentEquals("link"))
            {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(_json.getJSONObject("data").getString("url")));
                AppState.getInstance().getContext().startActivity(intent);
            }
            else {
                Fragment frag = null;

                if (_json.has("module")) {
                    // A resolved module that itself has a "module" key is looked up one more level
                    // before its fragment is created.
                    frag = ModuleFactory.getInstance().createFragment(ModuleLookup.getModule(_json.getInt("module")));
                } else {
                    frag = ModuleFactory.getInstance().createFragment(_json);
                }

                if (frag != null) {
                    FragmentTransaction ft = _fragmentMan.beginTransaction();
                    ft.replace(_containerid, frag);
                    // The current time makes each back-stack entry name distinct.
                    ft.addToBackStack("apa" + System.currentTimeMillis());
                    ft.commit();

                    title = _json.optString("title", "NoTitle");
                    Trackers.identifyAll(new Identity(title));
                } else {
                    // When ModuleFactory returns a null fragment, the user sees a message and the
                    // screen stays as it was.
                    ViewStyler.showToast("Non valid module");
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
