/*
 * Drives the search view of a SearchableListFragment: on submit it splits the query into words,
 * ranks cached modules by those keywords, and replaces the list's rows with one cell per ranked
 * module, whose tap opens that module as a basic page. Text changes and suggestion events are left
 * to default handling by returning false. The list rows and the fragment's itemListeners map are
 * rebuilt together so row positions keep matching their listeners.
 */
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
        // The listeners are attached at construction, so creating the object is enough and the
        // caller need not keep a reference.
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
        	
        	// Old row listeners are dropped along with the adapter's rows so no stale position
        	// maps to a new row.
        	owner.itemListeners.clear();
        	owner.refreshView();
		 	owner.adapter.clear();
			
        	List<String> searches = new ArrayList<String>();
        	// Splitting on a single space keeps empty parts for doubled spaces, e.g. "a  b" gives
        	// "a", "", "b".
        	String[] queryParts = query.split(" ");
        	for (String part : queryParts) {
        		searches.add(part);
        	}
	
        	// The map's keys are module ids, and result rows are added in the map's iteration
        	// order.
        	TreeMap rankedModules = AppState.getInstance().getModuleCache().rankModulesByKeywords(searches);
        	JSONObject moduleJson;

    		try {
                JSONObject out = new JSONObject();
                out.put("type", "listView");
                out.put("title", "Resultat");
                
                JSONArray sections = new JSONArray();
                JSONArray sectionEntry = new JSONArray();
                
    			out.put("data",  sections);
                JSONObject section = new JSONObject();
                section.put("data", sectionEntry);
                sections.put(section);
	    		for (Object entry : rankedModules.entrySet() ) {
					// Reparsing the module's string form makes a new object, so setting "type"
					// below does not change the module returned by the lookup.
					moduleJson = new JSONObject(ModuleLookup.getModule(((Integer) ((Map.Entry) entry).getKey()).intValue()).toString());
					moduleJson.put("type", "simpleCell");
					// addItem returns the row position, which keys the listener so
					// ItemClickDispatcher can find it on click.
					int pos = owner.adapter.addItem(moduleJson, true);

	                JSONObject action = new JSONObject();
	                action.put("module", moduleJson.getInt("id"));
	                action.put("type", "basicPage");

					SuggestionClickListener scl = new SuggestionClickListener(this,action);
					
					owner.itemListeners.put(pos, scl);
				}
	    		
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
			owner.adapter.notifyDataSetChanged();
			
        }
        
        // Returning false lets the search view go on with its default submit handling.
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
