package com.quarerex.majordomo.converter.widgets;

import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.helpers.http.ResultCallback;

/**
 * Receives the outcome of a form post and shows it as a toast reading "Result: " followed by the
 * boolean value.
 */
class FormResultCallback extends ResultCallback {
	final FormSubmitListener owner;

	FormResultCallback(FormSubmitListener owner) {
		this.owner = owner;
	}
	@Override
	public void onResult(Boolean result) {
		ViewStyler.showToast("Result: "+result);
	}
}
