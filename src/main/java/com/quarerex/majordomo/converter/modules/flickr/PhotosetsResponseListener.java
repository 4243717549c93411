/*
 * Takes the photo set list response and stores it on the fragment for the click listener. It then
 * shows the response through a PhotosetAdapter and hides the progress indicators.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Response;

import org.json.JSONObject;

class PhotosetsResponseListener implements Response.Listener {
    final PhotosetListFragment fragment;

    PhotosetsResponseListener(PhotosetListFragment photosetListFragment) {
        this.fragment = photosetListFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object obj) {
        handleSets((JSONObject) obj);
    }

    public void handleSets(JSONObject response) {
        // Stored before the adapter is set, so any tap can already index into it.
        this.fragment.response = response;
        this.fragment.gridView.setAdapter(new PhotosetAdapter(this.fragment.getActivity(), response));
        this.fragment.stopRefreshing();
    }
}
