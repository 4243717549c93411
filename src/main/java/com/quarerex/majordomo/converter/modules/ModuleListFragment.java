/*
 * Shows one module's JSON as a pull-to-refresh list. Each entry of the module's "data" array
 * becomes a header row when it has a "type" key, and is followed by those of its own "data"
 * children that also have a "type". The module JSON comes from setJson or from the "localjson"
 * string saved in the instance state, and setJson also derives the merged style object kept in
 * styles. A pull gesture calls reload. loadModule is the step that takes a fetched response: it
 * finds this module by id, merges the response into the app config and rebuilds the adapter.
 * onCreateView reads json directly, so json must be set before it runs.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import eu.erikw.PullToRefreshListView;

import com.android.volley.Response;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;
import com.quarerex.majordomo.helpers.JsonUtils;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.helpers.http.HttpRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleListFragment extends Fragment {
    static String TAG = "MDListViewFragment";
    protected ListView listView;
    protected ItemListAdapter adapter;
    protected View rootView;
    /**
     * Module definition currently shown. setJson replaces it and onSaveInstanceState serializes
     * it, so the list can be rebuilt after the fragment is recreated.
     */
    protected JSONObject json;
    protected ViewGroup container;
    /**
     * Module style merged with the app style in setJson, then handed to the adapter's setData.
     */
    protected JSONObject styles;

    /**
     * Passes a fresh pair of listeners, both bound to this fragment, to HttpRequests.sendGet. The
     * list itself is not touched until one of those listeners runs.
     */
    final void reload() {
        HttpRequests.sendGet(this.createSuccessListener(), this.createErrorListener());
    }

    private Response.Listener createSuccessListener() {
        return new JsonResponseListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new JsonErrorListener(this);
    }

    /**
     * Resolves the "listView" entry of the module style, merges it with the app style, and applies
     * it only to the background of the given view.
     */
    private void applyListStyle(View view) {
        JSONObject listViewStyle = AppState.getInstance().resolveStyle(json.optJSONObject("style"), "listView");
        ViewStyler.applyBackground(view, AppState.getInstance().mergeStyle(listViewStyle));
    }

    /**
     * If the response does not contain this module, the config and the list stay as they are.
     * Otherwise json is swapped first, so populateList reads the new module rather than the old
     * one.
     */
    void loadModule(JSONObject responseJson) {
        JSONObject localJson;

        localJson = findModule(responseJson);
        if(localJson != null) {
            setJson(localJson);
            saveModule(responseJson);
            populateList();
        }
    }

    /**
     * Returns null when the current module has no "id" or the response has no "modules" key.
     * Otherwise it returns the result of the child lookup, which may also be null.
     */
    private JSONObject findModule(JSONObject responseJson) {
        String moduleId = json.optString("id");
        JSONObject localJson = null;

        if(!moduleId.isEmpty() && responseJson.has("modules")) {
            localJson = ModuleLookup.getChildModule(responseJson.optJSONObject("modules"), moduleId);
        }
        return localJson;
    }

    /**
     * A JSONException during the merge is only printed. The stored config then keeps its old
     * value, while the caller still repopulates the list from the new module.
     */
    private void saveModule(JSONObject responseJson) {
        JSONObject result;
        JSONObject config = AppState.getInstance().getConfig();

        try {
            result = JsonUtils.mergeModules(config, responseJson);
            AppState.getInstance().setConfig(result);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as one from a missing navigation bar, is swallowed, so hiding the
     * progress indicators never interrupts the caller.
     */
    public void stopRefreshing() {
        try {
            AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(false);
            AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(false);
        } catch(Exception e) {
        }
    }

    /**
     * Redraws the existing rows without rebuilding the adapter. Does nothing before onCreateView
     * has created the list.
     */
    public void refreshView() {
        if (listView != null) {
            listView.invalidateViews();
            listView.invalidate();
        }
    }

    /**
     * Builds a new adapter on every call, so rows from an earlier load never mix with new ones.
     * For data [{type:h, data:[{type:a},{}]}] the adapter gets two rows: the header at position 0
     * and the typed child at position 1; the untyped child is skipped.
     */
    public void populateList() {
        adapter = new ItemListAdapter();
        adapter.setData(styles);
        adapter.setFragmentManager(getFragmentManager());
        adapter.setContainerId(container.getId());
        try {
            // A missing or malformed "data" array ends the loop at that point. Rows added so far
            // are kept, and the list is still attached below.
            JSONArray items = json.getJSONArray("data");

            for(int i=0; i < items.length(); i++) {
                JSONObject section = items.getJSONObject(i);
                // A section without "type" adds no header row, but its children are still scanned.
                if(section.has("type")) {
                    adapter.addItem(section, true);
                }
                // Every section needs its own "data" array, even one that only serves as a header.
                // Without it, the JSONException ends the whole loop.
                JSONArray array = section.getJSONArray("data");
                for(int j=0; j < array.length(); j++) {
                    JSONObject item = array.getJSONObject(j);
                    if(item.has("type")) {
                        adapter.addItem(item, false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is attached after the loop, so the list first sees the complete set of rows.
        listView.setAdapter(adapter);
        listView.setSelector(android.R.drawable.list_selector_background);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        ViewStyler.applyPadding(listView, AppState.getInstance().resolveStyle(json.optJSONObject("style"), "listView"));

        if(json.has("title")) {
            try {
                AppState.getInstance().setTitle(json.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content;
        LinearLayout.LayoutParams listLayoutParams;
        ImageView img;
        LinearLayout.LayoutParams imageLayoutParams;

        // A saved "localjson" overrides any json given through setJson. If parsing fails, json
        // keeps whatever it already holds.
        if(savedInstanceState != null) {
            try {
                setJson(new JSONObject(savedInstanceState.getString("localjson")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Kept so that populateList can pass the container's id to the adapter.
        this.container = container;
        rootView = inflater.inflate(R.layout.empty, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list is created in code and added into the "content" layout of the inflated view,
        // rather than declared in the layout.
        listView = new PullToRefreshListView (getActivity());
        listView.setId(132231);
        ((PullToRefreshListView) listView).setOnRefreshListener(new ListRefreshListener(this));
        content = (LinearLayout) rootView.findViewById(R.id.content);
        content.addView(listView);
        listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(listLayoutParams);

        AppState.getInstance().getTitleBar();
        setHasOptionsMenu(false);
        
        // populateList uses listView and container, so it can only run after both are set above.
        populateList();

        img = (ImageView) rootView.findViewById(R.id.backgroundImage);
        // The background image uses the merged module style. applyListStyle then puts the
        // "listView" background on the same image view.
        ViewStyler.loadBackgroundImage(img, AppState.getInstance().mergeStyle (json.optJSONObject("style")));
        applyListStyle(img);

        imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setLayoutParams(imageLayoutParams);

        if(json.has("title")) {
            try {
                AppState.getInstance().setTitle(json.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }

    public void startRefreshing() {
        try {
            AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(true);
            AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(true);
        } catch(Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
            try {
                setJson(new JSONObject(savedInstanceState.getString("localjson")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever entries the menu already holds when this fragment is asked to fill it.
        menu.clear();
    }

    /**
     * Must be called before onCreateView when there is no saved state, because the view code reads
     * json without a null check.
     */
    public void setJson(JSONObject json) {
        this.json = json;
        this.styles = AppState.getInstance().mergeStyle (json.optJSONObject("style"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string so that onCreate and onCreateView can parse it back. json must be set
        // by the time this runs.
        outState.putString("localjson", json.toString());
    }
}
