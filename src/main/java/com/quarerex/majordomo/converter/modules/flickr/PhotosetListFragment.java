/*
 * Lists a user's photo sets in the base grid. loadContent requests the set list for userId and
 * attaches the click listener, and the response listener later fills the grid.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Request;
import com.quarerex.majordomo.state.AppState;

public class PhotosetListFragment extends BaseGridFragment {
    private String listMethod = "flickr.photosets.getList";
    private String pageTitle = "Flickr Photo Sets";

    @Override // com.quarerex.majordomo.converter.modules.flickr.BaseGridFragment
    protected void loadContent() {
        startRefreshing();
        // format=json together with nojsoncallback=1 asks for bare JSON, which JsonObjectRequest
        // can parse directly.
        String url = "http://api.flickr.com/services/rest/?method=" + this.listMethod + "&api_key=YOUR_FLICKR_API_KEY&user_id=" + this.userId + "&format=json&nojsoncallback=1";
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url, (org.json.JSONObject) null, new PhotosetsResponseListener(this), new PhotosetsErrorListener(this));
        AppState.requestQueue.add(request);
        this.gridView.setOnItemClickListener(new PhotosetClickListener(this));
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        try {
            if (AppState.getInstance().getNavigationBar() != null) {
                // The fixed title is set again on every resume, so it comes back after returning
                // from a photo set.
                AppState.getInstance().setTitle(this.pageTitle);
            }
        } catch (Exception e) {
        }
    }
}
