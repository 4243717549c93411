package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b.a.b.d_2;
import com.quarerex.higheredu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the single image found at "data.src".
 */
public class ImageFragment extends Fragment {
    private JSONObject json;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no null check here, so this needs a non-null container.
        container.removeAllViews();

        rootView = inflater.inflate(R.layout.empty, container, false); 
        
        ImageView image = new ImageView(i());
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.content);

        com.b.a.b.g imageLoader = com.b.a.b.g.a();

        String src = null;
		try {
			// If "src" is missing, null is passed to the image loader.
			src = json.getJSONObject("data").getString("src");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        d_2 options = new com.b.a.b.f()
        .a(true)
        .b(true)
        .a();

        imageLoader.a(src, image, options);

        layout.addView(image);

        return rootView;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
