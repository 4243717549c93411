/*
 * Opens the photos of a tapped photo set. It replaces this grid with a PhotosetPhotosFragment in
 * the same container and adds the change to the back stack, so back returns to the list of sets.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class PhotosetClickListener implements AdapterView.OnItemClickListener {
    final PhotosetListFragment fragment;

    PhotosetClickListener(PhotosetListFragment photosetListFragment) {
        this.fragment = photosetListFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        try {
            // The position indexes the photoset array of the last list response. The set's title
            // is stored under "title"."_content".
            JSONObject item = this.fragment.response.getJSONObject("photosets").getJSONArray("photoset").getJSONObject(position);
            String photosetId = item.getString("id");
            String title = item.getJSONObject("title").getString("_content");
            PhotosetPhotosFragment photosFragment = new PhotosetPhotosFragment();
            photosFragment.setPhotosetId(photosetId);
            photosFragment.setPhotosetTitle(title);
            // The module json is passed on so that the new fragment reads the same "userid" and
            // style.
            photosFragment.setJson(this.fragment.json);
            FragmentManager fm = this.fragment.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(this.fragment.container.getId(), photosFragment);
            ft.addToBackStack("asdfasdffs");
            ft.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
