/*
 * The background step after a feed download. It converts the XML body to JSON, makes sure the
 * FeedDatabase has a feed for the source, and stores each channel item. Items the database newly
 * accepts are collected in newItems. On the UI thread finishLoading hides progress, inserts those
 * items into the fragment's adapter, refreshes the list and updates the badge. AsyncTask runs
 * onPostExecute after doInBackground returns, so newItems is complete when it is read.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarerex.majordomo.helpers.XmlToJsonParser;
import com.quarerex.majordomo.helpers.http.HttpSession;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FeedDatabase;

public class RssParseTask extends AsyncTask<String, Void, Void> {

    final RssFragment fragment;
    // Items that the database newly accepts; finishLoading hands them to the adapter.
    final List<JSONObject> newItems = new ArrayList<JSONObject>();

    public RssParseTask(RssFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Items without "published" are skipped. For the others, title, description and link are
     * required; a missing one throws and ends the whole parse in parseAndStore, so later items are
     * not stored.
     */
    private void storeItem(JSONObject js, FeedDatabase cache, long feedId) throws JSONException {
        if (js.has("published")){
            String published = js.getString("published");
            String title = js.getString("title");
            String content = js.getString("description");
            String link = js.getString("link");

            // Without an id, one is derived from the MD5 digest of the description, so the same
            // content gets the same id on every fetch.
            String id = js.optString("id", null);
            if (id == null) {
                try {
                    id = new String( MessageDigest.getInstance("MD5")
                            .digest(content.getBytes("UTF-8")) );
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If hashing fails the id starts empty and ends as an empty string after the
                    // hex loop.
                    id = "";
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    id = "";
                }

                StringBuilder builder = new StringBuilder();
                // Each byte becomes two lowercase hex digits; the mask turns byte -1 into 255,
                // which prints as "ff".
                for (byte b : id.getBytes()) {
                    builder.append(String.format("%02x", b & 0xff));
                }
                id = builder.toString();
                // The derived id is written back, so the adapter row and markAsRead use the same
                // key as the database.
                js.put("id", id);
            }

            // Only items the database newly accepts reach the adapter, which keeps repeated
            // fetches free of duplicates. The adapter takes them on the UI thread, in finishLoading.
            boolean inserted = cache.insertItem(id, feedId, title, content, link, published);
            if (inserted)
                newItems.add(js);
        }
    }

    protected Void parseAndStore(String... params) {
        String src = params[0];
        // The raw body goes through toUtf8 before XML parsing.
        String xmlStr = HttpSession.toUtf8(params[1]);

        try {

            JSONObject json = XmlToJsonParser.xmlToJson(xmlStr);
            FeedDatabase cache = AppState.getInstance().getModuleCache();
            // channel.title is required; feedId ties every stored item to this source.
            long feedId = cache.getOrCreateFeed(src, json.getJSONObject("channel").getString("title"));

            // Check for items
            if (json.getJSONObject("channel").has("item")) {

                // One item

                if (json.getJSONObject("channel").get("item") instanceof  JSONObject) {

                    storeItem(json.getJSONObject("channel").getJSONObject("item"), cache, feedId);

                // Array of items
                } else if (json.getJSONObject("channel").get("item") instanceof JSONArray) {

                    for (int i = 0; i < json.getJSONObject("channel").getJSONArray("item").length(); ++i) {
                        storeItem(json.getJSONObject("channel").getJSONArray("item").getJSONObject(i), cache, feedId);
                    }

                }
            }


        } catch (Exception e) {
            // A failure ends parsing, but items already accepted stay in newItems and still reach
            // the adapter.
            e.printStackTrace();
        }
        return null;
    }

    public void finishLoading(Void result) {
        try {
            fragment.hideProgress();
            // Only newly accepted items are inserted, so items already shown from the cache do not
            // appear twice.
            for (JSONObject js : newItems) fragment.adapter.insertItem(js);
            fragment.adapter.notifyDataSetChanged();
            // Runs after the insert, so the unread count includes the new items.
            fragment.updateBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... params)
    {
        return parseAndStore(params);
    }

    @Override
    public void onPostExecute(Void result)
    {
        finishLoading(result);
    }

}
