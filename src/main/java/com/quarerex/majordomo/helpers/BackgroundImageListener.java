/*
 * Turns a finished Universal Image Loader request into a view's background. The loader fills
 * imageView, and on completion that ImageView's drawable becomes targetView's background; the
 * start, failure and cancel callbacks do nothing.
 */
package com.quarerex.majordomo.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class BackgroundImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	private final View targetView;
	private final ImageView imageView;

	BackgroundImageListener(View targetView, ImageView imageView) {
		this.targetView = targetView;
		this.imageView = imageView;

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// Reads the drawable from imageView rather than using the loadedImage bitmap passed in.
		targetView.setBackgroundDrawable(imageView.getDrawable());

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
