/*
 * WebViewClient that intercepts links only on pages built from inline HTML: module links open
 * another app module, mailto and tel links go to external apps, and any other URL loads normally
 * in the web view.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarerex.majordomo.converter.ActionDispatcher;
import com.quarerex.majordomo.state.ModuleLookup;

class LinkOverrideClient extends WebViewClient {
	final WebViewFragment owner;
	   LinkOverrideClient(WebViewFragment parent) {
		owner = parent;
	}
	@Override
		        	         public boolean shouldOverrideUrlLoading(WebView view, String url){

		        		 // Once the page came from a "src" URL, every link returns false and the
		        		 // web view follows it itself.
		        		 if (!owner.loadedFromUrl) {
		        			 if (url.startsWith("module://")) {
		        				 int moduleId = Integer.parseInt(url.replace("module://", ""));
		        				 ActionDispatcher.getInstance().dispatch(ModuleLookup.getModule(moduleId), owner.getFragmentManager(), owner.getActivity(), owner.container.getId());
		        				 return true;


		        			 } else if (url.startsWith("mailto")) {
		        				 // Cleared so the lifecycle callbacks do not blank the web view
		        				 // while the external app is in front.
		        				 owner.clearOnStop = false;
		        				 Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
		        				 owner.startActivity(i);
		        				 return true;
		        			 } else if (url.startsWith("tel")) {
		        				 owner.clearOnStop = false;
		        				 Intent i = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse(url));
		        				 owner.rootView.getContext().startActivity(i);

		        				 return true;
		        			 }
		        		 }
		        		 return false;
		        	 }
}
