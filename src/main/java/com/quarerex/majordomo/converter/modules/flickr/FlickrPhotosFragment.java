/*
 * Shows a user's public Flickr photos in a grid. loadContent starts the refresh indicator and
 * sends a GET for the flickr.people.getPublicPhotos REST method through the shared Volley queue.
 * PhotosResultListener fills the grid from a successful reply, and PhotostreamErrorListener
 * handles a failure; both stop the indicator. A tap on a cell opens the whole list in an image
 * viewer through PhotoItemClickListener.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Request;
import com.quarerex.majordomo.state.AppState;

public class FlickrPhotosFragment extends BaseGridFragment {
    private String photosMethod = "flickr.people.getPublicPhotos";
    private String title = "Flickr Photos";

    @Override
    protected void loadContent() {
        this.startRefreshing();
        // Setting format=json with nojsoncallback=1 asks for a bare JSON object instead of a JSONP
        // wrapper, so JsonObjectRequest can parse the body.
        String url = "http://api.flickr.com/services/rest/?method="
                + this.photosMethod
                + "&api_key=YOUR_FLICKR_API_KEY"
                + "&user_id=" + this.userId + "&format=json&nojsoncallback=1";

        com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url, (org.json.JSONObject) null,
                new PhotosResultListener(this), new PhotostreamErrorListener(this));
        AppState.requestQueue.add(jsObjRequest);

        this.gridView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    @Override
    public void onResume() {

        
        super.onResume();
        try
        {
            // The title is set only when a navigation bar exists.
            if(AppState.getInstance().getNavigationBar()!=null){
      	  AppState.getInstance().setTitle(this.title);
            }
        }
        catch(Exception e)
        {
      	
        }
    }
}
