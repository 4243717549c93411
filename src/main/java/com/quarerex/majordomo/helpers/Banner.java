package com.quarerex.majordomo.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quarerex.higheredu.R;

/**
 * Banner scales itself correctly regardless of banner details
 *
 */
public class Banner extends View {

	/**
	 * Every constructor loads the same launcher drawable, so its intrinsic size sets the aspect
	 * ratio used in onMeasure.
	 */
	private final Drawable icon;	// the Drawable that we're scaling

	public Banner(Context context) {
		super(context);
		icon = context.getResources().getDrawable(R.drawable.ic_launcher);
		this.setBackgroundDrawable(icon);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon = context.getResources().getDrawable(R.drawable.ic_launcher);
		this.setBackgroundDrawable(icon);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		icon = context.getResources().getDrawable(R.drawable.ic_launcher);
		this.setBackgroundDrawable(icon);
	}

	/**
	 * When this view is measured for display,
	 * reset the width and height appropriately
	 * to display correctly with aspect ratio intact
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

		// Use the width programmed into the widget?
		int width = MeasureSpec.getSize(widthMeasureSpec);

		// compute the height such that it scales with aspect ratio	
		int height = icon.getIntrinsicHeight() * width / icon.getIntrinsicWidth();

		// Height follows the width's ratio; for example a 200x50 drawable measured at width 800
		// gives height 200. Integer math truncates, and the measure spec's mode is ignored.
		setMeasuredDimension(width, height);
	} 
}
