/*
 * Opens the tapped grid cell's image by passing the clicked position to GalleryFragment.openImage
 * as the image index.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
		final GalleryFragment owner;

		GalleryItemClickListener(GalleryFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onItemClick(
			AdapterView<?> parent,
			View view,
			int pos,
			long id) {

	        owner.openImage(pos);
		}
	}
