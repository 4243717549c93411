/*
 * Image load callback for one tile. When the icon finishes loading, the tile's progress bar is
 * taken out of the layout and the image shown. Start, failure and cancel change nothing, so a
 * failed icon leaves the bar showing and the image hidden.
 */
package com.quarerex.majordomo.converter.navigation;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.quarerex.majordomo.helpers.SquareImageView;

class TileImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
		{

		private final ProgressBar progressBar;
		private final SquareImageView imageView;
		final MDGridMenu menu;

		TileImageLoadListener(MDGridMenu menu, ProgressBar progressBar, SquareImageView imageView)
				{
				super();
				this.menu = menu;
				this.progressBar = progressBar;
				this.imageView = imageView;
				}

		@Override
		public void onLoadingStarted(String imageUri, View view)
				{

				}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
				// GONE also frees the bar's space for the image.
				progressBar.setVisibility(View.GONE);

				imageView.setVisibility(View.VISIBLE);

				}

		@Override
		public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason)
				{

				}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
				{

				}
		}
