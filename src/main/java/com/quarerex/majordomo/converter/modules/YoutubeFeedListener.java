/*
 * Volley response listener that turns a video-search JSON feed into simpleCell rows for the
 * fragment's adapter, each with a thumbnail image and an onTap action of type youtube carrying the
 * video id, and then refreshes the list once.
 */
package com.quarerex.majordomo.converter.modules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YoutubeFeedListener implements com.android.volley.Response.Listener {
	final YoutubeSearchFragment owner;
	   YoutubeFeedListener(YoutubeSearchFragment parent) {
		owner = parent;
	}
	
	@Override
	public void onResponse(Object response) {
		// The cast relies on the request being the JsonObjectRequest created in
		// YoutubeSearchFragment.
		parseFeed((JSONObject) response);
	}

	public void parseFeed(JSONObject response) {
		  try {

	            // A response without feed.entry throws here and adds no rows.
	            JSONArray entries = response.getJSONObject("feed").getJSONArray("entry");
	            for (int i = 0; i < entries.length(); i++) {
	                JSONObject entry = entries.getJSONObject(i);
	                // The video id is the last slash-separated part of the entry's id text, e.g.
	                // ".../videos/abc123" gives "abc123".
	                String[] idParts = entry.getJSONObject("id").getString("$t").split("/");
	                String id = idParts[idParts.length-1];
	                JSONObject videoData = new JSONObject();
	                videoData.put("id", id);
	                videoData.put("type", "simpleCell");
	                videoData.put("title", entry.getJSONObject("title").getString("$t"));

	                videoData.put("image", new JSONObject());
	                videoData.getJSONObject("image").put("src", "https://i.ytimg.com/vi/" + id + "/1.jpg");
	                
	                videoData.put("onTap", new JSONObject());
	                videoData.getJSONObject("onTap").put("action", new JSONObject());
	                videoData.getJSONObject("onTap").getJSONObject("action").put("type", "youtube");
	                videoData.getJSONObject("onTap").getJSONObject("action").put("id", id);

	                // Each row is added without the second flag that search results pass as true.
	                owner.adapter.addItem(videoData, false);

	            }
	            // The adapter is notified once after the loop rather than once per row.
	            owner.adapter.notifyDataSetChanged();

	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }

}
