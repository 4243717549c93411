package com.quarerex.majordomo.converter.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SimpleViewPagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager screen showing the slides described by the "json" extra, with a dot indicator below.
 */
public class MDSlideMenu$MDSlideActivity extends FragmentActivity {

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
        pagerAdapter.setJson(configJson);
        pager.setAdapter(pagerAdapter);
        // The indicator needs the pager's adapter set before it can count and populate its bulbs.
        pageIndicator.setViewPager(pager);
        pageIndicator.populateBulbs();
    }

}
