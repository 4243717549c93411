/*
 * Turns a tap on a ModuleListFragment row into an action that ActionDispatcher dispatches into the
 * fragment's container.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.AdapterView;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ModuleListFragment owner;

    ListItemClickListener(ModuleListFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // A non-null result from the row holder's transform of the entry's JSON takes priority.
        // Otherwise, if the row has a click listener, the entry's "onTap" object is dispatched.
        // With neither, the tap does nothing, and a missing "onTap" is only logged.
        if ((owner.adapter.getHolder(position) != null) && (owner.adapter.getHolder(position).transform(owner.adapter.getEntry(position).first) != null)) {
            JSONObject json = owner.adapter.getHolder(position).transform(owner.adapter.getEntry(position).first);
            ActionDispatcher.getInstance().dispatch(json, owner.getFragmentManager(), owner.getActivity(), owner.container.getId());
        } else if (owner.adapter.getClickListener(position) != null) {
            JSONObject json;
            try {
                json = owner.adapter.getEntry(position).first.getJSONObject("onTap");
                ActionDispatcher.getInstance().dispatch(json, owner.getFragmentManager(), owner.getActivity(), owner.container.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
