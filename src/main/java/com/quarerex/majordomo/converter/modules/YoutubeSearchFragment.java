/*
 * List module fragment that fetches videos for the module's search term with a Volley GET request,
 * and whose rows are filled when YoutubeFeedListener receives the feed.
 */
package com.quarerex.majordomo.converter.modules;

import com.android.volley.Request;
import com.quarerex.majordomo.state.AppState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class YoutubeSearchFragment extends ModuleListFragment {
	
	
	public YoutubeSearchFragment() {
		super();
	}

    
    public void populateList() {
        
        // A fresh adapter replaces any earlier one, so each call starts from an empty list and
        // sends a new request.
        adapter = new ItemListAdapter();
        
        listView.setAdapter(adapter);
        
        adapter.setData(styles);
        adapter.setFragmentManager(getFragmentManager());
        
        // container must already be set, because its id is read here.
        adapter.setContainerId(this.container.getId());
        
        String url = "https://gdata.youtube.com/feeds/api/videos?q=";
        try {
            // The search term is URL-encoded, e.g. "big cats" becomes "big+cats".
            url += URLEncoder.encode(json.getJSONObject("data").getString("textIdentifier"),"UTF-8");
            if (json.getJSONObject("data").optString("sortType") != null) {
            	url += "&orderby="+json.getJSONObject("data").optString("sortType");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            // A missing "data" or "textIdentifier" is only logged, and the request still goes out
            // without a search term.
            e.printStackTrace();
        }
       url+="&alt=json";
        
        // A null body makes this a plain GET; the parsed result goes to YoutubeFeedListener and
        // failures to YoutubeErrorListener.
        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url, (org.json.JSONObject) null,
        		new YoutubeFeedListener(this), new YoutubeErrorListener(this));
        // The request is sent with setShouldCache(false) before it is queued.
        jsonObjectRequest.setShouldCache(false);
        AppState.getInstance().getRequestQueue().add(jsonObjectRequest);
        
        // Row taps go to VideoItemClickListener, which dispatches each row's "onTap" action.
        listView.setOnItemClickListener(new VideoItemClickListener(this));
       
       
    }
	
}
