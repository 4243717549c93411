/*
 * Base for grid screens that show photos described by a module's JSON. onCreateView inflates the
 * grid layout and restores json from the "flickrJson" instance-state string. It then takes an
 * optional "userid" from the module's "data" object and calls the subclass's loadContent, which in
 * both subclasses starts a request and attaches a click listener; padding and background from the
 * module style are applied afterwards. The subclass listeners read and write the protected json,
 * response, container and gridView fields. startRefreshing and stopRefreshing toggle the
 * navigation bar's progress indicators around each request.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.helpers.ViewStyler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGridFragment extends Fragment {
    private JSONObject data;
    protected ViewGroup container;
    protected GridView gridView;
    private View rootView;
    protected JSONObject json;
    /**
     * Last parsed API response. The response listeners write it and the click listeners read it;
     * it is null until the first response arrives.
     */
    protected JSONObject response;
    /**
     * Default user, replaced by the "userid" from the module data when that key is present.
     */
    protected String userId = "12345678%40N00";

    /**
     * Leaves data null when json has no "data" object, instead of failing.
     */
    private void extractData() {
        this.data = null;
        try {
            this.data = this.json.getJSONObject("data");
        } catch (JSONException e) {
        }
    }

    /**
     * userId keeps its default unless "data" is an object with a "userid" key. An empty value
     * under that key still replaces the default.
     */
    private void readUserId() {
        if (this.json.optJSONObject("data") != null && this.json.optJSONObject("data").has("userid")) {
            this.userId = this.json.optJSONObject("data").optString("userid");
        }
    }

    private void applyStyle(View view) {
        JSONObject styles = AppState.getInstance().mergeStyle(this.json.optJSONObject("style"));
        ViewStyler.applyPadding(view, styles);
    }

    private void applyFlickrStyle(View view) {
        JSONObject style = AppState.getInstance().resolveStyle(this.json.optJSONObject("style"), "flickr");
        ViewStyler.applyBackground(view, AppState.getInstance().mergeStyle(style));
    }

    protected abstract void loadContent();

    /**
     * Saved state takes precedence over json passed through setJson. A parse failure leaves json
     * unchanged.
     */
    private void restoreJson(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                this.json = new JSONObject(savedInstanceState.getString("flickrJson"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here: json must be restored before the user id is read, and gridView must
     * exist before loadContent attaches its click listener.
     */
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.rootView = inflater.inflate(R.layout.emptygrid, container, false);
        this.gridView = (GridView) this.rootView.findViewById(R.id.gridview);
        restoreJson(savedInstanceState);
        extractData();
        readUserId();
        loadContent();
        applyStyle(this.rootView);
        applyFlickrStyle(this.rootView);
        return this.rootView;
    }

    /**
     * Null-checked and wrapped in a catch, so a missing or failing navigation bar is ignored.
     */
    protected void startRefreshing() {
        try {
            if (AppState.getInstance().getNavigationBar() != null) {
                AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(true);
                AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(true);
            }
        } catch (Exception e) {
        }
    }

    protected void stopRefreshing() {
        try {
            if (AppState.getInstance().getNavigationBar() != null) {
                AppState.getInstance().getNavigationBar().setSupportProgressBarIndeterminateVisibility(false);
                AppState.getInstance().getNavigationBar().setSupportProgressBarVisibility(false);
            }
        } catch (Exception e) {
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                this.json = new JSONObject(savedInstanceState.getString("flickrJson"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    @Override // android.support.v4.app.Fragment
    public void onDetach() {
        super.onDetach();
    }

    /**
     * json is the only state saved here, so the response and the grid contents are requested again
     * after the fragment is recreated.
     */
    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("flickrJson", this.json.toString());
        super.onSaveInstanceState(outState);
    }
}
