/*
 * Handles taps on feed rows. It marks the tapped item read, works out the link's target from
 * options.links in the fragment's feedJson, and opens it either in a WebViewFragment that replaces
 * the container or through an ACTION_VIEW intent. "parse" prefixes the URL-encoded link with
 * options.linkParser and opens it internally. "block" drops the link, and "openInternal" or
 * "openExternal" choose the target. With no setting the link opens externally. The badge is
 * updated after every tap.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarerex.majordomo.state.AppState;

class RssItemClickListener implements AdapterView.OnItemClickListener {
    final RssFragment fragment;
    private final ViewGroup container;

    RssItemClickListener(RssFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }


    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Get clicked item
        JSONObject item = fragment.adapter.getItemJson(position);

        // Only items with a link react
        if (item.has("link")) {

            // Mark item as read
            if (item.has("id")){
                try {
                    // The row is redrawn right away, so the read state shows before the link
                    // opens.
                    AppState.getInstance().getModuleCache().markAsRead(item.getString("id"));
                    fragment.adapter.notifyDataSetChanged();
                } catch (JSONException e) { e.printStackTrace(); }
            }

            // Get link
            String link = null;
            boolean openInternal = false;
            try {
                link = item.getString("link");

                // InApp Browser
                if (fragment.feedJson.optJSONObject("options") != null && fragment.feedJson.getJSONObject("options").has("links")) {

                    // Compared without regard to case, so "Parse" and "parse" act alike.
                    String setting = fragment.feedJson.getJSONObject("options").getString("links");

                    // "parse" without a linkParser falls to the else branch. It matches none of
                    // the three values there, so the link opens externally and unchanged.
                    if (setting.equalsIgnoreCase("parse") && fragment.feedJson.has("options") &&
                            fragment.feedJson.getJSONObject("options").has("linkParser")) {

                        try {
                            // For example the link "a b/c" becomes the linkParser value followed
                            // by "a+b%2Fc".
                            link = fragment.feedJson.getJSONObject("options").getString("linkParser")
                                    + URLEncoder.encode(link, "UTF-8");

                            openInternal = true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // On an encoding failure the link keeps its unencoded value but still
                            // opens internally.
                            openInternal = true;
                        }
                    } else {
                        // Links settings
                        if (fragment.feedJson.getJSONObject("options").getString("links")
                                .equalsIgnoreCase("block")) {
                            // The empty string makes the length check below skip any opening.
                            link = "";
                        } else if (fragment.feedJson.getJSONObject("options").getString("links")
                                .equalsIgnoreCase("openInternal")) {
                            openInternal = true;
                        } else if (fragment.feedJson.getJSONObject("options").getString("links")
                                .equalsIgnoreCase("openExternal")) {
                            openInternal = false;
                        }
                    }
                } else {
                    openInternal = false;
                }

                // Null or empty links open nothing; the badge is still updated below.
                if (link != null && link.length() > 0) {
                    // Open link internal
                    if (openInternal) {
                        // Open the web view
                        JSONObject linkJson = new JSONObject();
                        linkJson.put("data", new JSONObject());
                        linkJson.getJSONObject("data").put("src", link);
                        linkJson.put("options", new JSONObject());
                        linkJson.getJSONObject("options").put("zoomedOut", fragment.zoomedOutLinks);
                        Fragment f = new WebFragmentFactory().createFragment(linkJson);
                        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                        // Replaces the fragment in the container given at construction. The back
                        // stack entry lets Back return to the list, and the time in its name keeps
                        // entry names distinct.
                        ft.replace(container.getId(), f);
                        ft.addToBackStack("apa" + System.currentTimeMillis());
                        ft.commit();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        // The link opens in whichever app handles ACTION_VIEW for that URI.
                        AppState.getInstance().getContext().startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every tap, including rows without a link.
        fragment.updateBadge();
    }

}
