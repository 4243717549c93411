/*
 * Shows a menu as a grid of tiles built from the JSON string passed in the launching intent under
 * "json". The "style" object gives the column count and the background, and each element of the
 * "data" array becomes one tile in a TileAdapter. Tile clicks go to GridItemClickListener. The
 * activity also listens to the support fragment back stack so that the grid view is put back into
 * R.id.content once that stack is empty. AppState and the menu JSON are written to the
 * instance-state bundle so that a recreated activity can restore AppState.
 */
package com.quarerex.majordomo.converter.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SquareImageView;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDGridMenu extends android.support.v7.app.ActionBarActivity
        implements FragmentManager.OnBackStackChangedListener {

    /**
     * Parsed from the string values style.tileRows and style.tileColumns; each stays 0 when its
     * parse is never reached or fails, and only tileColumns is applied to the grid.
     */
    int tileRows = 0;
    int tileColumns = 0;
    JSONObject menuJson;
    GridView gridview;

    /**
     * Each call builds a new TileImageLoadListener bound to one tile's progress bar and image
     * view, so tiles never share loading state.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener createImageLoader(final ProgressBar progressBar, final SquareImageView imageView) {
        return new TileImageLoadListener(this, progressBar, imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                AppState.getInstance().restoreState(savedInstanceState, this);
                menuJson = new JSONObject(savedInstanceState.getString("localjson"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // This runs after the saved-state branch, so when both sources exist menuJson ends up
            // holding the intent's copy.
            menuJson = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The platform requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.emptygrid);
        gridview = (GridView) findViewById(R.id.gridview);
        try {
            // Both values are JSON strings such as "3", hence parseInt. A failure on tileRows
            // skips tileColumns and setNumColumns, leaving the layout's own column count.
            tileRows = Integer.parseInt(menuJson
                    .getJSONObject("style")
                    .getString("tileRows"));
            tileColumns = Integer.parseInt(menuJson
                    .getJSONObject("style")
                    .getString("tileColumns"));

            gridview.setNumColumns(tileColumns);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        final TileAdapter imageAdapter = new TileAdapter(this,
                getApplicationContext(), R.layout.empty);
        try {
            JSONArray dataArray = menuJson.getJSONArray("data");
            // Adds one adapter item per data element, in array order; a malformed element ends the
            // loop but keeps the items already added.
            for (int i = 0; i < dataArray.length(); i++) {
                imageAdapter.add(dataArray.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gridview.setAdapter(imageAdapter);

        View mainLayout = findViewById(R.id.content);

        // optJSONObject yields null when the menu has no style. The merged result decides whether
        // the background is applied, while loadBackgroundImage is called in every case.
        JSONObject defaultStyle = AppState.getInstance().mergeStyle(menuJson.optJSONObject("style"));
        if (defaultStyle.optJSONObject("background") != null) {
            ViewStyler.applyBackground(mainLayout, defaultStyle);
        }

        ViewStyler.loadBackgroundImage((ImageView) findViewById(R.id.backgroundImage), defaultStyle);

        gridview.setOnItemClickListener(new GridItemClickListener(this, gridview));
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * A module opened from a tile clears R.id.content, the grid with it; once back has closed it,
     * the grid goes back in.
     */
    @Override
    public void onBackStackChanged() {
        // The parent check keeps repeated back-stack events from adding the grid twice, since
        // addView rejects a view that already has a parent.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && gridview.getParent() == null) {
            ((ViewGroup) findViewById(R.id.content)).addView(gridview);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppState.getInstance().saveState(outState);
        // Stored under "localjson", the key that onCreate reads back from the bundle.
        outState.putString("localjson", menuJson.toString());
    }
}
