/*
 * When the photo set list request fails, this only hides the progress indicators. Nothing else
 * changes, so the grid stays without an adapter.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PhotosetsErrorListener implements Response.ErrorListener {
    final PhotosetListFragment fragment;

    PhotosetsErrorListener(PhotosetListFragment photosetListFragment) {
        this.fragment = photosetListFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        this.fragment.stopRefreshing();
    }
}
