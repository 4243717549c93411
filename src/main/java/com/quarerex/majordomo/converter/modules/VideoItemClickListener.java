/*
 * Item click listener for the video list that dispatches the tapped row's "onTap" JSON through
 * ActionDispatcher.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.AdapterView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final YoutubeSearchFragment owner;
	   VideoItemClickListener(YoutubeSearchFragment parent) {
		owner = parent;
	}
	@Override
    public void onItemClick(AdapterView ap, View v, int pos, long id) {

        try {
            // getEntry returns a pair whose first item is the row JSON, such as the ones
            // YoutubeFeedListener builds with an "onTap" object.
            JSONObject entry = owner.adapter.getEntry(pos).first;
            JSONObject entryAction = entry.getJSONObject("onTap");
           
                // The target container here is fixed to R.id.content rather than taken from the
                // fragment.
                ActionDispatcher.getInstance().dispatch(entryAction,owner.getFragmentManager(),owner.getActivity(), R.id.content);
           
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
