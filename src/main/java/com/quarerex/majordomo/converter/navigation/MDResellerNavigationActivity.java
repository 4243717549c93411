/*
 * Lets the user pick a server and a slug, then fetches that app's configuration. onResume builds
 * the form in code: a server Spinner filled from the "servers" array of the intent JSON, and a
 * slug field prefilled from the last saved slugline and server. It also adds Start and clear
 * buttons, a progress bar, and a list of previously launched apps. That list is kept in default
 * SharedPreferences under the keys noPrev, prevSlugN and prevURLN. launchApp saves the choice,
 * clears WebView cookies, resolves the server name to its URL and starts an HttpSession fetch
 * whose result goes to a ConfigUpdateTask. hideControls, showControls and onLoadFailed toggle the
 * form around a load, and initAnalytics and initPushRegistration configure trackers and push
 * providers from AppState's config.
 */
package com.quarerex.majordomo.converter.navigation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.tracking.TrackerRegistry;
import com.quarerex.majordomo.helpers.http.HttpSession;
import com.quarerex.majordomo.helpers.http.UrlFetchTask;
import com.quarerex.majordomo.push.PushManager;
import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDResellerNavigationActivity extends Activity {

    Button startButton;
    EditText slugField;
    Spinner serverSpinner;
    JSONObject configJson;
    Button clearButton;
    TextView previousLabel;
    ListView previousList;
    ProgressBar progressBar;
    TitleItemAdapter previousAdapter;

    /**
     * Set from data.server in onResume; optString gives an empty string when the key is absent.
     */
    String selectedServer = "";
    /**
     * A single listener instance serves the Start button and is reattached by onLoadFailed.
     */
    private OnClickListener startClickListener = new CheckUpdatesClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the names in the order of the servers array. On a JSON error it returns the names
     * collected so far, possibly none, so the spinner can end up empty.
     */
    private List getServerNames() {
        List<String> serverNameList = new ArrayList<String>();
        try {
            JSONArray serverArray = configJson.getJSONObject("data").getJSONArray("servers");

            for (int i = 0; i < serverArray.length(); i++) {
                JSONObject server = serverArray.getJSONObject(i);
                serverNameList.add(server.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverNameList;
    }

    private void addStartButton(LinearLayout linearLayout) {
        startButton = new Button(this);
        startButton.setText("Start");
        startButton.setOnClickListener(startClickListener);
        linearLayout.addView(startButton);
    }

    /**
     * Each row pairs a slug (first) with a server name or URL (second), read for indices 0 to
     * noPrev-1. When there is no history, the label and the list are both hidden, so
     * addPreviousLabel must have run first or previousLabel is still null.
     */
    private void addPreviousList(LinearLayout linearLayout, SharedPreferences prefs) {
        previousList = new ListView(this);
        linearLayout.addView(previousList);

        previousAdapter = new TitleItemAdapter(this, 0);
        previousList.setAdapter(previousAdapter);

        int num = prefs.getInt("noPrev", 0);

        for (int i = 0; i < num; i++) {
            String prevSlug = prefs.getString("prevSlug" + i, "");
            String prevURL = prefs.getString("prevURL" + i, "");
            previousAdapter.add(new Pair<String, String>(prevSlug, prevURL));
        }
        previousAdapter.notifyDataSetChanged();
        previousList.setOnItemClickListener(new ResellerItemClickListener(this));
        if (num <= 0) {
            previousLabel.setVisibility(View.GONE);
            previousList.setVisibility(View.GONE);
        }
    }

    private void addServerSpinner(LinearLayout linearLayout, ArrayAdapter dataAdapter) {
        serverSpinner = new Spinner(this);
        serverSpinner.setAdapter(dataAdapter);
        linearLayout.addView(serverSpinner);
    }

    /**
     * serverSpinner must already exist, because the saved server is selected here. Every
     * case-insensitive match sets the selection, so the last matching index wins; with no match
     * the spinner keeps its default item.
     */
    private void addSlugField(LinearLayout linearLayout, ArrayAdapter dataAdapter, SharedPreferences prefs) {
        slugField = new EditText(this);
        slugField.setHint("Skriv in din slugline");

        slugField.setText(prefs.getString("slugline", ""));
        String server = prefs.getString("server", "");
        for (int index = 0; index < dataAdapter.getCount(); index++) {
            if (((String) dataAdapter.getItem(index)).equalsIgnoreCase(server)) {
                serverSpinner.setSelection(index);
            }
        }
        linearLayout.addView(slugField);
    }

    /**
     * Hides every form control while a load runs; the progress bar keeps its visibility.
     */
    final void hideControls() {
        startButton.setVisibility(View.GONE);
        slugField.setVisibility(View.GONE);
        serverSpinner.setVisibility(View.GONE);
        previousLabel.setVisibility(View.GONE);
        previousList.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    private void addClearButton(LinearLayout linearLayout) {
        clearButton = new Button(this);
        String label = "Clear <u><b>all</b></u> cached data";
        // Html.fromHtml turns the u and b tags into underline and bold spans on the button text.
        clearButton.setText(Html.fromHtml(label));
        clearButton.setOnClickListener(new LogoutClickListener(this));
        linearLayout.addView(clearButton);
        clearButton.setPadding(10, 10, 10, 10);
    }

    /**
     * A non-null url means the call came from a history row: that row's slug is written into the
     * field and its second value replaces the spinner's server name. Otherwise the spinner
     * selection is used. The resulting pair is stored as the current slugline and server and moved
     * to the front of the history before the fetch starts.
     */
    final void launchApp(String slug, String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getContext());
        Editor editor = prefs.edit();
        String server = serverSpinner.getAdapter().getItem(serverSpinner.getSelectedItemPosition()).toString();
        if (url != null) {
            slugField.setText(slug);
            server = url;
        }
        // Clears every WebView cookie before switching to another app.
        CookieManager.getInstance().removeAllCookie();
        editor.putString("slugline", slugField.getText().toString());
        editor.putString("server", server);
        editor.commit();
        savePreviousApp(slugField.getText().toString(), server);

        // Starts as the passed url and becomes the "url" of the server whose name matches
        // case-insensitively, the last one if several match. The fetched address is that value
        // followed directly by the slug text and "&device=android".
        String actualURL = url;
        try {
            JSONArray serverArray = configJson.getJSONObject("data").getJSONArray("servers");
            for (int i = 0; i < serverArray.length(); i++) {
                JSONObject serverObject = serverArray.getJSONObject(i);
                if (serverObject.getString("name").equalsIgnoreCase(server)) {
                    actualURL = serverObject.getString("url");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpSession.fetch(actualURL + slugField.getText().toString() + "&device=android",
                createServerCallback());
    }

    private void showControls() {
        startButton.setVisibility(View.VISIBLE);
        slugField.setVisibility(View.VISIBLE);
        serverSpinner.setVisibility(View.VISIBLE);
        previousLabel.setVisibility(View.VISIBLE);
        previousList.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
    }

    private void addProgressBar(LinearLayout linearLayout) {
        // A determinate horizontal bar with a range of 0 to 100, starting empty; it is created
        // with the application context rather than the activity.
        progressBar = new ProgressBar(getApplicationContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        linearLayout.addView(progressBar);
    }

    /**
     * Reports the failure, reattaches the shared start listener and shows the whole form again so
     * another attempt can be made.
     */
    final void onLoadFailed() {
        Toast.makeText(getApplicationContext(), "Kunde inte ladda app",
                Toast.LENGTH_SHORT).show();
        startButton.setOnClickListener(startClickListener);
        showControls();
    }

    private void addPreviousLabel(LinearLayout linearLayout) {
        previousLabel = new TextView(this);
        previousLabel.setTextSize(19);
        previousLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        previousLabel.setText("Previous apps:");
        linearLayout.addView(previousLabel);
    }

    /**
     * Reads the "analytics" array under the "app" object of AppState's config. It throws
     * JSONException when "app" is missing and does nothing when the array is absent.
     */
    final void initAnalytics() throws JSONException {
        JSONArray trackersJson = AppState.getInstance().getConfig().getJSONObject("app").
                optJSONArray("analytics");
        if (trackersJson != null) {
            TrackerRegistry.getInstance().loadTrackers(trackersJson);
        }
    }

    /**
     * Same pattern as initAnalytics, but for the "pushRegistration" array and the PushManager
     * providers.
     */
    final void initPushRegistration() throws JSONException {
        JSONArray regsJson = AppState.getInstance().getConfig().getJSONObject("app").
                optJSONArray("pushRegistration");
        if (regsJson != null) {
            PushManager.getInstance().loadProviders(regsJson);
        }
    }

    private UrlFetchTask createServerCallback() {
        return new ConfigUpdateTask(this);
    }

    /**
     * Puts the given pair in slot 0 and shifts the older entries down one slot, dropping any
     * existing entry equal in both slug and URL so it is not listed twice. Example: stored
     * [(a,u1),(b,u2)] plus new (b,u2) gives slot0=(b,u2), slot1=(a,u1), noPrev=2. Keys left above
     * the new count are not removed, but readers stop at noPrev.
     */
    public void savePreviousApp(String slugline, String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getContext());
        int num = prefs.getInt("noPrev", 0);
        Editor editor = prefs.edit();

        @SuppressWarnings("rawtypes")
        ArrayList prevs = new ArrayList();
        for (int i = 0; i < num; i++) {
            String prevSlug = prefs.getString("prevSlug" + i, "");
            String prevURL = prefs.getString("prevURL" + i, "");
            prevs.add(new Pair<String, String>(prevSlug, prevURL));
        }
        editor.putString("prevSlug0", slugline);
        editor.putString("prevURL0", url);
        int newNum = 1;
        for (int i = 0; i < prevs.size(); i++) {
            // A pair matching both fields falls into the empty branch and is not copied, and
            // newNum does not advance for it.
            if (((String) ((Pair) prevs.get(i)).second).contentEquals(url) &&
                    ((String) ((Pair) prevs.get(i)).first).contentEquals(slugline)) {
            } else {
                editor.putString("prevSlug" + newNum, (String) ((Pair) prevs.get(i)).first);
                editor.putString("prevURL" + newNum, (String) ((Pair) prevs.get(i)).second);
                newNum++;
            }
        }
        editor.putInt("noPrev", newNum);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole form is rebuilt on every resume: setContentView discards the earlier views,
        // and the intent JSON and preferences are read again, so a history updated by launchApp
        // shows up after returning.
        setContentView(R.layout.empty);
        try {
            configJson = new JSONObject(getIntent().getExtras().getString("json"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            selectedServer = configJson
                    .getJSONObject("data")
                    .optString("server");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cast requires R.id.content in the empty layout to be a LinearLayout.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content);

        List serverNamesList = getServerNames();
        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, serverNamesList);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getContext());
        // Order matters: the spinner must exist before addSlugField selects in it, and the label
        // must exist before addPreviousList may hide it.
        addServerSpinner(linearLayout, dataAdapter);
        addSlugField(linearLayout, dataAdapter, prefs);
        addStartButton(linearLayout);
        addProgressBar(linearLayout);
        addClearButton(linearLayout);
        addPreviousLabel(linearLayout);
        addPreviousList(linearLayout, prefs);
    }
}
