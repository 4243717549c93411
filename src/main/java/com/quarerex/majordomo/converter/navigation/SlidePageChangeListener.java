/*
 * Ignores scroll events and reacts only when a new page becomes selected, asking the slide tile
 * menu to update its page label for that position with a fixed 100.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.view.ViewPager;

class SlidePageChangeListener implements ViewPager.OnPageChangeListener
		{
		final MDSlideTileMenuActivity activity;

		SlidePageChangeListener(MDSlideTileMenuActivity activity)
				{
				super();
				this.activity = activity;
				}

		@Override
		public void onPageScrollStateChanged(int state)
				{

				}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels)
				{

				}

		@Override
		public void onPageSelected(int position)
			{
			activity.updatePageLabel(position, 100);
			}
		}
