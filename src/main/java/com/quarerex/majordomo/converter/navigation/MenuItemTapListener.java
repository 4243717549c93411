/*
 * Runs a tile's "onTap" action when its menu item is tapped, handing that action object to the
 * shared ActionDispatcher together with the activity's fragment manager and the R.id.content
 * container.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.MenuItem;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

class MenuItemTapListener implements MenuItem.OnMenuItemClickListener
{
    final MDTileMenuGridActivity activity;

    MenuItemTapListener(MDTileMenuGridActivity _act, JSONObject _tileObject)
    {
        this.activity = _act;
        this.tileObject = _tileObject;
    }

    private final JSONObject tileObject;

    @Override
    public boolean onMenuItemClick(MenuItem _item)
    {
        try {
            JSONObject onTap = tileObject.getJSONObject("onTap");
            ActionDispatcher.getInstance().dispatch(onTap, activity.getSupportFragmentManager(), activity.getBaseContext(), R.id.content);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // The click is reported as handled even when "onTap" is missing and nothing is dispatched.
        return true;
    }
}
