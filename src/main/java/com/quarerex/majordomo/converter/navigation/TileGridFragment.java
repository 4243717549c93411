/*
 * Draws one page of tiles as nested LinearLayouts: rowCount horizontal rows, each with columnCount
 * equally weighted cells, filled in order from the tile list. The pager adapter sets the tiles,
 * the row and column counts and the style arguments before the view is created. onCreateView then
 * reads the style, restores saved tiles if the fragment was recreated, and builds the grid. Each
 * tile shows its title and an icon fetched by the image loader, and gets a TileGridClickListener.
 * The tiles and grid size are saved to the instance state as JSON text so the page can be rebuilt.
 */
package com.quarerex.majordomo.converter.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the fragment containing all the tiles in the grid.
 */
public class TileGridFragment extends Fragment
{
    /**
     * Container from the gridtilepage layout; it receives one child per row.
     */
    LinearLayout gridLayout;
    /**
     * JSON tile objects for this page only, in display order; setTiles or restoreTiles replaces
     * this list.
     */
    List          tiles = new ArrayList();

    private int    rowCount;
    private int    columnCount;
    private String bgColor;
    private String textColor;

    private void buildGrid(LayoutInflater _inflater, ViewGroup _cont)
    {
        // The row container is looked up in the freshly inflated page rather than the activity,
        // because the page is not attached yet.
        gridLayout = (LinearLayout)_cont.findViewById(R.id.tileImageLinearLayout);

        int marginSize = (int) getResources().getDimension(R.dimen.tile_margin_size);

        for (int row = 0 ; row < rowCount ; ++row) {
            LinearLayout rowLayout = new LinearLayout(AppState.getInstance().getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Every row gets weight 1.0 with MATCH_PARENT, so the rows share the page height
            // equally; the tiles do the same across the row width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.setMargins(marginSize, 0, marginSize,0);
            rowLayout.setLayoutParams(layoutParams);

            for (int column = 0 ; column < columnCount ; ++column) {
                // Row-major index: with 3 columns, row 1 column 2 maps to tile 5.
                int tileIndex  = row * columnCount + column;
                int visibility = View.VISIBLE;

                LinearLayout tileLayout = new LinearLayout(AppState.getInstance().getContext());
                LinearLayout.LayoutParams tileLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                tileLayoutParams.setMargins(marginSize, marginSize, marginSize, marginSize);

                tileLayout.setLayoutParams(tileLayoutParams);

                // If last tile in list, we need some padding
                if (tileIndex >= tiles.size()) {
                    // A cell past the end reuses tile 0 as an invisible placeholder, so the last
                    // row keeps the same cell widths; with 2 rows, 3 columns and 4 tiles, cells 4
                    // and 5 become invisible copies.
                    tileIndex = 0;
                    visibility = View.INVISIBLE;
                }

                // If list is empty, we can not create tile
                if (tiles.size() != 0)
                {
                    JSONObject tile = (JSONObject)tiles.get(tileIndex);

                    View tileView = _inflater.inflate(R.layout.tile, null);
                    tileView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    // INVISIBLE keeps the placeholder's space in the layout, where GONE would
                    // collapse it.
                    tileView.setVisibility(visibility);

                    // Colors arrive from the style arguments as strings for Color.parseColor; when
                    // a color is unset, the layout's own color stays.
                    if (bgColor != null)
                        tileView.setBackgroundColor(Color.parseColor(bgColor));

                    TextView title = (TextView)tileView.findViewById(R.id.title);
                    if (textColor != null)
                        title.setTextColor(Color.parseColor(textColor));

                    try
                    {
                        // A tile without "title" keeps the layout's text, and the error is only
                        // logged.
                        title.setText(tile.getString("title"));
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }

                    ImageView icon = (ImageView)tileView.findViewById(R.id.icon);

                    try
                    {
                        // Load icon
                        String src = tile.getJSONObject("icon").getString("src");

                        // The icon URL comes from icon.src and the image is cached in memory and
                        // on disc; a tile without it gets no loaded icon.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(src, icon, new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    tileLayout.addView(tileView);

                    // And finally we need to listen to user-taps
                    tileView.setOnClickListener(new TileGridClickListener(this, tile));
                }

                // The cell is added even when there are no tiles, so an empty page still shows the
                // blank grid spacing.
                rowLayout.addView(tileLayout);
            }

            gridLayout.addView(rowLayout);
        }
    }

    private void readStyleArgs()
    {
        // These keys match the ones written by TileGridPagerAdapter.applyStyle, including the
        // lowercase "bgcolor".
        if (getArguments() != null) {
            if (getArguments().containsKey("textColor"))
                textColor = getArguments().getString("textColor");

            if (getArguments().containsKey("bgcolor"))
                bgColor = getArguments().getString("bgcolor");
        }
    }

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _cont, Bundle _savedInstanceState)
    {
        readStyleArgs();

        // A recreated fragment gets its tiles and grid size only from the saved state, because
        // values passed through the setters live in fields of the old instance.
        if (_savedInstanceState != null)
            restoreTiles(_savedInstanceState);

        ViewGroup page = (ViewGroup)_inflater.inflate(R.layout.gridtilepage, _cont, false);
        buildGrid(_inflater, page);

        return page;
    }

    public void setTiles(List _tiles)
    {
        this.tiles = _tiles;
    }

    public void setRowCount(int _rowCount)
    {
        this.rowCount = _rowCount;
    }

    public void setColumnCount(int _columnCount)
    {
        this.columnCount = _columnCount;
    }

    @Override
    public void onSaveInstanceState(Bundle _outState)
    {
        super.onSaveInstanceState(_outState);

        // Each tile is stored as JSON text under "tile0", "tile1" and so on, with the count under
        // "tileSize", because a JSONObject cannot be put into a Bundle directly.
        _outState.putInt("tileSize", tiles.size());

        for (int j = 0; j < tiles.size(); j++)
        {
            JSONObject tile = (JSONObject) tiles.get(j);
            _outState.putString("tile" + j, tile.toString());
        }

        _outState.putInt("rowNumber", rowCount);
        _outState.putInt("columnNumber", columnCount);
    }

    private void restoreTiles(Bundle _savedInstanceState)
    {
        // Clearing first keeps saved tiles from being appended to a list that is already there.
        if (tiles == null)
            tiles = new ArrayList();
        else
            tiles.clear();

        try
        {
            // Restore the state
            int tileCount = _savedInstanceState.getInt("tileSize", 0);

            // A missing count gives 0 tiles. A bad tile string stops the loop, and the exception
            // then skips the rest, so the grid size is not restored.
            for (int j = 0; j < tileCount; j++)
            {
                String tileString = _savedInstanceState.getString("tile" + j);
                JSONObject tile = new JSONObject(tileString);
                tiles.add(tile);
            }

            // Restore the state
            this.rowCount = _savedInstanceState.getInt("rowNumber");
            this.columnCount = _savedInstanceState.getInt("columnNumber");
        }
        catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }
}
