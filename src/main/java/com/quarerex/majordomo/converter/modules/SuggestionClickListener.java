/*
 * Click listener for a search-result row that dispatches its stored basicPage action through the
 * search listener's fragment into that fragment's container.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONObject;

class SuggestionClickListener implements View.OnClickListener {
	final SearchQueryListener owner;
	private final JSONObject action;
	   SuggestionClickListener(SearchQueryListener parent, JSONObject action) {
		owner = parent;
		this.action = action;
	}
	@Override
		  public void onClick(View v) {
			// The fragment manager, activity and container are read at click time, not when the
			// listener is created.
			ActionDispatcher.getInstance().dispatch(action,owner.owner.getFragmentManager(),owner.owner.getActivity(), owner.owner.container.getId());
		  }
}
