/*
 * Builds a vertical page of widgets from scrollJson.data. WidgetFactory creates each entry's view,
 * which gets font and button styling from the app style merged with the page and widget styles.
 * Each view is then added directly, or wrapped in a LinearLayout aligned by style.align. After the
 * widgets come padding from the app style for the page type, the background image and the
 * background. scrollJson comes from setScrollJson or from saved state. When it is null only a
 * white page without a title is shown.
 */
package com.quarerex.majordomo.converter.modules;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.WidgetFactory;
import com.quarerex.majordomo.helpers.JsonUtils;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

public class ScrollViewFragment extends Fragment {

    View rootView;
    JSONObject scrollJson;

    /**
     * The app style merged with the page style; onCreateView recomputes it, overwriting what
     * setScrollJson stored.
     */
    private JSONObject styleJson;

    /**
     * Reads app.style.<type> from the config and merges the page style with it, using the page's
     * "type" value. If type or that config path is missing, mergedStyle stays null and the padding
     * falls back to the app style merged with the page style.
     */
    private void applyAppStyle(View background) {
        JSONObject mergedStyle = null;
        try {
            String type = scrollJson.getString("type");
            // Merge style json
            mergedStyle = JsonUtils.mergeJson(
                    AppState.getInstance().getConfig().getJSONObject("app").getJSONObject("style").getJSONObject(type),
                    scrollJson.optJSONObject("style"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mergedStyle != null) {
            // Apply padding
            ViewStyler.applyPadding(background, mergedStyle);
        } else {
            // Apply padding
            ViewStyler.applyPadding(background, AppState.getInstance().mergeStyle(scrollJson.optJSONObject("style")));
        }
    }

    /**
     * Resolves the page style for "scrollView", merges it with the app style and applies only the
     * background to the given view.
     */
    private void applyScrollStyle(View background) {
        // Merge style json
        JSONObject mergedStyle = AppState.getInstance()
                .mergeStyle(AppState.getInstance().resolveStyle(scrollJson.optJSONObject("style"), "scrollView"));

        // Apply background
        ViewStyler.applyBackground(background, mergedStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // Parse page
        if (savedInstanceState != null) {
            // A saved copy replaces the JSON from setScrollJson; a value that does not parse
            // leaves scrollJson as it was.
            try { scrollJson = new JSONObject(savedInstanceState.getString("scrollViewJson")); }
            catch (JSONException e) { e.printStackTrace(); }
        }
        setHasOptionsMenu(false);
        // The layout must contain a LinearLayout with id content and an ImageView with id
        // backgroundImage.
        rootView = inflater.inflate(R.layout.empty_scrollview, container, false);

        // White background
        rootView.setBackgroundColor(Color.WHITE);

        // Get content view
        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);
        // Merge in Style
        styleJson = AppState.getInstance().mergeStyle(scrollJson != null ? scrollJson.optJSONObject("style") : null);

        try {
            if (scrollJson != null) {
                // data must be an array. If it is not, the JSONException is caught below, which
                // skips the widgets, padding and background but still sets the title.
                for (int i = 0; i < scrollJson.getJSONArray("data").length(); ++i) {
                    // Get widget
                    JSONObject widget = scrollJson.getJSONArray("data").getJSONObject(i);
                    // Merge
                    JSONObject style = new JSONObject(styleJson.toString());
                    try {
                        if (widget.has("style")) {
                            style = JsonUtils.mergeJson(
                                    style,
                                    widget.getJSONObject("style"));
                        }
                    } catch (JSONException ex) {
                        // A widget whose style cannot be merged keeps the page style.
                        ex.printStackTrace();
                    }
                    // Create the widget view
                    View v = WidgetFactory.getInstance().createWidget(widget, getActivity(), getFragmentManager(), container.getId());
                    // Apply default font style
                    if (v instanceof TextView) {
                        // Buttons are TextViews too, so they get this font first; it uses only the
                        // app and widget styles, and the button styling below applies the full
                        // merged style after it.
                        ViewStyler.applyFont((TextView) v, AppState.getInstance().mergeStyle(widget.optJSONObject("style")),1.0, Typeface.NORMAL);
                    }
                    // Style button
                    if (v instanceof Button) {
                        Button b = (Button) v;
                        // Color values go through Color.parseColor, which accepts forms such as
                        // "#RRGGBB".
                        if (style.has("buttonBackground")) {
                            b.setBackgroundColor(Color.parseColor(style.getString("buttonBackground")));
                        }
                        if (style.has("buttonText"))
                            b.setTextColor(Color.parseColor(style.getString("buttonText")));
                        // The font name maps to a typeface through AppState, and the size is set
                        // in scaled pixels before applyFont runs with the same style.
                        if (style.has("font")) {
                            try {
                                if (style.has("font") && style.getJSONObject("font").has("name"))
                                    b.setTypeface(AppState.getInstance().getTypeface(style.getJSONObject("font").getString("name")));
                                if (style.has("font") && style.getJSONObject("font").has("size"))
                                    b.setTextSize((float) style.getJSONObject("font").getDouble("size"));
                            } catch (JSONException e) { e.printStackTrace(); }

                        }
                        ViewStyler.applyFont((TextView) v, style, 1.0, Typeface.NORMAL);
                    }
                    // Stretch images to full width
                    if (v instanceof ImageView && !(v instanceof com.google.android.youtube.player.YouTubeThumbnailView)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        v.setLayoutParams(params);
                    }
                    // A widget of an unregistered type has no view and is left out
                    if (v == null) continue;
                    // Check if we need to place the view in a layout
                    if (widget.optJSONObject("style") == null || !widget.optJSONObject("style").has("align")) {
                        // Only unaligned views get the merged padding; aligned views are added
                        // inside their wrapper without it.
                        ViewStyler.applyPadding(v, style);
                        // Add view to content
                        content.addView(v);
                    } else {
                        // Fetch style
                        JSONObject wstyle = widget.optJSONObject("style");
                        // Create a new layout
                        LinearLayout ll = new LinearLayout(AppState.getInstance().getContext());
                        // The wrapper is built with the app context; align must be a string here,
                        // or the exception ends the loop.
                        String alignS = wstyle.getString("align");
                        ll.setOrientation(LinearLayout.VERTICAL);

                        // "center" centers horizontally and "right" aligns right; any other value
                        // keeps the layout's default alignment.
                        if (alignS.equalsIgnoreCase("center")) {
                            ll.setGravity(Gravity.CENTER_HORIZONTAL);
                        } else if (alignS.equalsIgnoreCase("right")) {
                            ll.setGravity(Gravity.RIGHT);
                        }
                        ll.addView(v);
                        content.addView(ll);
                    }

                }
                // Apply style to scroll view
                applyAppStyle(rootView.findViewById(R.id.content));
                // Load background image
                ViewStyler.loadBackgroundImage((ImageView) rootView.findViewById(R.id.backgroundImage),
                        AppState.getInstance().mergeStyle(scrollJson.optJSONObject("style")));

                // The background goes on the backgroundImage view, after its image has been
                // loaded.
                applyScrollStyle(rootView.findViewById(R.id.backgroundImage));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Update title
        if (scrollJson != null && scrollJson.has("title")) {
            try {
                // Set only when "title" is present, even if the data loop failed.
                AppState.getInstance().setTitle(scrollJson.getString("title"));
            } catch ( JSONException ex ) {
                ex.printStackTrace();;
            }
        }

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by other fragments, since this page has none of its own.
        menu.clear();
    }

    /**
     * Stores the page JSON and merges its style into styleJson. onCreateView recomputes styleJson,
     * so this value lasts only until the view is built.
     */
    public void setScrollJson(JSONObject scrollJson) {
        this.scrollJson = scrollJson;
        try {
            if (this.scrollJson != null && this.scrollJson.has("style"))
                styleJson = JsonUtils.mergeJson(styleJson, scrollJson.getJSONObject("style"));
            else
                styleJson = JsonUtils.mergeJson(styleJson, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // A null scrollJson is saved as the text "null". That text does not parse as an object on
        // restore, so the page is rebuilt empty.
        savedInstanceState.putString("scrollViewJson", String.valueOf(scrollJson));
    }

}
