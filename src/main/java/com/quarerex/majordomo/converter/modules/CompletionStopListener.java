/*
 * Media-completion listener that calls stop on a player once its playback has finished; it belongs
 * to a WebChromeClientHandler owner.
 */
package com.quarerex.majordomo.converter.modules;

import android.media.MediaPlayer;

    class CompletionStopListener implements MediaPlayer.OnCompletionListener {
        final WebChromeClientHandler owner;
        CompletionStopListener(WebChromeClientHandler parent) {
            owner = parent;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
        }
    }
