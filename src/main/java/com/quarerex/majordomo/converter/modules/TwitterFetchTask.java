/*
 * Loads tweets for a TwitterFragment in the background with twitter4j. data.textIdentifier from
 * the fragment's json is used as a search query, or, when it starts with "@", passed to
 * getUserTimeline. Each tweet becomes a "twitterCell" item JSON with image src, content, time,
 * username and title, added to fragment.adapter during the background step. finishFetch then
 * refreshes the list and stops the refresh indicator on the UI thread. Failures are printed and
 * leave the items added so far.
 */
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

    protected Void fetchTweets(Void... params) {
        // Configure twitter
        twitter4j.conf.ConfigurationBuilder config = new twitter4j.conf.ConfigurationBuilder();
        // The OAuth consumer and access credentials go on the builder before the client is built
        // from it.
        config.setDebugEnabled(true).setOAuthConsumerKey("YOUR_CONSUMER_KEY").setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
                .setOAuthAccessToken("YOUR_ACCESS_TOKEN").setOAuthAccessTokenSecret("YOUR_ACCESS_TOKEN_SECRET");

        twitter4j.Twitter twitter = new twitter4j.TwitterFactory(config.build()).getInstance();

        // Load tweets
        String queryStr = null;
        twitter4j.Query query = null;

        try {
            // If data or textIdentifier is missing, both queryStr and query stay null and the
            // timeline branch below runs.
            queryStr = fragment.json.getJSONObject("data").getString("textIdentifier");
            // Identifiers starting with @ are looked up directly
            if (!queryStr.startsWith("@")) {
                // Only identifiers without a leading "@" become search queries.
                query = new twitter4j.Query(queryStr);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // Look up through the query object
            if (query != null) {
                // search returns one page of matching tweets.
                List<twitter4j.Status> tweets = twitter.search(query).getTweets();
                for (twitter4j.Status tweet : tweets) {
                    try {
                        // Create json object
                        JSONObject js = new JSONObject();
                        js.put("type", "twitterCell");
                        js.put("data", new JSONObject());
                        js.getJSONObject("data").put("image", new JSONObject());
                        js.getJSONObject("data").getJSONObject("image").put("src", tweet.getUser().getProfileImageURL());
                        js.getJSONObject("data").put("content", tweet.getText());
                        // The creation time is stored as a string of epoch milliseconds, for
                        // example "1000" for one second after the epoch.
                        js.getJSONObject("data").put("time", "" + tweet.getCreatedAt().getTime());
                        js.getJSONObject("data").put("username", tweet.getUser().getScreenName());
                        // Title
                        js.put("title", tweet.getUser().getName());
                        // Add item
                        fragment.adapter.addItem(js, false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Look up by the raw identifier
            } else {
                // The identifier is passed unchanged, including its leading "@".
                List<twitter4j.Status> tweets = twitter.getUserTimeline(queryStr);
                for (twitter4j.Status tweet : tweets) {
                    try {
                        // Create json object
                        JSONObject js = new JSONObject();
                        js.put("type", "twitterCell");
                        js.put("data", new JSONObject());
                        js.getJSONObject("data").put("image", new JSONObject());
                        js.getJSONObject("data").getJSONObject("image").put("src", tweet.getUser().getProfileImageURL());
                        js.getJSONObject("data").put("content", tweet.getText());
                        js.getJSONObject("data").put("time", "" + tweet.getCreatedAt().getTime());
                        js.getJSONObject("data").put("username", tweet.getUser().getScreenName());
                        // Title
                        js.put("title", tweet.getUser().getName());
                        // Add item
                        fragment.adapter.addItem(js, false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } catch (twitter4j.TwitterException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void finishFetch(Void result) {
        // One refresh after all tweets are added, on the UI thread.
        fragment.adapter.notifyDataSetChanged();
        // Ends the refresh started in TwitterFragment.populateList.
        fragment.stopRefreshing();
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
