/*
 * Receives the reply to a registration request sent by UrlPushProvider and prints it to standard
 * output. It also keeps a reference to the provider that created it.
 */
package com.quarerex.majordomo.push;

import com.quarerex.majordomo.helpers.http.UrlFetchTask;

class RegistrationCallback extends UrlFetchTask {
    final UrlPushProvider provider;

	RegistrationCallback(UrlPushProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onResult(String response) {
		System.out.println(response);
	}
}
