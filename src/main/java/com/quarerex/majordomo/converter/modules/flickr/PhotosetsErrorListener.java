package com.quarerex.majordomo.converter.modules.flickr;

import com.a.a.aa;
import com.a.a.u;

/**
 * On failure it only hides the progress indicators.
 */
class PhotosetsErrorListener implements u {
    final PhotosetListFragment fragment;

    PhotosetsErrorListener(PhotosetListFragment photosetListFragment) {
        this.fragment = photosetListFragment;
    }

    @Override // com.a.a.u
    public void a(aa error) {
        this.fragment.stopRefreshing();
    }
}
