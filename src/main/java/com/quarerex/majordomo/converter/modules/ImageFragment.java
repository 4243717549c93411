/*
 * Shows a single image taken from the module node's data.src. Universal Image Loader fetches the
 * image with memory and disk caching into a plain ImageView inside the inflated layout. setJson
 * must be called before onCreateView reads the node.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quarerex.higheredu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageFragment extends Fragment {
    private JSONObject json;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views already in the container are cleared unless it is a ViewPager, whose pages stay in
        // place.
        if (!(container instanceof ViewPager)) container.removeAllViews();

        rootView = inflater.inflate(R.layout.empty, container, false); 
        
        ImageView image = new ImageView(getActivity());
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.content);

        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        String src = null;
		try {
			// If data or src is missing, the trace is printed and src stays null when it is passed
			// to the loader.
			src = json.getJSONObject("data").getString("src");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();

        // Loading is asynchronous; the view is added below and shows the bitmap once it arrives.
        imageLoader.displayImage(src, image, options);

        layout.addView(image);

        return rootView;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
