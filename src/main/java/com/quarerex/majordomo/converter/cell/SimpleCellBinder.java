/*
 * Binds the simple cell's title, optional description and optional image from a JSON item. It also
 * hands out the tap listener that SimpleCellConverter stored when it built the cell. Fonts are
 * applied separately through bindWithIndex, which calls SimpleCellConverter.bindFonts.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCellBinder implements CellBinder {
	final SimpleCellConverter owner;
	/**
	 * Set by SimpleCellConverter from the module data and read only by toString; bind takes its
	 * text from its data argument instead.
	 */
	String title;
	String description;
	DisplayImageOptions displayOptions;
	OnClickListener clickListener;
	
	public SimpleCellBinder(SimpleCellConverter owner) {
		this.owner = owner;
		// Built once per binder and reused for every image this binder loads.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}
	@Override
	public OnClickListener getOnClickListener() {
		return this.clickListener;
	}
	@Override
	public JSONObject transform(JSONObject moduleData) {
		return null;
	}

	@Override
	public boolean bind(View view, JSONObject data) {
		try {
		      if (data.has("title")) {
		        ((TextView)view.findViewById(R.id.textView1)).setText(data.getString("title"));
		      } else {
		    	  ((TextView)view.findViewById(R.id.textView1)).setText(null);
		      }
		      
		      if (data.has("description")) {
		        ((TextView)view.findViewById(R.id.textView2)).setText(data.getString("description"));
		        ((TextView)view.findViewById(R.id.textView2)).setVisibility(View.VISIBLE);
		      } else {
		    	((TextView)view.findViewById(R.id.textView2)).setVisibility(View.GONE);
		      }
		      
		      // The image view is hidden in both branches; with an image, SimpleCellImageListener
		      // shows it only when loading completes, so a failed or cancelled load leaves no
		      // image visible.
		      if (data.has("image")) {
		    	((ImageView)view.findViewById(R.id.imageView1)).setVisibility(View.GONE);
		        ImageLoader.getInstance().displayImage(data.getJSONObject("image").getString("src"), (ImageView)view.findViewById(R.id.imageView1), displayOptions, new SimpleCellImageListener(this));
		      } else {
		    	((ImageView)view.findViewById(R.id.imageView1)).setVisibility(View.GONE);
		      }
		      
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Returns true even when a JSONException cut the binding short.
		return true;
	}
	
	
	@Override
	public boolean bindWithIndex(View convertView, JSONObject realItem,
			int position) {
		return SimpleCellConverter.bindFonts(convertView, realItem, position);
	}
	
	@Override
	public String toString() {
		return title + "|" + description;
	}
}
