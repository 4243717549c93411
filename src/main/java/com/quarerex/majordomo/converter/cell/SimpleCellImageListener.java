package com.quarerex.majordomo.converter.cell;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

class SimpleCellImageListener implements d {
	final SimpleCellBinder owner;
	
	SimpleCellImageListener(SimpleCellBinder owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
    	// Reveals the image view that SimpleCellBinder hid before loading.
    	view.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void a(String imageUri, View view, a_2 failReason) {
	}
	
	@Override
	public void b(String imageUri, View view) {
	}
	
	@Override
	public void a(String imageUri, View view) {
	}
		
}
