package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the YouTube Android Player API's YouTubeIntents: builds the intent that plays a
 * video in the YouTube app, and answers that no YouTube app is installed here.
 */
public final class YouTubeIntents {

    private YouTubeIntents() {
    }

    /** Always false: no YouTube app is installed. */
    public static boolean canResolvePlayVideoIntent(Context context) {
        return false;
    }

    /** An ACTION_VIEW intent of {@code vnd.youtube://VIDEO_ID}. */
    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
    }
}
