/*
 * When the photo request fails, only the progress indicators are hidden. The grid keeps whatever
 * adapter it had, which is none on a first load.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PhotosetPhotosErrorListener implements Response.ErrorListener {
    final PhotosetPhotosFragment fragment;

    PhotosetPhotosErrorListener(PhotosetPhotosFragment photosetPhotosFragment) {
        this.fragment = photosetPhotosFragment;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        this.fragment.stopRefreshing();
    }
}
