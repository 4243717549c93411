/*
 * Error callback for FacebookFeedFragment's page lookup. Its empty body drops the error without
 * logging it or touching the fragment.
 */
package com.quarerex.majordomo.converter.modules;

class SilentErrorListener implements com.android.volley.Response.ErrorListener {
            final FacebookFeedFragment owner;

            SilentErrorListener(FacebookFeedFragment owner) {
                this.owner = owner;
            }

	    @Override
	    public void onErrorResponse(com.android.volley.VolleyError error) {
	    }
	}
