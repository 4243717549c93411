/*
 * setJson has to be called before the pager asks for pages or a count. getItem hands each data
 * entry straight to ModuleFactory, and FragmentStatePagerAdapter keeps only saved state for pages
 * that leave the screen.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarerex.majordomo.converter.ModuleFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages over the "data" array, one module fragment per entry; containerId is unused.
 */
class SlidePagerAdapter extends FragmentStatePagerAdapter
		{

		private JSONObject json;

		public SlidePagerAdapter(FragmentManager fm, int containerId)
				{
				super(fm);

				}

		@Override
		public Fragment getItem(int position)
			{
			Fragment fragment = null;
			try
					{
					fragment = ModuleFactory.getInstance().createFragment(json.getJSONArray("data").getJSONObject(position));
					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}
			// On a JSON error the returned fragment is null.
			return fragment;
			}

		public void setJson(JSONObject json)
			{
			this.json = json;

			}

		@Override
		public int getCount()
			{
			try
					{
					return json.getJSONArray("data")
							.length();
					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}
			// A missing data array gives zero pages.
			return 0;
			}

		}
