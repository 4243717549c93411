package com.quarerex.majordomo.converter.modules;

/**
 * Errors are only printed, and the list stays empty.
 */
class YoutubeErrorListener implements com.a.a.u {
	final YoutubeSearchFragment owner;
	   YoutubeErrorListener(YoutubeSearchFragment parent) {
		owner = parent;
	}
	
	
	@Override
	public void a(com.a.a.aa error) {
		System.out.println("Error");
		
	}
}
