/*
 * Media error listener that returns false for every error, so the player treats it as unhandled
 * and its completion callback follows.
 */
package com.quarerex.majordomo.converter.modules;

import android.media.MediaPlayer;

    class MediaErrorListener implements MediaPlayer.OnErrorListener {
        final WebChromeClientHandler owner;
        MediaErrorListener(WebChromeClientHandler parent) {
            owner = parent;
        }
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }
