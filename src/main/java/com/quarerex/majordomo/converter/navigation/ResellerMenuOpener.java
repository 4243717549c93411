/*
 * Starts MDResellerNavigationActivity from the shared app context, passing the menu JSON as a
 * string extra named json and the start module id as startModule.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

public class ResellerMenuOpener implements TileAction
		{
		@Override
		public void execute(JSONObject json, int startModule)
				{
				Intent intent = new Intent(AppState.getInstance().getContext(), MDResellerNavigationActivity.class);
				intent.putExtra("json", json.toString());
				intent.putExtra("startModule", startModule);
				AppState.getInstance().getContext().startActivity(intent);
				}
		}
