package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches a tapped feed row. A holder action is preferred, then an "onTap" from the module
 * JSON.
 */
class FeedItemClickListener implements AdapterView.OnItemClickListener {
        final FacebookFeedFragment owner;
        private final ViewGroup container;

        FeedItemClickListener(FacebookFeedFragment owner, ViewGroup container) {
            this.owner = owner;
            this.container = container;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // Only the holder's action is passed, not just "onTap". getHolder and transform are
            // each called twice here.
            if (owner.adapter.getHolder(position) != null && owner.adapter.getHolder(position).transform(owner.adapter.getEntry(position).first) != null) {
                // Provide complete json, not just "onTap"
                JSONObject json = owner.adapter.getHolder(position).transform(owner.adapter.getEntry(position).first);

                ActionDispatcher.getInstance().dispatch(
                        json,
                        owner.getFragmentManager(),
                        owner.getActivity(),
                        container.getId()
                );

            } else if (owner.adapter.getClickListener(position) != null) {
                // Also listen for classic onTap
                JSONObject onTap = null;
				try {
					// Looks up the tapped row's onTap. A missing key is logged and nothing is
					// dispatched.
					onTap = owner.adapter.getEntry(position).first.getJSONObject("onTap");
	
	                ActionDispatcher.getInstance().dispatch(
	                        onTap,
	                        owner.getFragmentManager(),
	                        owner.getActivity(),
	                        container.getId()
	                );
				} catch (JSONException e) {
					e.printStackTrace();
				}

            }

        }
    }
