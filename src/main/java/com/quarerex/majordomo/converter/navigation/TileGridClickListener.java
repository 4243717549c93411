/*
 * Opens a tile's module inside the grid activity when the tile is tapped. It may first clear the
 * title-bar menu, then replaces the tileMenuContent container with the module's fragment and
 * reports the module title to all trackers. The tile's "module" number is resolved through
 * ModuleLookup, and if that number is missing the whole step stops.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.tracking.Identity;
import com.quarerex.majordomo.tracking.Trackers;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle tile clicks
 */
class TileGridClickListener implements View.OnClickListener
{
    final TileGridFragment fragment;

    TileGridClickListener(TileGridFragment _fragment, JSONObject _tile)
    {
        this.fragment = _fragment;
        this.tile = _tile;
    }

    private final JSONObject tile;

    @Override
    public void onClick(View view)
    {
        try
        {
            // Assumes the fragment is hosted by MDTileMenuGridActivity; any other host would fail
            // this cast.
            MDTileMenuGridActivity ac = (MDTileMenuGridActivity)fragment.getActivity();

            if (ac.getMenu() != null)
            {
                boolean needToHideMenu = false;

                // Config errors are caught here on their own, so a malformed app config leaves the
                // menu as it is and navigation still goes ahead.
                try {
                    if (AppState.getInstance().getConfig().getJSONObject("app").has("titleBarButtons") &&
                        AppState.getInstance().getConfig().getJSONObject("app").getJSONArray("titleBarButtons").getJSONObject(0).has("options")) {
                        // Reads app.titleBarButtons[0].options.onlyShowInNavigation, with false as
                        // the default.
                        needToHideMenu = AppState.getInstance().getConfig().getJSONObject("app").getJSONArray("titleBarButtons").getJSONObject(0).getJSONObject("options").optBoolean("onlyShowInNavigation", false);
                    }
                }catch (Exception _ex)
                {
                    _ex.printStackTrace();
                }

                if (needToHideMenu) ac.getMenu().clear();
            }
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

            JSONObject module = ModuleLookup.getModule(tile.getInt("module"));

            ft.replace(R.id.tileMenuContent, ModuleFactory.getInstance().createFragment(module));
            // Putting the transaction on the back stack lets Back return to the tile grid.
            ft.addToBackStack("asdfasdffs");
            ft.commit();

            String title = module.optString("title", "NoTitle");
            Trackers.identifyAll(new Identity(title));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
