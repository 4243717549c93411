/*
 * Handles a failed photo request by stopping the fragment's refresh indicator. The grid keeps
 * whatever adapter it already had, and the error details are not used.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PhotostreamErrorListener implements Response.ErrorListener {
    final FlickrPhotosFragment owner;

    PhotostreamErrorListener(FlickrPhotosFragment flickrPhotosFragment) {
        this.owner = flickrPhotosFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.stopRefreshing();
    }
}
