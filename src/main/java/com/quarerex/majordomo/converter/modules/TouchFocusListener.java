/*
 * Touch listener that gives the touched view focus on press or release when it lacks it; returning
 * false lets the touch still reach the view's own handling.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
	final WebViewFragment owner;
	   TouchFocusListener(WebViewFragment parent) {
		owner = parent;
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
