package com.quarerex.majordomo.converter.modules;

/**
 * Error handler for the page id request that deliberately does nothing.
 */
class SilentErrorListener implements com.a.a.u {
            final FacebookFeedFragment owner;

            SilentErrorListener(FacebookFeedFragment owner) {
                this.owner = owner;
            }

	    @Override
	    public void a(com.a.a.aa error) {
	    }
	}
