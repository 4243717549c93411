/*
 * Feeds the gallery grid from a data node's images array. getCount is that array's length, or 0
 * when the array is missing. Each cell is a bordered LinearLayout that holds a SquareImageView.
 * Universal Image Loader loads images[position].filename.src into that view with memory and disk
 * caching.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridAdapter extends BaseAdapter { 

    private Context context;
    private JSONObject json;
    
    public ImageGridAdapter(
    		Context context,
    		JSONObject json) {

    	this.json = json;
    	this.context = context;
    }

    @Override
    public int getCount() {
    	int count = 0;
		try {
			count = json.getJSONArray("images").length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; GalleryItemClickListener works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// convertView is not reused, so each call builds a new cell and a new set of options.
    	LinearLayout ll = new LinearLayout(context);
    	
        ll.setBackgroundResource(R.drawable.border);
    	
    	
    	
    	SquareImageView imageView = new SquareImageView(context);
        // CENTER_CROP fills the cell and crops whatever part of the image overflows it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);        
       
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        
        DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
        
        try {
			imageLoader.displayImage(
					json.getJSONArray("images").getJSONObject(position).getJSONObject("filename").getString("src"),
					imageView,
			        options);
		} catch (JSONException e) {
			// A missing filename or src leaves that cell's image empty after the trace is printed.
			e.printStackTrace();
		}
        
        // Five pixels on each side let the wrapper's border background show around the image.
        imageView.setPadding(
        		5,
        		5,
        		5,
        		5
        );
    		
    	
    	ll.addView(imageView);
    	
        return ll;
    }

    
}
