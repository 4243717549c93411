/*
 * Starts an asynchronous Universal Image Loader request into the view, with a listener that hides
 * the progress bar once loading completes.
 */
package com.quarerex.majordomo.helpers;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageLoaderHelper {

	public static void displayImage(String path, ImageView iView, ProgressBar pBar) {

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				path,
				iView,
				new ProgressImageListener().setProgressBar(pBar));

	}

}
