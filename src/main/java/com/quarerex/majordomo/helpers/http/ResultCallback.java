package com.quarerex.majordomo.helpers.http;

/**
 * A DispatchTask that hands its result to onResult on the main thread.
 */
public abstract class ResultCallback extends DispatchTask {

	public abstract void onResult(Boolean result);

	@Override
	protected void onPostExecute(Boolean result) {
		// Failures arrive here as false, never as an exception.
		onResult(result);
	}
}
