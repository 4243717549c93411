/*
 * Turns a feed response into list cells for FacebookFeedFragment. Each entry's trimmed title and
 * content become a cell of type facebookCell. Two regular expressions copy the first image URL and
 * the first link URL in the content HTML into data.image.src and data.link. Cells reach the
 * fragment's adapter through the owning PageIdListener.
 */
package com.quarerex.majordomo.converter.modules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedEntriesListener implements com.android.volley.Response.Listener {
        final PageIdListener owner;

        FeedEntriesListener(PageIdListener owner) {
            this.owner = owner;
        }

        @Override
        public void onResponse(Object response) {
            // The raw Listener type delivers Object; the request is a JsonObjectRequest, so the
            // response is a JSONObject.
            parseEntries((JSONObject) response);
        }

        public void parseEntries(JSONObject resp) {

            try {
                // A response without entries throws here, so no cells are added, but refreshing is
                // still stopped below.
                JSONArray entries = resp.getJSONArray("entries");

                for (int i = 0; i < entries.length(); ++i) {
                    JSONObject entry = entries.getJSONObject(i);
                    String title = entry.getString("title").trim();
                    // A missing title or content in any entry ends the loop; cells from earlier
                    // entries stay in the adapter.
                    String desc = entry.getString("content").trim();


                    JSONObject cell = new JSONObject();
                    cell.put("type", "facebookCell");
                    cell.put("title", title);
                    cell.put("data", new JSONObject());
                    cell.getJSONObject("data").put("description", desc);


                    // Try to extract an image url from the description
                    //  Create image data url into the cell

                    String pattern =
                            "(<)(img)(\\s+).*?"+
                            "(src)" +
                            "(=)" +
                            "(\")" +
                             "((?:http|https)(?::\\/{2}[\\w]+)(?:[\\/|\\.]?)(?:[^\\s\"]*))" +
                            "(\")";

                    // DOTALL lets .*? run across line breaks between <img and src, and
                    // CASE_INSENSITIVE accepts IMG or SRC. Group 7 is the quoted URL, which must
                    // start with http or https, then :// and a word character. Only the first
                    // match is used.
                    Pattern r = Pattern.compile(pattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);


                    Matcher m = r.matcher(desc);

                    if (m.find( )) {

                        String image = m.group(7);


                        if (image != null && image.length() > 0) {
                            cell.getJSONObject("data").put("image", new JSONObject());
                            cell.getJSONObject("data").getJSONObject("image").put("src", image);
                        }
                    }


                    // Try to extract a link url from the description
                    //  Create link data url into the cell


                    pattern =
                            "(<)(a).*?" +
                                    "(href)" +
                                    "(=)" +
                                    "(\")" +
                                    "((?:http|https)(?::\\/{2}[\\w]+)(?:[\\/|\\.]?)(?:[^\\s\"]*))" +
                                    "(\")";

                    r = Pattern.compile(pattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);


                    m = r.matcher(desc);

                    if (m.find( )) {

                        // Group 6 is the quoted href value; when no anchor carries an http or
                        // https href, no link is set.
                        String link = m.group(6);

                            cell.getJSONObject("data").put("link", link);
                    }



                    // The adapter is notified after each entry; refreshing is stopped once the
                    // entries are read, also when there are none or one is incomplete.
                    owner.owner.adapter.addItem(cell, false);
                    owner.owner.adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            owner.owner.stopRefreshing();
        }
    }
