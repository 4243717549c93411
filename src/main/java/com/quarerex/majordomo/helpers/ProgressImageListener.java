/*
 * Image-loading listener that, on a completed load, hides the optional progress bar and makes the
 * target view visible; the other callbacks do nothing.
 */
package com.quarerex.majordomo.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProgressImageListener implements ImageLoadingListener {
	ProgressBar progressBar = null;
	
	/**
	 * Returns itself so the listener can be built and passed in one expression; a null bar is
	 * allowed and is skipped on completion.
	 */
	public ImageLoadingListener setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
				
		return this;
	}
	
	  @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          if (progressBar != null) {
        	  progressBar.setVisibility(View.GONE);
          }
          view.setVisibility(View.VISIBLE);

      }

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}	       
}
