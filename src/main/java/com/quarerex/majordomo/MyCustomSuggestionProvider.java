/*
 * Search suggestion provider whose query skips its superclass's recent-queries store and returns a
 * cursor of matching titles from AppState's module cache.
 */
package com.quarerex.majordomo;

import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;

import com.quarerex.majordomo.state.AppState;

public class MyCustomSuggestionProvider extends SearchRecentSuggestionsProvider {

    public MyCustomSuggestionProvider() {
        // The authority must match the provider's manifest entry; the modes enable two-line
        // recent-query records.
        setupSuggestions("com.quarerex.majordomo.MyCustomSuggestionProvider", DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String sel, String[] selArgs, String sortOrder) {
    	// selArgs must hold at least one element; a null or empty selArgs throws before anything
    	// is logged.
    	AppState state = AppState.getInstance();
    	// The typed text comes as the first selection argument (the searchable's selection " ?");
    	// the other arguments are only logged.
    	Cursor c = state.getModuleCache().searchTitles(selArgs[0]);
    	if(uri!=null)  System.out.println("uri : " + uri);
    	if(projection!=null)  System.out.println("projection : " +projection);
    	if(sel!=null)  System.out.println("sel : " +sel);
    	if(selArgs!=null)  System.out.println("selArgs : " +selArgs);
    	if(sortOrder!=null)  System.out.println("sortOrder : " + sortOrder);
    	return c;
    }


}
