package com.quarerex.majordomo.converter.modules;

import android.view.View;

import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONObject;

/**
 * Dispatches the stored action for a search result into the list's container.
 */
class SuggestionClickListener implements View.OnClickListener {
	final SearchQueryListener owner;
	private final JSONObject itemJson;
	   SuggestionClickListener(SearchQueryListener parent, JSONObject entryAction) {
		owner = parent;
		itemJson = entryAction;
	}
	@Override
		  public void onClick(View v) {
			ActionDispatcher.getInstance().dispatch(itemJson,owner.owner.getFragmentManager(),owner.owner.getActivity(), owner.owner.container.getId());
		  }
}
