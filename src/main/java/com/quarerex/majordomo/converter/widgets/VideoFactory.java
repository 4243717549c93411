/*
 * Builds a YouTube thumbnail view for the video id in config data.src, sized to a 16:9 share of
 * the container's width, with a click listener that launches playback. The factory registers
 * itself as the thumbnail's initialization listener, and onInitializationSuccess reads videoId
 * from the same field createView sets. createView therefore assigns videoId before calling
 * initialize and before creating the click listener, which copies it.
 */
package com.quarerex.majordomo.converter.widgets;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays a video
 */
public class VideoFactory implements com.google.android.youtube.player.YouTubeThumbnailView.OnInitializedListener, ViewFactory {

	com.google.android.youtube.player.YouTubeThumbnailView videoView;
	JSONObject config;
	String videoId;
	/**
	 * Together with heightRatio this fixes the thumbnail at a 16:9 aspect ratio.
	 */
	float widthRatio = 16;
	float heightRatio = 9;

	/**
	 * Size according to aspect ratio
	 * 
	 * @param activity The activity holding the container
	 * @param containerId The id of the container whose width is used
	 */
	private void sizeToAspectRatio(Activity activity, int containerId) {
		View container = activity.findViewById(containerId);
		if (container != null) {
			int width = container.getWidth();
			// For example a container 1080 px wide gives 1080 * 9 / 16 = 607.5, cast down to 607
			// px; getWidth returns 0 before the container has been laid out, which gives a height
			// of 0.
			int height = (int) (width * heightRatio / widthRatio);
			videoView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height));
		} else {
			// When no view with containerId exists in the activity, the height falls back to wrap
			// content.
			videoView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public View createView(JSONObject config, Activity activity,
			FragmentManager fragmentManager, int containerId) {

		this.config = config;

		try {
			videoId = config.getJSONObject("data").getString("src");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		videoView = new com.google.android.youtube.player.YouTubeThumbnailView(
				activity);

		try {
			// The key comes from a string resource; any exception from reading it or from
			// initialize is caught, so the view is still returned.
			String GOOGLE_API_KEY = activity.getString(R.string.googleapi);
			videoView.initialize(GOOGLE_API_KEY, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Created after videoId is assigned, because the listener copies the id in its
		// constructor.
		videoView.setOnClickListener(new VideoClickListener(this, activity));

		sizeToAspectRatio(activity, containerId);

		ViewStyler.applyStyle(videoView,
				AppState.getInstance().mergeStyle(config.optJSONObject("style")));

		return videoView;
	}

	@Override
	public void onInitializationFailure(com.google.android.youtube.player.YouTubeThumbnailView playerView,
			com.google.android.youtube.player.YouTubeInitializationResult result) {
	}

	@Override
	public void onInitializationSuccess(com.google.android.youtube.player.YouTubeThumbnailView playerView,
			com.google.android.youtube.player.YouTubeThumbnailLoader player) {
		// The loader fetches and shows the thumbnail image for the stored id.
		player.setVideo(videoId);
	}

}
