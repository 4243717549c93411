/*
 * Click handler for indicator bulbs: it reads the page index stored in the bulb's tag and moves
 * the indicator's pager to that page.
 */
package com.quarerex.majordomo.helpers;

import android.view.View;

class PagerBulbClickListener implements View.OnClickListener {
	
	final SimpleViewPagerIndicator indicator;
	
	PagerBulbClickListener(SimpleViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer)v.getTag();
		indicator.viewPager.setCurrentItem(index);
	}
}
