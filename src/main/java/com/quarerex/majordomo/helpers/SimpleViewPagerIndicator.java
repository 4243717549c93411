/*
 * Shows a row of bulb images, one per page of a ViewPager, with the current page's bulb lit.
 * setViewPager makes this view the pager's page change listener; populateBulbs must then be called
 * to build the bulbs, and called again whenever the page count changes. Page selections relight
 * the bulbs, and every pager callback is forwarded to an optional listener set through
 * setOnPageChangeListener. Tapping a bulb goes through PagerBulbClickListener, which uses the
 * bulb's tag to move the pager.
 */
package com.quarerex.majordomo.helpers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarerex.higheredu.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout implements OnPageChangeListener {
    private static final String TAG = SimpleViewPagerIndicator.class.getSimpleName();

    private LinearLayout indicatorContainer;
    private OnPageChangeListener pageChangeListener;
    private Context context;
    private List bulbViews;
    /**
     * One listener instance is shared by all bulbs; each bulb's tag carries its own page index.
     */
    private View.OnClickListener itemClickListener = new PagerBulbClickListener(this);
    ViewPager viewPager;

    public SimpleViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the indicator layout into this view; the container and the bulb list stay null when
     * no inflater is returned.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {

            View root = inflater.inflate(R.layout.view_pager_indicator, this);
            indicatorContainer = (LinearLayout) root.findViewById(R.id.pager_indicator_container);
            bulbViews = new ArrayList();
        }
    }


    /**
     * Walks the adapter's current count and indexes bulbViews with it, so the list must hold a
     * bulb for each page; a count larger than the list makes get throw.
     */
    private void setCurrentItem(int position) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        int count = viewPager.getAdapter().getCount();

        for (int i = 0; i < count; i++) {
            ImageView bulb = (ImageView) bulbViews.get(i);
            if (bulb != null) {
                if (i == position) {
                    bulb.setImageResource(R.drawable.bulb_lit);
                } else {
                    bulb.setImageResource(R.drawable.bulb_unlit);
                }
            }
        }
    }

    /**
     * Does nothing until a pager with an adapter is set. Otherwise it clears the old bulbs and
     * adds one per page, lit for the pager's current item and tagged with its index.
     */
    public void populateBulbs() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        indicatorContainer.removeAllViews();
        bulbViews.removeAll(bulbViews);

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView imageView = new ImageView(context);

            if (i == viewPager.getCurrentItem()) {
                imageView.setImageResource(R.drawable.bulb_lit);
            } else {
                imageView.setImageResource(R.drawable.bulb_unlit);
            }
            imageView.setTag(i);
            imageView.setOnClickListener(itemClickListener);

            bulbViews.add(imageView);
            indicatorContainer.addView(imageView);
        }
    }


    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }


    /**
     * Replaces any page change listener already on the pager; a null pager throws here.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
    }
}
