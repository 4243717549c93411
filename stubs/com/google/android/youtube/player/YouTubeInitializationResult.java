package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, the reason an
 * initialization failed. The stand-in never fails, so it has no values.
 */
public enum YouTubeInitializationResult {
}
