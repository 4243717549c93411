package com.google.android.youtube.player;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the YouTube Android Player API's YouTubeThumbnailView: a plain ImageView that
 * keeps the id of the video its loader is given. initialize() always succeeds at once and hands
 * the listener a loader for this view; no thumbnail is fetched.
 */
public class YouTubeThumbnailView extends ImageView {

    private String videoId;

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    /** Hands a loader for this view to {@code listener.onInitializationSuccess}. */
    public void initialize(String developerKey, OnInitializedListener listener) {
        // Synchronous and the key is ignored; the real view calls back later, after connecting.
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            @Override
            public void setVideo(String id) {
                videoId = id;
            }
        });
    }

    /** Told how initialize() went. */
    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
