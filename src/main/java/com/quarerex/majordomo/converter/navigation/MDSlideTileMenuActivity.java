/*
 * Pages of tiles in a ViewPager, built from the intent's "json" extra. When style defines integer
 * tileColumns and tileRows, onCreate numbers each data item that lacks an "x" key with its array
 * index as "pos". It then passes the JSON to a TilePagerAdapter, and a SlidePageChangeListener is
 * registered for page changes. updatePageLabel writes an "i/n" label into linearLayout1. The
 * static createTileView builds one clickable tile with an image, a progress bar and a title, and
 * createTileGrid lays a list of views out in an nRows by nColumns weighted grid.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ImageLoaderHelper;
import com.quarerex.majordomo.helpers.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDSlideTileMenuActivity extends FragmentActivity {

    JSONObject configJson;

    /**
     * Holds only the current page label; updatePageLabel empties it on each call.
     */
    LinearLayout pageLabelLayout;


    /**
     * The image starts hidden behind a spinning progress bar; ImageLoaderHelper is given both,
     * and a completed load hides the bar and shows the image.
     */
    public static View createTileView(final Context context, final String title, final String imageUrl) {
        LinearLayout tileView = new LinearLayout(context);
        tileView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        tileView.setLayoutParams(params1);
        tileView.setOrientation(LinearLayout.VERTICAL);

        ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        tileView.addView(progressBar);

        ImageView iv = new ImageView(context);
        iv.setVisibility(View.GONE);
        // The helper receives the hidden image and the visible bar together, so the swap happens
        // when the load completes.
        ImageLoaderHelper.displayImage(imageUrl, iv, progressBar);
        tileView.addView(iv);

        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tileView.addView(tv);

        tileView.setBackgroundResource(android.R.drawable.btn_default);
        tileView.setClickable(true);
        tileView.setFocusable(true);

        // The whole tile, not just the image, receives clicks, using the default button background
        // for its pressed look.
        tileView.setOnClickListener(new TileClickListener());

        return tileView;
    }

    /**
     * Places items row by row: index = row * nColumns + col, so with 3 columns the item at index 4
     * goes to row 1, column 1. Cells past the end of the list or holding null stay empty but still
     * take their share of space, and items beyond nRows*nColumns are not placed. Each item view
     * must not already have a parent, since addView rejects that.
     */
    public static LinearLayout createTileGrid(final Context context, int nColumns, int nRows, List items) {
        LinearLayout tileGridLayout = new LinearLayout(context);
        tileGridLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        tileGridLayout.setLayoutParams(params);

        for (int row = 0; row < nRows; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            for (int col = 0; col < nColumns; col++) {
                LinearLayout cellLayout = new LinearLayout(context);
                cellLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams params1 = new LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
                cellLayout.setLayoutParams(params1);

                int index = row * nColumns + col;
                if (index < items.size() && items.get(index) != null)
                    cellLayout.addView((View) items.get(index));

                rowLayout.addView(cellLayout);
            }

            // Each row has weight 1 within a weightSum of nRows, and each cell has weight 1 within
            // nColumns, so rows split the height and cells split the width evenly.
            rowLayout.setWeightSum(nColumns);
            tileGridLayout.addView(rowLayout);
        }

        tileGridLayout.setWeightSum(nRows);

        return tileGridLayout;
    }

    /**
     * Replaces the label with a new TextView reading i/nFragments, for example 2/5.
     */
    public void updatePageLabel(int i, int nFragments) {
        pageLabelLayout.removeAllViews();
        TextView tv = new TextView(this);
        tv.setText(i + "/" + nFragments);
        pageLabelLayout.addView(tv);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        try {
            configJson = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.pager);

        ImageView backImage = (ImageView) findViewById(R.id.backgroundImage);
        String link = JsonUtils.getNestedString(configJson, "style/backgroundImage/src");

        try {
            // Tiles are only numbered when the style defines both tile dimensions
            configJson.getJSONObject("style").getInt("tileColumns");
            configJson.getJSONObject("style").getInt("tileRows");

            JSONArray items = configJson.getJSONArray("data");

            for (int i = 0; i < items.length(); i++) {
                JSONObject tileJson = items.getJSONObject(i);

                // Items with an "x" key keep their own placement, and the others get "pos" equal
                // to their index, so the third item gets pos 2. The change is made inside
                // configJson, which TilePagerAdapter then receives.
                if (!tileJson.has("x")) {
                    tileJson.put("pos", i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pageLabelLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        // Shows 1/100 until updatePageLabel is called again.
        updatePageLabel(1, 100);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager1);
        // The page listener is registered before the adapter is set.
        viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
        viewPager.setAdapter(new TilePagerAdapter(this, getSupportFragmentManager(), this, configJson));
    }


}
