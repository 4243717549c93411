package com.quarerex.majordomo.converter.modules.flickr;

import com.a.a.aa;
import com.a.a.u;

/**
 * On failure it only hides the progress indicators, so the grid stays empty.
 */
class PhotosErrorListener implements u {
    final PhotosetPhotosFragment fragment;

    PhotosErrorListener(PhotosetPhotosFragment photosetPhotosFragment) {
        this.fragment = photosetPhotosFragment;
    }

    @Override // com.a.a.u
    public void a(aa error) {
        this.fragment.stopRefreshing();
    }
}
