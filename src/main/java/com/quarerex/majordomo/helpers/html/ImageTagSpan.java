package com.quarerex.majordomo.helpers.html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.state.AppState;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.ImageView;

class ImageTagSpan extends DynamicDrawableSpan {

	final ImageTag owner;

	ImageTagSpan( ImageTag owner ) {
		super();
		this.owner = owner;
	}
	
	@Override
	public Drawable getDrawable() {
	    // The view exists only to receive a loaded image; no tag attribute sets the address.
	    ImageView myImageView = new ImageView( AppState.getInstance().getContext() );
        ImageLoader.getInstance().displayImage("http://images.example/apps/434/images/icon/030303/20130902110636_54431500.png", myImageView);
	    // If the image is not ready yet this can be null.
	    Drawable myDrawable = myImageView.getDrawable();
	    return myDrawable;
	}
	
}
