package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.activitys.ImageViewActivity;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the gallery as an album grid. For the "slideshow" type, it instead opens the image viewer
 * and removes itself.
 */
public class GalleryFragment extends Fragment {
    JSONObject json;
    View rootView;
    ViewGroup container;
    JSONObject galleryData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.container = container;

        rootView = inflater.inflate(R.layout.emptygrid, container, false);

        galleryData = null;
        // If "data" or "galleryType" is missing, the type stays "album". When "data" itself is
        // missing, the grid adapter gets null.
        String type = "album";

        try {
            galleryData = json.getJSONObject("data");
            type = galleryData.getString("galleryType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (type.equals("slideshow")) {
        	// Moving to a slideshow view
            openImage(0);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The fragment removes itself and pops the back stack, both queued to run after this
            // view is made, so returning to this screen skips the empty grid.
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();

            fragmentManager.popBackStack();
        } else {
            // album view viewing.
            GridView gridView = (GridView) rootView.findViewById(R.id.gridview);

            final ImageGridAdapter adapter = new ImageGridAdapter(getActivity(), galleryData);
            gridView.setAdapter(adapter);

	        gridView.setOnItemClickListener(new GalleryItemClickListener(this));
	        
	        // Load module styling
	        applyStyle(rootView);

	        // Apply the gallery background
	        applyGalleryStyle(rootView);
        }

        return rootView;
    }

	private void applyStyle(View rootView) {	        
        // Merge in config styling
        JSONObject s = AppState.getInstance().mergeStyle(
        		json.optJSONObject("style"));

        // Padding goes on the field rootView, which is the same view as the parameter passed in.
        ViewStyler.applyPadding(
        		this.rootView,
        		s);
	}

	private void applyGalleryStyle(View rootView) {
        // Resolve the gallery style and merge in config styling
        JSONObject s = AppState.getInstance().resolveStyle(
        		json.optJSONObject("style"),
        		"gallery");
        
        s = AppState.getInstance().mergeStyle(s);
        
        ViewStyler.applyBackground(
        		rootView,
        		s);
	}

    /**
     * Starts ImageViewActivity with a copy of the module JSON, retyped as "imageView" and set to
     * the given image index.
     */
    void openImage(int position) {

    	try {
	    	// Copy the node so the original isn't modified
	    	JSONObject copy =
	    			new JSONObject(json.toString());
		
			// Node specifics
			copy.put("type", "imageView");
			copy.put("imageId", position);
		
	    	
			Intent imageIntent = new Intent(
					getActivity(), ImageViewActivity.class);
	    	imageIntent.putExtra(
	    			"json", copy.toString());
	        
	        // send the node and position over
	        getActivity().startActivity(imageIntent);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
