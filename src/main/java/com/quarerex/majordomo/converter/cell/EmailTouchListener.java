/*
 * Touch handler for a staff cell's email row: on any touch it sets the list selector background
 * and returns false, so click handling still runs.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class EmailTouchListener implements OnTouchListener {
	final StaffCellBinder owner;
	
	EmailTouchListener(StaffCellBinder owner) {
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.setBackgroundResource(android.R.drawable.list_selector_background);
		return false;
	}
		
}
