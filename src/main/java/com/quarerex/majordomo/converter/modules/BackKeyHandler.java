/*
 * Runs web-history back navigation on the handler's thread whenever a message with what equal to 1
 * arrives, which KeyBackListener posts on a back-key press.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Handler;
import android.os.Message;

class BackKeyHandler extends Handler {
	final WebViewFragment owner;
	   BackKeyHandler(WebViewFragment parent) {
		owner = parent;
	}
	@Override
		         public void handleMessage (Message msg){
		        	 switch(msg.what){
		        	 case 1: owner.goBackIfPossible(); break;
		        	 }
		         }
}
