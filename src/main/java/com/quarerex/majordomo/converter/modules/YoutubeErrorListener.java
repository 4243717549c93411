/*
 * Volley error listener for the video search that only prints a line to standard output, leaving
 * the list as populateList left it.
 */
package com.quarerex.majordomo.converter.modules;

class YoutubeErrorListener implements com.android.volley.Response.ErrorListener {
	final YoutubeSearchFragment owner;
	   YoutubeErrorListener(YoutubeSearchFragment parent) {
		owner = parent;
	}
	
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		System.out.println("Error");
		
	}
}
