/*
 * On tap, starts the YouTube library's play-video intent for the stored video id from the
 * activity.
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
	final VideoFactory owner;
	private final Activity activity;
	private final String videoId;

	VideoClickListener(VideoFactory owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
		// The id is copied when the listener is built, so videoId must already be set on the
		// factory, as createView ensures.
		this.videoId = owner.videoId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = com.google.android.youtube.player.YouTubeIntents.createPlayVideoIntent(activity,
				videoId);
		activity.startActivity(intent);
	}
}
