/*
 * Opens MDTileMenuGridActivity from the shared application context, passing the tile-menu JSON as
 * the string extra "json" and the module to show first as the int extra "startModule".
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

public class MenuGridLauncher implements TileAction
{
    @Override public void execute(JSONObject _jsonData, int _startModule)
    {
        Intent intent = new Intent(AppState.getInstance().getContext(), MDTileMenuGridActivity.class);
        intent.putExtra("json", _jsonData.toString());
        intent.putExtra("startModule", _startModule);

        AppState.getInstance().getContext().startActivity(intent);
    }
}
