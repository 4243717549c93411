/*
 * Opens a swipeable pager of slides for a tile. execute starts MDSlideActivity with the tile's
 * JSON as the "json" extra and does not use startModule. The activity parses that JSON, gives it
 * to a SlidePagerAdapter shown in the ViewPager with id content, and binds a page indicator to the
 * pager.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SimpleViewPagerIndicator;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class MDSlideMenu implements TileAction {

    @Override
    public void execute(JSONObject tileJson, int startModule) {

        // Launched from the context held by AppState, not from an activity passed in.
        Intent slideIntent = new Intent(AppState.getInstance().getContext(), MDSlideActivity.class);
        slideIntent.putExtra("json", tileJson.toString());
        AppState.getInstance().getContext().startActivity(slideIntent);
    }

    public static class MDSlideActivity extends FragmentActivity {

        private ViewPager pager;

        private JSONObject configJson;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.slide);

            try {
                configJson = new JSONObject(getIntent().getExtras().getString("json"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SimpleViewPagerIndicator pageIndicator = (SimpleViewPagerIndicator)findViewById(R.id.page_indicator);
            pager = (ViewPager)findViewById(R.id.content);
            // getSupportFragmentManager() is handed to the adapter as its first argument.
            SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(), R.id.content);
            // The adapter gets the JSON before it is attached to the pager, and the indicator is
            // bound to the pager before populateBulbs runs.
            pagerAdapter.setJson(configJson);
            pager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(pager);
            pageIndicator.populateBulbs();
        }

    }
}
