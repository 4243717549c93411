/*
 * Starts MDGridMenu from the shared app context and passes the menu JSON as a string extra named
 * json; startModule is ignored.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

public class GridMenuOpener implements TileAction
		{
		@Override
		public void execute(JSONObject json, int startModule)
				{
				Intent intent = new Intent(AppState.getInstance().getContext(), MDGridMenu.class);
				intent.putExtra("json", json.toString());
				AppState.getInstance().getContext().startActivity(intent);
				}
		}
