/*
 * Routes a list-row click to the OnClickListener stored for that row's position in the owning
 * fragment's itemListeners map.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDispatcher implements AdapterView.OnItemClickListener {
	final SearchableListFragment owner;
	   ItemClickDispatcher(SearchableListFragment parent) {
		owner = parent;
	}
	@Override
	public void onItemClick(AdapterView ap, View v, int pos, long id) {
		// Rows with no entry in the map are ignored.
		if (owner.itemListeners.get(pos) != null ) {
			((View.OnClickListener)owner.itemListeners.get(pos)).onClick(v);
		}
	}
}
