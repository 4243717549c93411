package com.quarerex.majordomo.converter.modules;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TwitterFetchTask extends AsyncTask<Void, Void, Void>
{
    final TwitterFragment fragment;

    TwitterFetchTask(TwitterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Fetches tweets on a background thread and turns each one into a twitterCell item for the
     * adapter.
     */
    protected Void fetchTweets(Void... params) {
        // Configure twitter
        b.c.c config = new b.c.c();
        config.a(true).a("YOUR_CONSUMER_KEY").b("YOUR_CONSUMER_SECRET")
                .c("YOUR_ACCESS_TOKEN").d("YOUR_ACCESS_TOKEN_SECRET");

        b.g twitter = new b.i(config.a()).a();

        // Load tweets
        String queryStr = null;
        b.b_2 query = null;

        try {
            // If textIdentifier is missing, queryStr stays null and the raw lookup is made with
            // null.
            queryStr = fragment.json.getJSONObject("data").getString("textIdentifier");
            // Identifiers starting with @ are looked up directly
            if (!queryStr.startsWith("@")) {
                query = new b.b_2(queryStr);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // Look up through the query object
            if (query != null) {
                List<b.f> tweets = twitter.a(query).a();
                for (b.f tweet : tweets) {
                    try {
                        // Create json object
                        JSONObject js = new JSONObject();
                        js.put("type", "twitterCell");
                        js.put("data", new JSONObject());
                        js.getJSONObject("data").put("image", new JSONObject());
                        js.getJSONObject("data").getJSONObject("image").put("src", tweet.c().c());
                        js.getJSONObject("data").put("content", tweet.b());
                        // The time is stored as epoch milliseconds in string form.
                        js.getJSONObject("data").put("time", "" + tweet.a().getTime());
                        js.getJSONObject("data").put("username", tweet.c().b());
                        // Title
                        js.put("title", tweet.c().a());
                        // Add item
                        fragment.adapter.addItem(js, false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Look up by the raw identifier
            } else {
                List<b.f> tweets = twitter.a(queryStr);
                for (b.f tweet : tweets) {
                    try {
                        // Create json object
                        JSONObject js = new JSONObject();
                        js.put("type", "twitterCell");
                        js.put("data", new JSONObject());
                        js.getJSONObject("data").put("image", new JSONObject());
                        js.getJSONObject("data").getJSONObject("image").put("src", tweet.c().c());
                        js.getJSONObject("data").put("content", tweet.b());
                        js.getJSONObject("data").put("time", "" + tweet.a().getTime());
                        js.getJSONObject("data").put("username", tweet.c().b());
                        // Title
                        js.put("title", tweet.c().a());
                        // Add item
                        fragment.adapter.addItem(js, false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } catch (b.h e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on the UI thread after the fetch, even when it failed, so progress is always hidden.
     */
    public void finishFetch(Void void1) {
        fragment.adapter.notifyDataSetChanged();
        fragment.hideProgress();
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return fetchTweets(params);
    }

    @Override
    public void onPostExecute(Void result)
    {
        finishFetch(result);
    }

}
