/*
 * Error callback for the feed request made by PageIdListener; it only prints the error's stack
 * trace.
 */
package com.quarerex.majordomo.converter.modules;

class FeedErrorListener implements com.android.volley.Response.ErrorListener {
        final PageIdListener owner;

        FeedErrorListener(PageIdListener owner) {
            this.owner = owner;
        }

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            error.printStackTrace();
        }
    }
