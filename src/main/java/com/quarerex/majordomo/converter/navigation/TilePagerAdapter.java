/*
 * Pages a sliding tile menu. Each page is a new TilePageFragment given the whole menu JSON and its
 * page index. The page count comes from the highest pos in data and is computed once, then cached.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TilePagerAdapter extends FragmentPagerAdapter
		{

		private JSONObject json;
		private int columns;
		private int rows;
		/**
		 * -1 means not yet computed; once set, the count is never recalculated.
		 */
		private int cachedCount = -1;
		final MDSlideTileMenuActivity activity;

		public TilePagerAdapter(MDSlideTileMenuActivity activity, FragmentManager fm, Context ctx, JSONObject json)
		{
		super(fm);
		this.activity = activity;
		this.json = json;

		// Missing or non-integer style values leave columns and rows at 0.
		try
				{
				columns = json.getJSONObject("style").getInt("tileColumns");
				rows = json.getJSONObject("style").getInt("tileRows");
				}
		catch (JSONException e)
				{
				e.printStackTrace();
				}

		}

		@Override
		public Fragment getItem(int position)
			{
			TilePageFragment fragment = new TilePageFragment();
			fragment.setJson(json);
			fragment.setPosition(position);
			return fragment;
			}

		@Override
		public int getCount()
			{
			int max = 0;
			if (cachedCount < 0)
					{
					try
							{
							JSONArray data = json.getJSONArray("data");
							for (int i = 0; i < data.length(); i++)
									{
									JSONObject menuItem = data.getJSONObject(i);
									// Only the largest pos matters. An empty or missing data array
									// leaves max at 0, which still yields one page.
									if (menuItem.getInt("pos") > max)
											{
											max = menuItem.getInt("pos");
											}

									}

							}
					catch (JSONException e)
							{
							e.printStackTrace();
							}
					// Pos counts from 0, so max+1 slots fill pages of columns*rows; e.g. max pos 6
					// on 2 by 3 pages gives 7/6=1, plus 1 for the remainder, so 2 pages. Zero
					// columns or rows throws.
					cachedCount = (max + 1) / (columns * rows);
					if (((max + 1) % (columns * rows)) > 0)
							{
							cachedCount += 1;
							}
					}

			return cachedCount;
			}

		}
