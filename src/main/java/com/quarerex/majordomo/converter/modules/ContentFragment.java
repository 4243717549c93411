/*
 * Shows a module node's title and HTML content as text in a full-screen layout. A factory passes
 * the node in with setJson, and onCreateView reads it to build a red title and a content view
 * whose links respond to taps. The node's style is merged with the app's config style into
 * styleJson. GlobalLayoutListener applies that style once the root view has been laid out with a
 * real size.
 */
package com.quarerex.majordomo.converter.modules;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.html.HtmlParser;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends Fragment {
    JSONObject json;
    View rootView;
    ViewGroup container;
    JSONObject styleJson;

    boolean attached = false;
    boolean ready = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container can be null when there is no parent, so it is only cleared when present;
        // a ViewPager's pages are left alone.
        if (container != null && !(container instanceof ViewPager)) {
            container.removeAllViews();
        }
        this.container = container;

        AppState.getInstance().getTitleBar();
        
        setHasOptionsMenu(true);
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.emptyfullscreenbg, container, false); 

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.content);
        TextView title = new TextView(getActivity());
        TextView descr = new TextView(getActivity());

        try {

            title.setText(json.getString("title"));
            title.setTextSize(20);
            title.setPadding(0, 0, 0, 20);
            title.setTextColor(Color.RED);
            title.setTag("title");

            descr.setText(json.getJSONObject("data").getString("content"));
            // HtmlParser converts the node's HTML content into styled text and is given the
            // fragment manager and the container along with it.
            descr.setText(HtmlParser.getInstance().toSpannable(
            		json.getJSONObject("data").getString("content"),
            		getFragmentManager(),
            		container));
            // LinkMovementMethod makes link spans in the text respond to taps.
            descr.setMovementMethod(LinkMovementMethod.getInstance());
            descr.setTag("content");

            layout.addView(title);
            layout.addView(descr);

        } catch (JSONException e) {
            // If title, data or content is missing, the exception skips both addView calls, so
            // neither view is shown.
            e.printStackTrace();
        }

        // Merge json and config styling
        styleJson = AppState.getInstance().mergeStyle(
        		json.optJSONObject("style"));

        // styleJson is assigned above, before the listener can run. The listener is not removed
        // after use, so the style is applied again on each later layout pass with a non-zero size.
        GlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clears every item from the options menu while this content is shown.
        menu.clear();
    }

    /**
     * Must be called before onCreateView, which reads json without a null check.
     */
    public void setJson(JSONObject json) {
        this.json = json;
    }

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
