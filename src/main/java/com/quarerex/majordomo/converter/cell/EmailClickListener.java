/*
 * Opens a new mail to one fixed address when the attached view is clicked, starting the activity
 * from the clicked view's own context.
 */
package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Starts a mail to the staff member's address.
 */
class EmailClickListener implements OnClickListener {
	final StaffCellBinder owner;
	private final String email;

	EmailClickListener(StaffCellBinder owner, String email) {
		this.owner = owner;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		// Prefixing the mailto scheme forms the URI; ACTION_SENDTO then lets the system pick a
		// mail app.
		v.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
	}
}
