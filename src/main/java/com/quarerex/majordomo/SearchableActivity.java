/*
 * Target of search intents: sets an empty layout and, when started with ACTION_SEARCH, reads the
 * query extra.
 */
package com.quarerex.majordomo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.quarerex.higheredu.R;

public class SearchableActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty);

		Intent intent = getIntent();
		// Calling equals on the constant keeps a null action from throwing.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// handles a search query
			intent.getStringExtra(SearchManager.QUERY);
		}
	}
}
