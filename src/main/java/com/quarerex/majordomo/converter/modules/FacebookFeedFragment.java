/*
 * Shows a page's public feed as a styled list, loaded through two chained Volley requests.
 * onCreateView builds a ListView with an ItemListAdapter, using fields inherited from
 * ModuleListFragment. It then looks up the page on the graph host by the last path segment of
 * data.url. PageIdListener requests the feed for the returned id, and FeedEntriesListener fills
 * the adapter. FeedItemClickListener dispatches a tapped row's action.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFeedFragment extends ModuleListFragment {
    private JSONObject feedOptions;

    @Override
    public View onCreateView(
                             LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        this.container = container;

        rootView = inflater.inflate(R.layout.empty, container, false);

        rootView.setLayoutParams(
            new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT)
        );

        listView = new ListView(getActivity());

        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);
        content.addView(listView);

        listView.setLayoutParams(
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        );

        AppState.getInstance().getTitleBar();
        setHasOptionsMenu(true);

        adapter = new ItemListAdapter();
        adapter.setData(feedOptions);
        adapter.setFragmentManager(getFragmentManager());
        // The adapter takes the container's id, so container must not be null here.
        adapter.setContainerId(container.getId());

        this.container = container;


        String url = "http://graph.facebook.com";

        try {
            String facebookPageUrl = json.getJSONObject("data").getString("url");

            // Appends the last path segment together with its slash; a url ending in /campus gives
            // the graph host followed by /campus. A url with no slash makes lastIndexOf return -1,
            // and substring then throws an exception that this catch does not handle.
            url+= facebookPageUrl.substring(facebookPageUrl.lastIndexOf("/"));

        } catch (JSONException e) {
            // If data or url is missing, the lookup still goes out to the bare graph host.
            e.printStackTrace();
        }



        // Refreshing starts before the request is queued. Only an entries response stops it, so a
        // failed lookup leaves it running.
        startRefreshing();



        // A null request body makes this a GET.
        com.android.volley.toolbox.JsonObjectRequest rq = new com.android.volley.toolbox.JsonObjectRequest(
                url,
                null,
                                                  new PageIdListener(this),
                                                  new SilentErrorListener(this)
        );

        AppState.getInstance().getRequestQueue().add(rq);


        // Volley delivers responses on the main thread, which is busy in this method, so the
        // adapter is attached before any entry can arrive.
        listView.setAdapter(adapter);
        listView.setSelector(android.R.drawable.list_selector_background);

        listView.setOnItemClickListener(new FeedItemClickListener(this, container));

        // Merge json's style with config
        // to get final styling to apply
        JSONObject style = AppState.getInstance().mergeStyle(
        		json.optJSONObject("style"));
        // Padding from the merged style goes on the list, not on the root view.
        ViewStyler.applyPadding(
    		listView,
    		style
    	);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.clear();
    }

    @Override
    public void setJson(JSONObject json) {
        this.json = json;
    }
}
