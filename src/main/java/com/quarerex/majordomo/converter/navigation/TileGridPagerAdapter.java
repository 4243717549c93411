/*
 * Splits the activity's tile list into pages of rows × columns tiles and creates a
 * TileGridFragment for each page when the pager asks for one. Tiles are appended through addTile.
 * getCount and getItem both read the activity's rows and columns, so those values must be set
 * before the pager uses the adapter.
 */
package com.quarerex.majordomo.converter.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The adapter for the tiles.
 */
class TileGridPagerAdapter extends FragmentStatePagerAdapter
{
    final MDTileMenuGridActivity activity;

    /**
     * Every fragment that getItem creates is appended here, and nothing is ever removed, so the
     * list only grows.
     */
    List fragments = new ArrayList();
    List tiles = new ArrayList();

    String bgColor   = null;
    String textColor = null;

    public TileGridPagerAdapter(MDTileMenuGridActivity _activity, FragmentManager _fm)
    {
        super(_fm);

        this.activity = _activity;
    }

    private void applyStyle(TileGridFragment fragment)
    {
        if (fragment.getArguments() != null) {
            fragment.getArguments().putString("bgcolor", bgColor);
            fragment.getArguments().putString("textColor", textColor);
        }
        else {
            Bundle args = new Bundle();
            args.putString("bgcolor", bgColor);
            args.putString("textColor", textColor);

            fragment.setArguments(args);
        }
    }

    @Override
    public Fragment getItem(int index /*The page index*/)
    {
        // The colors are read again on every call; when "style" is absent, the previous values
        // stay, and those start as null.
        JSONObject style = activity.json.optJSONObject("style");

        if (style != null) {
            bgColor   = style.optString("tileColor", null);
            textColor = style.optString("textColor", null);
        }

        TileGridFragment fragment = new TileGridFragment();
        applyStyle(fragment);
        fragment.setRowCount(activity.rows);
        fragment.setColumnCount(activity.columns);

        List tileList = new ArrayList();

        // The page index picks a contiguous slice: with 3 rows, 4 columns and 14 tiles, page 1
        // gets tiles 12 and 13.
        for (int j = index * activity.rows * activity.columns; j < (index + 1) * activity.rows * activity.columns && j < tiles.size(); j++)
        {
            JSONObject t = (JSONObject)tiles.get(j);
            tileList.add(t);
        }

        fragment.setTiles(tileList);
        fragments.add(fragment);

        return fragment;
    }

    public void addTile(JSONObject _tile)
    {
        tiles.add(_tile);
    }

    @Override
    public int getCount()
    {
        // Ceiling division: 14 tiles at 12 per page give 1 full page plus 1 partial page, so 2
        // pages.
        int res = tiles.size() / (activity.rows * activity.columns);

        if (tiles.size() % (activity.rows * activity.columns) != 0) res++;

        return res;
    }
}
