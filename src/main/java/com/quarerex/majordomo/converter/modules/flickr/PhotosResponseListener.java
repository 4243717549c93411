package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Stores the response for click handling, then shows it in the grid.
 */
class PhotosResponseListener implements Response.Listener {
    final PhotosetPhotosFragment fragment;

    PhotosResponseListener(PhotosetPhotosFragment photosetPhotosFragment) {
        this.fragment = photosetPhotosFragment;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object obj) {
        handlePhotos((JSONObject) obj);
    }

    public void handlePhotos(JSONObject response) {
        this.fragment.response = response;
        // A null context from getActivity() here would leave the adapter without one for its views.
        this.fragment.gridView.setAdapter(new PhotoGridAdapter(this.fragment.getActivity(), response));
        this.fragment.stopRefreshing();
    }
}
