/*
 * List module fragment that shows the entries of the first section of its JSON "data" and adds a
 * search view to the options menu. onCreateView builds the list, fills the adapter through
 * populateList, and stores the fragment manager and container id that CellTapListener reads;
 * onCreateOptionsMenu attaches a SearchQueryListener that can later replace the rows with search
 * results. Row clicks go through ItemClickDispatcher, which looks up itemListeners by position, so
 * the adapter's rows and that map must stay in step. The module JSON is saved and restored as a
 * string across recreation.
 */
package com.quarerex.majordomo.converter.modules;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchableListFragment extends ModuleListFragment {
	
	
	private SearchView searchView;
	private LinearLayout contentLayout;
	public SearchableListFragment() {
		
	}
	/**
	 * Both are set in onCreateView and read by CellTapListener each time a cell is tapped.
	 */
	int containerId;
	FragmentManager fragmentManager;
	/**
	 * Maps row position (Integer) to the OnClickListener for that row; filled by populateList and
	 * rebuilt by search results.
	 */
	Map itemListeners = new HashMap();
	
	@Override
	public void populateList() {
		
		
		try {
		// Only the first section's "data" array is shown; a missing key or an empty sections array
		// throws and leaves the list empty, though the adapter is still set below.
		final JSONArray entries = json.getJSONArray("data").getJSONObject(0).getJSONArray("data");
		
		
			for (int i = 0; i < entries.length(); i++) {
				final JSONObject entry = entries.getJSONObject(i);
				adapter.addItem(entries.getJSONObject(i), false);
				CellTapListener ctl = new CellTapListener(this, entry);
				// The key is the loop index, which matches the row position only when the adapter
				// was empty before this loop.
				itemListeners.put(i, ctl );
				
				
				
				
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		listView.setAdapter(adapter);
		listView.setSelector(android.R.drawable.list_selector_background);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Restores the JSON written under "localjson" in onSaveInstanceState.
		if (savedInstanceState != null) {
			try {
				setJson(new JSONObject(savedInstanceState.getString("localjson")));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// Clears the container (but not a ViewPager's pages) before this fragment's own view is inflated.
		if (!(container instanceof ViewPager)) container.removeAllViews();
		this.container = container;
		// The inflated layout must hold the LinearLayout R.id.content and the ImageView
		// R.id.backgroundImage, both looked up below.
		rootView = inflater.inflate(R.layout.empty, container, false);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.content);
    	this.listView = new ListView(getActivity());   contentLayout.addView(listView);

    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	listView.setLayoutParams(layoutParams);
	
	
		ViewStyler.applyPadding(listView,
				AppState.getInstance().mergeStyle(json.optJSONObject("style")));

		AppState.getInstance().getTitleBar();
		
		// Stored here because CellTapListener reads these fields directly when a cell is tapped.
		fragmentManager = getFragmentManager();
		containerId = container.getId();
	
		setHasOptionsMenu(true);


		adapter = new ItemListAdapter();
		adapter.setData(styles);

		adapter.setContainerId(R.id.blable);
		this.container = container;
		// A search view from an earlier menu pass would still show its old query; it is cleared to
		// match the fresh list built below.
		if (searchView != null) {
			searchView.setQuery("", false);
	    }
		// populateList needs json, adapter and listView, so it must run after all three are set
		// above.
		populateList();
		
		listView.setAdapter(adapter);
		listView.setSelector(android.R.drawable.list_selector_background);
		listView.setOnItemClickListener(new ItemClickDispatcher(this));
		ImageView backgroundView = (ImageView)rootView.findViewById(R.id.backgroundImage);

		ViewStyler.loadBackgroundImage(backgroundView, AppState.getInstance().mergeStyle(json.optJSONObject("style")));
		
		if (json.has("title")) {
			try {
				AppState.getInstance().setTitle(json.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		return rootView;

	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
    	// The menu is cleared before inflating so only the list menu's items remain.
    	menu.clear();
    	inflater.inflate(R.menu.listmenu, menu);
    	
        // Get the SearchView

        android.support.v7.widget.SearchView sv = (android.support.v7.widget.SearchView) 
        		MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        this.searchView = sv;
        sv.setQueryHint(getString(R.string.wiki_search_hint));
        sv.setQuery("", false);
        
        try {
        	// The IME flags keep the keyboard out of full-screen extract mode; any failure here is
        	// only logged.
        	int imeOptions = sv.getImeOptions();
        	sv.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // Assign the listener to that action item
        new SearchQueryListener(this, sv, true);
        // Expanding the view at once shows the text field without a tap on the search icon.
        sv.setIconified(false);
        try {
			// The header text colour from styles, a string that Color.parseColor reads such as
			// "#FFFFFF", is applied to the search field's text.
			if (styles.has("headerText")) {
				AutoCompleteTextView textView = ((AutoCompleteTextView) sv.findViewById(R.id.search_src_text));
				textView.setTextColor(Color.parseColor(styles.getString("headerText")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Saves the JSON that onCreateView restores.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localjson", json.toString());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
}
