/*
 * Opens the dialer with one fixed number filled in when the attached view is clicked;
 * MobileClickListener reuses it unchanged.
 */
package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Dials the staff member's phone number.
 */
class PhoneClickListener implements OnClickListener {
	final StaffCellBinder owner;
	private final String number;

	PhoneClickListener(StaffCellBinder owner, String number) {
		this.owner = owner;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number, so the user still has to place the call.
		v.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
