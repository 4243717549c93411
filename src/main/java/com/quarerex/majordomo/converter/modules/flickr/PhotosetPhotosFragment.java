/*
 * Shows the photos of one photo set in the base grid. The set id and title are passed in through
 * setters before the fragment is shown and are kept under the "photosetId" and "photoSetTitle"
 * instance-state keys. loadContent requests that set's photos and attaches the click listener that
 * opens the image viewer.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.os.Bundle;

import com.android.volley.Request;
import com.quarerex.majordomo.state.AppState;

public class PhotosetPhotosFragment extends BaseGridFragment {
    /**
     * Empty until setPhotosetId or restored state supplies a value. An empty id still goes into
     * the request URL.
     */
    private String photosetId = "";
    private String photosetTitle = "Flickr photos";
    private String photosMethod = "flickr.photosets.getPhotos";

    @Override // com.quarerex.majordomo.converter.modules.flickr.BaseGridFragment
    protected void loadContent() {
        startRefreshing();
        // Besides the set id, the URL carries the userId inherited from the base class.
        String url = "http://api.flickr.com/services/rest/?method=" + this.photosMethod + "&photoset_id=" + this.photosetId + "&api_key=YOUR_FLICKR_API_KEY&user_id=" + this.userId + "&format=json&nojsoncallback=1";
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url, (org.json.JSONObject) null, new PhotosResponseListener(this), new PhotosetPhotosErrorListener(this));
        AppState.requestQueue.add(request);
        this.gridView.setOnItemClickListener(new PhotoClickListener(this));
    }

    @Override // com.quarerex.majordomo.converter.modules.flickr.BaseGridFragment, android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        // super restores json first, then this class restores its own two strings. loadContent,
        // which runs later from onCreateView, uses the restored id.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                this.photosetId = savedInstanceState.getString("photosetId");
                this.photosetTitle = savedInstanceState.getString("photoSetTitle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPhotosetId(String photosetId) {
        this.photosetId = photosetId;
    }

    public void setPhotosetTitle(String photosetTitle) {
        // A null or empty title keeps the default.
        if (photosetTitle != null && !photosetTitle.isEmpty()) {
            this.photosetTitle = photosetTitle;
        }
    }

    @Override // com.quarerex.majordomo.converter.modules.flickr.BaseGridFragment, android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("photosetId", this.photosetId);
        outState.putString("photoSetTitle", this.photosetTitle);
        super.onSaveInstanceState(outState);
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        try {
            if (AppState.getInstance().getNavigationBar() != null) {
                // Shows the set's own title, or the default when no title was given.
                AppState.getInstance().setTitle(this.photosetTitle);
            }
        } catch (Exception e) {
        }
    }
}
