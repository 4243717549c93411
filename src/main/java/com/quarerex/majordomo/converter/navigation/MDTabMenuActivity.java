/*
 * Action-bar tab menu: each element of the intent JSON's "data" array becomes a tab with its title
 * and a TabSelectListener. The tab whose "module" equals the startModule extra is selected, and a
 * tab index saved in the instance state overrides that choice. The header colours come from the
 * merged style. If AppState reports an active module id, one more tab for that module is added and
 * selected last, with a TabCreateListener. The saved state holds AppState, the JSON and the
 * selected tab index, and trackers are flushed on destroy.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.tracking.Trackers;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDTabMenuActivity extends android.support.v7.app.ActionBarActivity {

    android.support.v7.app.ActionBar actionBar;
    private JSONObject configJson;
    Map tabs = new HashMap();
    /**
     * -1 means no start module; it is read from the "startModule" intent extra.
     */
    private int startModule = -1;
    /**
     * Stays -1 unless restored from saved state; loadTabs reselects it only when it is 0 or more.
     */
    private int selectedTab = -1;
    boolean initialized = false;
    android.support.v7.app.ActionBar.Tab currentTab = null;

    /**
     * Looks up AppState's active module through ModuleLookup, where -1 means none. This runs after
     * loadTabs, so its selection overrides both the start-module and the restored selection.
     */
    private void setupActionBarTabs() {

        int activeModuleId = AppState.getInstance().getActiveModuleId();

        if (activeModuleId != -1) {

            android.support.v7.app.ActionBar.Tab tab = actionBar.newTab();
            JSONObject module = ModuleLookup.getModule(activeModuleId);
            try {
                tab.setText(module.getString("title"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            tab.setTabListener(new TabCreateListener(this, activeModuleId));

            actionBar.addTab(tab);
            actionBar.selectTab(tab);
            currentTab = tab;

        }
    }

    /**
     * The title comes from this menu's JSON and falls back to the app config title when it is
     * missing. A missing "data" array or tab title throws JSONException, which stops further tabs
     * from being added; onCreate catches it.
     */
    public void loadTabs() throws JSONException {
        String bartitle = null;
        try {
            bartitle = configJson.getString("title");
        } catch (JSONException e) {
        }
        if (bartitle == null) {
            try {
                bartitle = AppState.getInstance().getConfig().getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        actionBar.setTitle(bartitle);

        JSONArray tabJsons = configJson.getJSONArray("data");
        for (int i = 0; i < tabJsons.length(); i++) {
            JSONObject tabJson = tabJsons.getJSONObject(i);

            android.support.v7.app.ActionBar.Tab tab = actionBar.newTab();
            tab.setText(tabJson.getString("title"));
            tab.setTabListener(new TabSelectListener(this, tabJson));

            actionBar.addTab(tab);

            try {
                // Tabs without "module" never match. Each match selects its own index, so the last
                // matching tab wins.
                if (tabJson.has("module") &&
                        tabJson.getInt("module") == startModule) {
                    actionBar.setSelectedNavigationItem(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Restore the tab that was selected before the activity was recreated
        if (selectedTab >= 0) {
            try {
                actionBar.setSelectedNavigationItem(selectedTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                AppState.getInstance().restoreState(savedInstanceState, this);
                configJson = new JSONObject(savedInstanceState.getString("localjson"));
                selectedTab = savedInstanceState.getInt("selectedTab");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            this.startModule = intent.getExtras().getInt("startModule", -1);
        }

        // requestWindowFeature above has to come before this call.
        setContentView(R.layout.actiontest);
        actionBar = getSupportActionBar();
        AppState.getInstance().setBars(actionBar, this);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);

        try {
            // This is parsed from the intent even when saved state already supplied configJson, so
            // the intent copy is used; selectedTab from the bundle still applies inside loadTabs.
            configJson = new JSONObject(getIntent().getExtras().getString("json"));
            loadTabs();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        actionBar.show();

        JSONObject defaultStyle = AppState.getInstance().mergeStyle(configJson.optJSONObject("style"));
        try {
            if (defaultStyle.has("header") && defaultStyle.getJSONObject("header").has("backgroundColor")) {
                String bgStyle = defaultStyle.getJSONObject("header").getString("backgroundColor");
                // On Honeycomb and earlier, the bar gets a white drawable and the action_bar view
                // itself is coloured. Later versions colour the stacked bar that holds the tabs.
                // Both paths then give the main bar the header colour. An invalid colour string
                // makes parseColor throw, which the catch below absorbs, skipping the rest of the
                // styling.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(
                            "#FFFFFF")));
                    findViewById(R.id.action_bar).setBackgroundColor(Color.parseColor(bgStyle));
                } else {
                    actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor(bgStyle)));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(bgStyle)));
            }
            if(defaultStyle.has("headerText")) {
                String headerTextColor = defaultStyle.getString("headerText");
                // The title view is searched under the platform id first, then under two app ids,
                // and the colour is applied only if one of them is found.
                int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                TextView titleView = (TextView)findViewById(actionBarTitleId);
                if(titleView == null) {
                    titleView = (TextView)findViewById(R.id.actionbar_compat_title);
                }
                if(titleView == null) {
                    titleView = (TextView)findViewById(R.id.action_bar_title);
                }
                if(titleView != null) {
                    titleView.setTextColor(Color.parseColor(headerTextColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides every progress indicator variant, including the indeterminate one requested before
        // setContentView.
        setSupportProgressBarVisibility(false);
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);

        setSupportProgressBarIndeterminateVisibility(false);
        setupActionBarTabs();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Trackers.flushAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppState.getInstance().saveState(outState);
        outState.putString("localjson", configJson.toString());
        // getSelectedNavigationIndex returns -1 when no tab is selected, and loadTabs ignores that
        // value when it is restored.
        outState.putInt("selectedTab", actionBar.getSelectedNavigationIndex());

    }

}
