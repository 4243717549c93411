/*
 * Binds a staff contact cell: it reads title, description, phone, mobile phone, email and image
 * source from the item, then fills or hides each part of the staffcell layout. Each contact row is
 * a layout with an icon and text; when its value is present the row is shown, and it gets a click
 * listener carrying the value plus a touch listener for the pressed background. Absent parts are
 * cleared or hidden, so a reused view never shows a previous item's values.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.AutoResizeTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffCellBinder implements CellBinder {
	final StaffCellConverter owner;
	
	public StaffCellBinder(StaffCellConverter staffCellConverter) {
		this.owner = staffCellConverter;
	}
	@Override
	public OnClickListener getOnClickListener() {
		return null;
	}
	
	@Override
	public JSONObject transform(JSONObject moduleData) {
		return null;
	}

	@Override
	public boolean bind(View view, JSONObject data) {
		String title = null;
		String description = null;
		String email = null;
		String phone = null;
		String mobilePhone = null;
		String imageSrc = null;
		try {
			// A missing or non-object data entry throws here, so every value stays null and the
			// cell shows empty text with every optional part hidden.
			JSONObject dataObject = data.getJSONObject("data");
			// The title inside data wins; the item's own title is used only when data has none.
			if (dataObject.has("title")) {
				title = dataObject.getString("title");
			} else if (data.has("title")) {
				title = data.getString("title");
			}
			if (dataObject.has("description")) {
				description = dataObject.getString("description");
			}
			if (dataObject.has("email")) {
				email = dataObject.getString("email");
			}
			if (dataObject.has("phone")) {
				phone = dataObject.getString("phone");
			}
			if (dataObject.has("mobilePhone")) {
				mobilePhone = dataObject.getString("mobilePhone");
			}
			if (dataObject.has("image")) {
				// An image entry without src throws here, which leaves imageSrc null and hides the
				// image.
				imageSrc = dataObject.getJSONObject("image").getString("src");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//---image---
		if (imageSrc != null) {  
			// Rebuilt on every bind, with memory and disc caching both on.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
	        ImageLoader.getInstance().displayImage(imageSrc, imageView, options);
	        imageView.setVisibility(View.VISIBLE);
	        // The size comes from StaffCellConverter's static fields and is written into the
	        // view's existing layout params; with the defaults the image is 181 by 272 pixels.
	        imageView.getLayoutParams().width = owner.imageWidth;
	        imageView.getLayoutParams().height = owner.imageHeight;
		} else {
			((ImageView)view.findViewById(R.id.imageView1)).setVisibility(View.GONE);
		}
				
		//---title---
		if (title != null) {
			((TextView)view.findViewById(R.id.textView1)).setText(title);
		} else {
			((TextView)view.findViewById(R.id.textView1)).setText(null);
		}
		
		//---description---
		if (description != null) {
			((TextView)view.findViewById(R.id.textView2)).setText(description);
		} else {
			((TextView)view.findViewById(R.id.textView2)).setText(null);
		}
		
		//---phone---
		if (phone != null) {
			((ImageView)view.findViewById(R.id.imageView2)).setImageResource(R.drawable.phone);
			((ImageView)view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
			((LinearLayout)view.findViewById(R.id.linearLayout1)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.textView3)).setText(phone);
			
			((LinearLayout)view.findViewById(R.id.linearLayout1)).setOnClickListener(new PhoneClickListener(this, phone));
			
			((LinearLayout)view.findViewById(R.id.linearLayout1)).setOnTouchListener(new PhoneTouchListener(this));
		} else {
			((ImageView)view.findViewById(R.id.imageView2)).setVisibility(View.GONE);
			((LinearLayout)view.findViewById(R.id.linearLayout1)).setVisibility(View.GONE);
		}
		
		//---mobile phone---
		if (mobilePhone != null) {
			((ImageView)view.findViewById(R.id.imageView3)).setImageResource(R.drawable.mobile);
			((ImageView)view.findViewById(R.id.imageView3)).setVisibility(View.VISIBLE);
			((LinearLayout)view.findViewById(R.id.linearLayout2)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.textView4)).setText(mobilePhone);
			((LinearLayout)view.findViewById(R.id.linearLayout2)).setOnClickListener(new MobileClickListener(this, mobilePhone));
			((LinearLayout)view.findViewById(R.id.linearLayout2)).setOnTouchListener(new MobileTouchListener(this));
		} else {
			((ImageView)view.findViewById(R.id.imageView3)).setVisibility(View.GONE);
			((LinearLayout)view.findViewById(R.id.linearLayout2)).setVisibility(View.GONE);
		}
		
		//---email---
		if (email != null) {
			((ImageView)view.findViewById(R.id.imageView4)).setImageResource(R.drawable.email);
			((ImageView)view.findViewById(R.id.imageView4)).setVisibility(View.VISIBLE);
			((LinearLayout)view.findViewById(R.id.linearLayout3)).setVisibility(View.VISIBLE);
			// The cast requires textView5 in the staffcell layout to be an AutoResizeTextView; it
			// is set to a single line before the address is assigned.
			AutoResizeTextView textView = ((AutoResizeTextView)view.findViewById(R.id.textView5));
			textView.setSingleLine();
			textView.setText(email);
			((LinearLayout)view.findViewById(R.id.linearLayout3)).setOnClickListener(new EmailClickListener(this, email));
			((LinearLayout)view.findViewById(R.id.linearLayout3)).setOnTouchListener(new EmailTouchListener(this));
		} else {
			((ImageView)view.findViewById(R.id.imageView4)).setVisibility(View.GONE);
			((LinearLayout)view.findViewById(R.id.linearLayout3)).setVisibility(View.GONE);
		}
		
		// Returns false even after a full bind, unlike SimpleCellBinder and ImageTextBinder, which
		// return true.
		return false;
	}
	
	
	
	@Override
	public boolean bindWithIndex(View view, JSONObject data, int position) {
		// Delegates to StaffCellConverter.bindDefault, which changes nothing and returns true.
		return owner.bindDefault(view, data, position);
	}
		
}
