/*
 * Second step of the feed load. It reads the page id from the graph lookup response and requests
 * the page's feed as JSON for that id. FeedEntriesListener handles the result, and
 * FeedErrorListener logs any failure.
 */
package com.quarerex.majordomo.converter.modules;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

class PageIdListener implements com.android.volley.Response.Listener {
        final FacebookFeedFragment owner;

        PageIdListener(FacebookFeedFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResponse(Object response) {
            fetchFeed((JSONObject) response);
        }

        public void fetchFeed(JSONObject json) {

            // A response without an id makes no request, so nothing stops the refreshing the
            // fragment started.
            if (json.has("id")) {
                String id = null;
                try {
                    id = json.getString("id");


                    // Request page entries

                    com.android.volley.toolbox.JsonObjectRequest rq =
                        new com.android.volley.toolbox.JsonObjectRequest(
                              "https://www.facebook.com/feeds/page.php?format=json&id=" + id,
                              null,
                              new FeedEntriesListener(this),
                              new FeedErrorListener(this)
                    );

                    AppState.requestQueue.add(rq);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
