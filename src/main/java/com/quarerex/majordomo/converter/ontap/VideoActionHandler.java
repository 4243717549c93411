/*
 * Plays the video whose id is in action.id. It uses the YouTube app's play intent when the device
 * can handle it, and otherwise opens the video's watch page in a browser or other viewer. Any
 * error, such as a missing id, is only logged.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

public class VideoActionHandler implements ActionHandler
{
    @Override
    public void handle(JSONObject _json, FragmentManager _fragmentMan, Context _ctx, int _containerid)
    {
        try
        {
            String videoId = _json.getJSONObject("action").getString("id");

            // canResolvePlayVideoIntent checks whether an installed app can take the play-video
            // intent; when none can, the code falls back to the watch page.
            boolean playerAvailable = com.google.android.youtube.player.YouTubeIntents.canResolvePlayVideoIntent(AppState.getInstance().getContext());

            if(playerAvailable){
                Intent intent = com.google.android.youtube.player.YouTubeIntents.createPlayVideoIntent(AppState.getInstance().getContext(), videoId);
                AppState.getInstance().getContext().startActivity(intent);
            }else{
                // Open the video page instead
                AppState.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
            }

        }
        catch (Exception _ex)
        {
            _ex.printStackTrace();
        }

    }
}
