package com.quarerex.majordomo.converter.widgets;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view that ImageFactory makes for an image widget.
 */
class FactoryImageView extends ImageView {
	final ImageFactory owner;

	/**
	 * Behaves as a plain ImageView and only keeps a reference to its factory.
	 */
	FactoryImageView(ImageFactory owner, Context context) {
		super(context);
		this.owner = owner;
	}
}
