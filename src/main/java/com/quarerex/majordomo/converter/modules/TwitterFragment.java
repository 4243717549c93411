/*
 * Shows a Twitter module as a list built on ModuleListFragment. onCreateView restores json if
 * saved, places a full-size ListView in the content layout, and wires an ItemListAdapter with the
 * styles, container id and fragment manager. It then calls populateList, which starts the refresh
 * indicator and a TwitterFetchTask that fills the adapter. json comes from setJson through the
 * factory or from saved state, and must be non-null before the view is built.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

public class TwitterFragment extends ModuleListFragment {

    private LinearLayout content;

    @Override
    public void populateList() {
        // Paired with stopRefreshing in TwitterFetchTask.finishFetch.
        startRefreshing();
        new TwitterFetchTask(this).execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {

        this.container = container;

        // Resume
        if (savedInstanceState != null) {
            try {
                // A saved copy replaces the JSON from setJson; a parse failure keeps the earlier
                // value.
                json = new JSONObject(savedInstanceState.getString("twitterJson"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // Create root view
        rootView = inflater.inflate(R.layout.empty, container, false);

        // Get content
        content = (LinearLayout) rootView.findViewById(R.id.content);

        // Create listview
        this.listView = new ListView(getActivity());
        this.listView.setClickable(true);
        // Add listview
        content.addView(listView);
        // Resize
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Makes the list fill the content layout in both directions.
        this.listView.setLayoutParams(params);

        // Restore List Style
        ViewStyler.applyPadding(listView, AppState.getInstance().mergeStyle(json.optJSONObject("style")));

        AppState.getInstance().getTitleBar();
        setHasOptionsMenu(true);

        // Set adapter
        adapter = new ItemListAdapter();
        // The adapter needs its data, container id and fragment manager before it is attached to
        // the list and populateList adds items.
        adapter.setData(styles);
        adapter.setContainerId(container.getId());
        adapter.setFragmentManager(getFragmentManager());
        this.container = container;

        this.listView.setAdapter(adapter);

        // Update
        populateList();

        // Restore Background Image
        ViewStyler.loadBackgroundImage(
                (ImageView) rootView.findViewById(R.id.backgroundImage),
                AppState.getInstance().mergeStyle(json.optJSONObject("style")));

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved before the superclass call under the key read back in onCreateView; json must be
        // non-null here.
        savedInstanceState.putString("twitterJson", json.toString());
        super.onSaveInstanceState(savedInstanceState);
    }

}
