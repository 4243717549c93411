package com.quarerex.majordomo.converter.modules;

import android.support.v7.widget.SearchView;

import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarerex.majordomo.state.ModuleLookup;

/**
 * Handles search submission by replacing the list with module-cache matches.
 */
class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnSuggestionListener {
	final SearchableListFragment owner;
    private SearchView searchView;

    /**
     * Whether the suggestion listener is attached and submitted queries are searched
     */
    private boolean showSuggestions;

    /**
     * Binds this instance as the listener of the given search view
     */
    public SearchQueryListener(SearchableListFragment parent, SearchView sv, boolean showSuggestions) {
    	this.owner = parent;
        searchView = sv;
        this.showSuggestions = showSuggestions;
        bindListeners();
    }

    /**
     * Attach various search listeners depending on search configuration
     */
    private void bindListeners() {
		
        searchView.setOnQueryTextListener(this);
        if (showSuggestions) {
            searchView.setOnSuggestionListener(this);
        }
    }



    /**
     * We need to respond to the search query submission by taking some action
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
    	
    
    	searchView.clearFocus();
		
		if (showSuggestions) {
        	
        	// The listeners and rows are cleared first, so result positions start again at 0.
        	owner.itemListeners.clear();
        	owner.refreshView();
		 	owner.adapter.clear();
			
        	List<String> searches = new ArrayList<String>();
        	// The query is split on single spaces, and each word is one search term.
        	String[] queryParts = query.split(" ");
        	for (String part : queryParts) {
        		searches.add(part);
        	}
	
        	TreeMap tm = AppState.getInstance().getModuleCache().rankModulesByKeywords(searches);
        	JSONObject tmp;

    		try {
                JSONObject out = new JSONObject();
                out.put("type", "listView");
                out.put("title", "Resultat");
                
                JSONArray sections = new JSONArray();
                JSONArray sectionEntry = new JSONArray();
                
    			out.put("data",  sections);
                JSONObject tmpSection = new JSONObject();
                tmpSection.put("data", sectionEntry);
                sections.put(tmpSection);
	    		// The results come in the order of the TreeMap's keys, which are module ids.
	    		for (Object entry : tm.entrySet() ) {
					tmp = new JSONObject(ModuleLookup.getModule(((Integer) ((Map.Entry) entry).getKey()).intValue()).toString());
					tmp.put("type", "simpleCell");
					// The adapter's returned position is used as the key, so clicks line up with
					// rows.
					int pos = owner.adapter.addItem(tmp, true);

	                JSONObject activator = new JSONObject();
	                activator.put("module", tmp.getInt("id"));
	                // Each result opens its module as a basic page.
	                activator.put("type", "basicPage");

					SuggestionClickListener scl = new SuggestionClickListener(this,activator);
					
					owner.itemListeners.put(pos, scl);
				}
	    		
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
			owner.adapter.notifyDataSetChanged();
			
        }
        
        // Returning false lets the SearchView carry on with its own submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }
}
