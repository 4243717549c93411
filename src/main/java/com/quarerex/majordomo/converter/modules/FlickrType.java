/*
 * The two Flickr views that FlickrModuleFactory can build: a photo stream or a list of photo sets.
 */
package com.quarerex.majordomo.converter.modules;

enum FlickrType {
	
	PHOTOSTREAM,
	SETS
	
}
