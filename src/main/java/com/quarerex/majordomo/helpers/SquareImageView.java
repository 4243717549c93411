/*
 * Image view kept square, with its height set to the width it measures.
 */
package com.quarerex.majordomo.helpers;

import android.content.Context;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mySize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(mySize,  mySize);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the width as the new height too, so the size change handling sees a square.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
