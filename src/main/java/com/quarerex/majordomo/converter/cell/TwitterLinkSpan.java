/*
 * Clickable span for one token of tweet text. Tokens starting with http open through an
 * ACTION_VIEW intent; hashtags and mentions instead replace the owner's container with a Twitter
 * module fragment built from the token.
 */
package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quarerex.majordomo.helpers.UrlSpan;
import com.quarerex.majordomo.converter.ModuleFactory;

import org.json.JSONObject;

class TwitterLinkSpan extends UrlSpan {
	private final View view;
	final TwitterCellBinder owner;
	TwitterLinkSpan(TwitterCellBinder owner, String url, View view) {
		super(url);
		this.owner = owner;
		this.view = view;
	}
	@Override
	public void onClick(View widget) { 
		try {
			if (getUrl().startsWith("http")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
			    view.getContext().startActivity(intent);     
			} else {
				FragmentTransaction fragmentTransaction = owner.fragmentManager.beginTransaction();
				// Example: tapping "#news" builds
				// {"data":{"textIdentifier":"#news"},"title":"Twitter","type":"twitter"} for
				// ModuleFactory.
				JSONObject module = new JSONObject();
				module.put("data", new JSONObject());
				module.getJSONObject("data").put("textIdentifier", getUrl());
				module.put("title", "Twitter");
				module.put("type", "twitter");
				Fragment fragment = ModuleFactory.getInstance().createFragment(module);
				fragmentTransaction.replace(owner.containerId, fragment);
		        // The token names the back stack entry, so pressing back pops this fragment and
		        // shows the previous one.
		        fragmentTransaction.addToBackStack(getUrl());
		        fragmentTransaction.commit();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
