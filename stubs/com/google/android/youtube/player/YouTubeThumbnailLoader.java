package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader: tells its thumbnail
 * view which video to show.
 */
public interface YouTubeThumbnailLoader {
    /**
     * Only setVideo here.
     */
    void setVideo(String videoId);
}
