/*
 * Shows one image full-screen on a black background: onCreateView inflates R.layout.empty, adds an
 * ImageView that fills the R.id.content LinearLayout, and has the universal image loader load url
 * into it, caching it in memory and on disk. setUrl must be called before the view is created.
 * onSaveInstanceState keeps url under "url", so a recreated fragment can read it back.
 */
package com.quarerex.majordomo.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;

public class ImageFragment extends Fragment {
	private String url;
    private View rootView;
    private LinearLayout container;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A recreated fragment is built without a setUrl call, so the saved value is its only
    	// source for url.
    	if (savedInstanceState != null) {
    		url = savedInstanceState.getString("url");
    	}
    	
    	rootView = inflater.inflate(R.layout.empty, container, false);
    	rootView.setBackgroundColor(Color.BLACK);
    	
        this.container = (LinearLayout) rootView.findViewById(R.id.content);

        ImageView view = new ImageView(getActivity());

        // MATCH_PARENT in both directions makes the image take the whole content area.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        
        // displayImage returns at once and the image is filled in later, once the loader has it
        // from its caches or the network.
        ImageLoader.getInstance().displayImage(url, view, 
        				new DisplayImageOptions.Builder()
	        				.cacheInMemory(true)
	        				.cacheOnDisc(true)
	        				.build());
        this.container.addView(view);
        
        return rootView;
    }
    
    public void setUrl(String _url) {
    	url = _url;
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key "url" must match the one read in onCreateView.
        savedInstanceState.putString("url", url);
    }
}
