package com.quarerex.majordomo.converter.modules;

/**
 * Logs errors from the feed entries request. Nothing is shown to the user.
 */
class FeedErrorListener implements com.a.a.u {
        final PageIdListener owner;

        FeedErrorListener(PageIdListener owner) {
            this.owner = owner;
        }

        @Override
        public void a(com.a.a.aa error) {
            error.printStackTrace();
        }
    }
