package com.quarerex.majordomo.helpers.html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.state.AppState;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ImageTagSpan extends DynamicDrawableSpan {

	final ImageTag owner;

	ImageTagSpan( ImageTag owner ) {
		super();
		this.owner = owner;
	}
	
	@Override
	public Drawable getDrawable() {
	    // The view exists only to turn the loaded image into a drawable; the tag's src attribute
	    // sets the address.
	    ImageView myImageView = new ImageView( AppState.getInstance().getContext() );
	    Matcher matcher = Pattern.compile("src=\"(.*?)\"", Pattern.CASE_INSENSITIVE).matcher( owner.text );
	    // The image is loaded before its drawable is read; a failed load gives an empty drawable.
	    myImageView.setImageBitmap( matcher.find() ? ImageLoader.getInstance().loadImageSync( matcher.group(1) ) : null );
	    Drawable myDrawable = myImageView.getDrawable();
	    myDrawable.setBounds( 0, 0, Math.max( 0, myDrawable.getIntrinsicWidth() ), Math.max( 0, myDrawable.getIntrinsicHeight() ) );
	    return myDrawable;
	}
	
}
