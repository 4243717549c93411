/*
 * Key listener on the web view that turns a back-key press into web-history navigation by posting
 * to the fragment's handler.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.KeyEvent;
import android.view.View;

class KeyBackListener implements View.OnKeyListener {
	final WebViewFragment owner;
	   KeyBackListener(WebViewFragment parent) {
		owner = parent;
	}
	@Override
		         public boolean onKey(View view, int keyCode, KeyEvent event) {
		        	 boolean result = true;
		        	 
		        	 // The event is consumed only on the ACTION_DOWN of back while history exists;
		        	 // every other key, including back's ACTION_UP, returns false and goes to
		        	 // default handling.
		        	 if ((keyCode == KeyEvent.KEYCODE_BACK) && owner.webView.canGoBack() 
		        			 && event.getAction() == KeyEvent.ACTION_DOWN) {
		        				 
		        		 owner.handler.sendEmptyMessage(1);
		        		 
		        	 }  else {
		        		 result = false;
		        	 }
		             return result;
		         }
}
