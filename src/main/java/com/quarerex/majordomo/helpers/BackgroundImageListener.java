package com.quarerex.majordomo.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * When a load completes, copies the loaded drawable onto the target view's background. The other
 * callbacks do nothing.
 */
class BackgroundImageListener implements com.b.a.b.a.d {
	private final View targetView;
	private final ImageView imageView;

	BackgroundImageListener(View targetView, ImageView imageView) {
		this.targetView = targetView;
		this.imageView = imageView;

	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.a_2 failReason) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

		// The ImageView is never attached to a layout. It serves only as the load target whose
		// drawable is reused here.
		targetView.setBackgroundDrawable(imageView.getDrawable());

	}

	@Override
	public void b(String imageUri, View view) {

	}
}
