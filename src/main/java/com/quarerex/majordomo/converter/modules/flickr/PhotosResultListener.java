/*
 * Takes the Flickr JSON reply and stores it on the fragment for later taps. It then installs a
 * PhotoAdapter over the reply in the grid and stops the refresh indicator.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Response;

import org.json.JSONObject;

class PhotosResultListener implements Response.Listener {
	final FlickrPhotosFragment owner;

	PhotosResultListener(final FlickrPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(final Object response) {
		showPhotos((JSONObject) response);
	}

	public void showPhotos(JSONObject response) {
		this.owner.response = response;
		owner.gridView.setAdapter(new PhotoAdapter(owner.getActivity(), response));
		this.owner.stopRefreshing();
	}
}
