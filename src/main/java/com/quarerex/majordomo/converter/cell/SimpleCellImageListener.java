/*
 * Image-loading callback for SimpleCellBinder that makes the image view visible once a load
 * completes; failed, cancelled and started events do nothing, so the view stays hidden.
 */
package com.quarerex.majordomo.converter.cell;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SimpleCellImageListener implements ImageLoadingListener {
	final SimpleCellBinder owner;
	
	SimpleCellImageListener(SimpleCellBinder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Doing nothing here keeps the image view hidden when its load fails.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
		
}
