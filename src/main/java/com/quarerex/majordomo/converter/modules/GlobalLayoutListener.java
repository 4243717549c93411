/*
 * Applies a ContentFragment's merged text style through TextModuleFactory.applyTextStyle once its
 * root view has been laid out.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final ContentFragment owner;

		GlobalLayoutListener(ContentFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onGlobalLayout() {
	        int width = owner.rootView.getWidth();
	        int height = owner.rootView.getHeight();
	        
	        // Before a real layout the root can still be 0 wide or 0 tall, so styling waits for a
	        // later pass.
	        if(width == 0 || height == 0)
	        	return;

	        TextModuleFactory.applyTextStyle(owner.rootView, owner.styleJson);
		}
	}
