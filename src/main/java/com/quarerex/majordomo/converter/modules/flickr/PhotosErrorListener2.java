package com.quarerex.majordomo.converter.modules.flickr;

import com.a.a.aa;
import com.a.a.u;

/**
 * On failure the spinner stops but the grid keeps whatever adapter it had before.
 */
class PhotosErrorListener2 implements u {
    final FlickrPhotosFragment owner;

    PhotosErrorListener2(FlickrPhotosFragment flickrPhotosFragment) {
        this.owner = flickrPhotosFragment;
    }

    @Override
    public void a(aa error) {
        owner.stopRefreshing();
    }
}
