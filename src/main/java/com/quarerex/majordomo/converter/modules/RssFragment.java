/*
 * Shows an RSS feed as a list. onCreateView reads options from feedJson, fills the adapter with
 * items already in the module cache, and starts a download. FeedLoadCallback stores the body and
 * calls parseFeed, which runs RssParseTask; that task adds newly stored items, hides progress and
 * updates the badge. Taps go to RssItemClickListener, which reads adapter, feedJson and
 * zoomedOutLinks straight from this fragment. feedJson must be set through setFeedJson before the
 * view is built, or be restored from saved state; it is saved as a string under "rssJson".
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.helpers.http.HttpSession;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FeedItem;

public class RssFragment extends Fragment {

    /**
     * Shared with RssParseTask, which inserts parsed items, and RssItemClickListener, which reads
     * the tapped row's JSON.
     */
    JsonListAdapter adapter;
    View rootView;
    ViewGroup container;
    JSONObject feedJson;
    boolean loaded = false;
    boolean loading = false;

    /**
     * Set only when options.notificationText exists; updateBadge does nothing while this is false.
     */
    private boolean hasNotificationText = false;
    private String notificationText = null;

    /**
     * Copied into the "zoomedOut" option of the web view when a link opens inside the app.
     */
    boolean zoomedOutLinks = false;
    // 1 = one line, 0 = full, -1 = none
    private int descriptionMode = 1;

    /**
     * Resolves feedJson's "style" for "listView", merges it with the app style and applies only
     * the background; padding is applied separately in onCreateView.
     */
    private void applyListStyle(View background) {
        // Merge style json
        JSONObject mergedStyle =  AppState.getInstance()
                .mergeStyle(AppState.getInstance().resolveStyle(feedJson.optJSONObject("style"), "listView"));
        // Apply background
        ViewStyler.applyBackground(background, mergedStyle);
    }

    /**
     * Turns off both the indeterminate and the determinate progress indicator; any exception is
     * swallowed, so callers need no checks of their own.
     */
    public void hideProgress() {
        try {
            if (AppState.getInstance().getNavigationBar() != null) {
                AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(false);
                AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces every "%i" in the notification text with the unread count, so "%i new" with 3
     * unread shows "3 new", tagged with feedJson's id. A count of 0 cancels the notification; a
     * missing id is caught and printed.
     */
    public void updateBadge() {
        if (hasNotificationText) {
            int cnt = AppState.getInstance().getModuleCache().countUnread();
            if (cnt > 0) {
                try {
                    AppState.getInstance().showNotification(notificationText.replaceAll("%i", "" + cnt), feedJson.getInt("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cnt == 0) {
                AppState.getInstance().cancelNotification();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        this.container = container;

        // Shown first; it is hidden by RssParseTask.finishLoading, or by parseFeed when the body
        // is empty.
        showProgress();
        // The layout must contain a LinearLayout with id content, which receives the list view.
        rootView = inflater.inflate(R.layout.empty, container, false);
        setHasOptionsMenu(false);

        // Create listview
        ListView lv = new ListView(getActivity());
        // Add listview
        ((LinearLayout) rootView.findViewById(R.id.content)).addView(lv);

        // A saved copy replaces whatever setFeedJson gave; if parsing fails, the earlier value
        // stays.
        if (savedInstanceState != null) {
            try { feedJson = new JSONObject(savedInstanceState.getString("rssJson")); }
            catch (JSONException e) { e.printStackTrace(); }
        }

        // Check options
        if (feedJson.optJSONObject("options") != null) {
            // Check notification text
            if (feedJson.optJSONObject("options").has("notificationText")) {
                // An empty notificationText value still sets the flag, so the badge would show an
                // empty text.
                hasNotificationText = true;
                notificationText = feedJson.optJSONObject("options").optString("notificationText");
            }
            // Check link zooming
            if (feedJson.optJSONObject("options").has("zoomedOutLinks")) {
                // optBoolean falls back to false when the value is not a boolean.
                zoomedOutLinks = feedJson.optJSONObject("options").optBoolean("zoomedOutLinks", false);
            }
            // Check description mode
            if (feedJson.optJSONObject("options") != null && feedJson.optJSONObject("options").optString("description") != null)
                if (feedJson.optJSONObject("options").optString("description").equalsIgnoreCase("oneLine"))
                    descriptionMode = 1;
                else if (feedJson.optJSONObject("options").optString("description").equalsIgnoreCase("full"))
                    descriptionMode = 0;
                else if (feedJson.optJSONObject("options").optString("description").equalsIgnoreCase("none"))
                    descriptionMode = -1;
        }

        // Set adapter
        adapter = new JsonListAdapter(inflater.getContext(), this.descriptionMode);
        // The item template comes from feedJson's "style" object, which may be null.
        adapter.setTemplate(feedJson.optJSONObject("style"));
        lv.setAdapter(adapter);

        try {
            // data.src is required; without it the JSONException is caught and neither the cache
            // nor the download is used.
            String src = feedJson.getJSONObject("data").getString("src");
            // Cached items are appended before the fetch starts, so the list has content while the
            // download runs.
            loadCachedItems(src);
            // The fetch runs asynchronously; its callback gets this fragment, the source and the
            // list view.
            HttpSession.fetch(src, new FeedLoadCallback(this, src, lv));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Set selector
        lv.setSelector(android.R.drawable.list_selector_background);
        // Set click listener
        lv.setOnItemClickListener(new RssItemClickListener(this, container));

        // Apply global style
        ViewStyler.applyPadding(rootView, AppState.getInstance().resolveStyle(feedJson, "listView"));

        // Background styling goes on the root view, after padding from the resolved "listView"
        // style.
        applyListStyle(rootView);

        // Update title
        if (feedJson.has("title")) {
            try {
                // Only set when "title" is present; a non-string title is caught and printed.
                AppState.getInstance().setTitle(feedJson.getString("title"));
            } catch ( JSONException ex ) {
                ex.printStackTrace();;
            }
        }

        return rootView;
    }

    /**
     * Counterpart of hideProgress; called at the start of onCreateView.
     */
    public void showProgress() {
        try {
            if (AppState.getInstance().getNavigationBar() != null) {
                AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(true);
                AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes any items other fragments added, since this fragment has none
        // of its own.
        menu.clear();
    }

    /**
     * Turns each cached FeedItem into the same JSON keys the adapter gets from parsed items: id,
     * title, description, link and published. Each item is appended, followed by a single
     * notifyDataSetChanged. A null list leaves the adapter unchanged.
     */
    public void loadCachedItems(String src) {
        List<FeedItem> feedItems = AppState.getInstance().getModuleCache().getFeedItems(src);
        if (feedItems != null) {
            for (FeedItem item : feedItems) {
                // Get time stamp
                DateFormat df = DateFormat.getDateTimeInstance();
                Calendar c = Calendar.getInstance();
                // The publication date is formatted with the default locale's date-time format; a
                // null date here throws.
                c.setTimeInMillis(item.getPubDate().getTime());
                String dateStr = df.format(c.getTime());

                try {
                    // Create json object
                    JSONObject js = new JSONObject();
                    js.put("id", item.getItemId());
                    js.put("title", item.getTitle());
                    js.put("description", item.getContent());
                    js.put("link", item.getLink());
                    js.put("published", dateStr);
                    // Add item
                    adapter.appendItem(js);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // One refresh after the loop instead of one per item.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty body is parsed in the background. Otherwise no task will hide the progress
     * indicator, so it is hidden here.
     */
    public void parseFeed(String src, String rssXml, ListView lv) {
        if (rssXml != null && rssXml.length() > 0) {
            // The source and the body arrive in RssParseTask as params[0] and params[1].
            new RssParseTask(this).execute(new String[] {src, rssXml});
        } else {
            hideProgress();
        }
    }

    public void setFeedJson(JSONObject json) {
        // Must run before onCreateView, which dereferences feedJson without a null check.
        this.feedJson = json;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back under the same key in onCreateView when the fragment is recreated.
        savedInstanceState.putString("rssJson", feedJson.toString());
    }

}
