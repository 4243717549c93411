/*
 * Builds a scrolling event page from a module node. The page shows an optional image at the top,
 * then the title, address, start and end times and HTML content, each in its own view and in that
 * order. The node comes in through setJson before onCreateView reads it. The image is fetched
 * asynchronously by Universal Image Loader into an AspectRatioImageView, whose height follows its
 * width once the bitmap arrives.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quarerex.higheredu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends Fragment {
    JSONObject json;
    View rootView;

    @Override
    public View onCreateView(
    		LayoutInflater inflater,
    		ViewGroup container,
    		Bundle savedInstanceState) {
    	
        if (!(container instanceof ViewPager)) container.removeAllViews();
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.empty_scrollview, container, false); 
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.content);

        try {
            // Only imageFilename.src is read; an imageFilename without src throws here and skips
            // every text view below.
            if (json.getJSONObject("data").has("imageFilename")) {
                AspectRatioImageView image = new AspectRatioImageView(this, getActivity());
                layout.addView(image);

                // Cached in memory and on disk, so showing the event again reuses the loaded
                // image.
                DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                        json.getJSONObject("data").getJSONObject("imageFilename").getString("src"),
                        image,
                        options
                );

            }

            TextView title = new TextView(getActivity());
            title.setText(json.getString("title"));
            layout.addView(title);

            TextView address = new TextView(getActivity());
            address.setText(json.getJSONObject("data").getString("address"));
            layout.addView(address);

            // Both times are required; if either is missing, the build stops before any date view
            // is added.
            String startDateTime = json.getJSONObject("data").getString("startDatetime");
            String endDateTime = json.getJSONObject("data").getString("endDatetime");

            // The timestamps are cut where the UTC offset or "Z" follows the time. For example,
            // "2020-01-02T10:00:00+01:00" and "2020-01-02T10:00:00Z" become "2020-01-02 10:00:00".
            String dateTimes[] = {
            		startDateTime.replace("T", " ").replaceFirst("( [^Z+-]*)[Z+-].*", "$1"),
            		endDateTime.replace("T", " ").replaceFirst("( [^Z+-]*)[Z+-].*", "$1")
            };

            TextView startDate = new TextView(getActivity());
            startDate.setText(dateTimes[0]);
            layout.addView(startDate);

            TextView endDate = new TextView(getActivity());
            endDate.setText(dateTimes[1]);
            layout.addView(endDate);

            TextView content = new TextView(getActivity());
            // Html.fromHtml turns the content's HTML tags into styled text.
            content.setText(Html.fromHtml(json.getJSONObject("data").getString("content")));
            layout.addView(content);

        } catch (JSONException e) {
            // Any missing key ends the build at that point: views added before it stay, and the
            // rest are left out.
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Removes all options menu items while the event is on screen.
        menu.clear();
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

}
