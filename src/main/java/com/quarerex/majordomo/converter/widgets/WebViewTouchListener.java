/*
 * Gives the view focus on press or release when it lacks it, and returns false so the WebView
 * still receives the event for scrolling, links and zoom.
 */
package com.quarerex.majordomo.converter.widgets;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final WebViewFactory owner;

	WebViewTouchListener(WebViewFactory owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
