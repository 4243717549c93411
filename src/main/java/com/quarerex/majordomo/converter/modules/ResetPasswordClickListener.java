package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the reset-password page of the login module in the browser.
 */
class ResetPasswordClickListener implements OnClickListener {
	final LoginFragment owner;
	private final String url;

	ResetPasswordClickListener(LoginFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Started through the fragment, so the fragment must still be attached to its activity
		// when clicked.
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
