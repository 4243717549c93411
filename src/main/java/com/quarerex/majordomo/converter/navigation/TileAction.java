/*
 * Common action that opens a menu screen from its JSON and a start module id.
 */
package com.quarerex.majordomo.converter.navigation;

import org.json.JSONObject;

public interface TileAction
		{
		void execute(JSONObject json, int startModule);
		}
