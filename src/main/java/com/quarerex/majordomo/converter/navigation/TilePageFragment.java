/*
 * Draws one page of a sliding tile menu. setJson reads the column and row counts, and setPosition
 * picks the page. onCreateView fills columns*rows slots with tiles whose pos falls on this page,
 * leaves the other slots null, and passes the list to MDSlideTileMenuActivity.createTileGrid.
 */
package com.quarerex.majordomo.converter.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TilePageFragment extends Fragment
		{

		private JSONObject json;
		private int columns;
		private int rows;
		private int position;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
			List<View> views = new LinkedList<View>();

			for (int i = 0; i < (columns * rows); i++)
					{

					views.add(null);
					}

			try
					{
					JSONArray data = json.getJSONArray("data");
					for (int i = 0; i < data.length(); i++)
							{
							JSONObject menuItem = data.getJSONObject(i);
							// Page p covers pos from p*columns*rows up to but not including
							// (p+1)*columns*rows. With 3 columns and 2 rows, page 1 takes pos 6 to
							// 11, and pos 8 lands in slot 2.
							if ((menuItem.getInt("pos") >= (position * (columns * rows)))
									&& (menuItem.getInt("pos") < (((position * (columns * rows))) + (columns * rows))))
									{
									int index = menuItem.getInt("pos") -
									(position * (columns * rows));
									// Removing and then adding at the same index replaces the slot
									// and keeps the list size fixed. When two items share a pos,
									// the later one wins.
									views.remove(index);
									views.add(index, MDSlideTileMenuActivity.createTileView(getActivity(), menuItem.getString("title"),
											menuItem.getJSONObject("icon").getString("src")));
									}

							}

					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}

			return MDSlideTileMenuActivity.createTileGrid(getActivity(), columns, rows, views);
			}

		public void setJson(JSONObject json)
			{
			this.json = json;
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

		public void setPosition(int position)
			{
			this.position = position;
			}

		}
