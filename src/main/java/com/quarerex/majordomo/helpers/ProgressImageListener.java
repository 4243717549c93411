package com.quarerex.majordomo.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

class ProgressImageListener implements d {
	ProgressBar progressBar = null;
	
	public d setProgressBar(ProgressBar mProgressBar) {
		progressBar = mProgressBar;
				
		return this;
	}
	
	  @Override
      public void a(String s, View view, Bitmap bitmap) {
          if (progressBar != null) {
        	  progressBar.setVisibility(View.GONE);
          }
          view.setVisibility(View.VISIBLE);

      }

	@Override
	public void a(String s, View view) {
	}

	@Override
	public void a(String s, View view, a_2 faileReason) {
	}

	@Override
	public void b(String s, View view) {
	}	       
}
