package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

/**
 * Tile action that opens the slide screen with the tapped tile's JSON.
 */
public class MDSlideMenu implements TileAction {

    @Override
    public void execute(JSONObject tileJson, int position) {

        Intent slideIntent = new Intent(AppState.getInstance().getContext(), MDSlideMenu$MDSlideActivity.class);
        slideIntent.putExtra("json", tileJson.toString());
        // Started from the AppState context rather than an activity, so the launch relies on
        // whatever context AppState holds.
        AppState.getInstance().getContext().startActivity(slideIntent);
    }
}
