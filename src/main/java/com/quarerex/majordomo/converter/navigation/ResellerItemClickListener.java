/*
 * Launches a previously used app from a list row. It hides the controls and passes the first and
 * second strings of the row's Pair to launchApp.
 */
package com.quarerex.majordomo.converter.navigation;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class ResellerItemClickListener implements AdapterView.OnItemClickListener
		{
		final MDResellerNavigationActivity activity;

		ResellerItemClickListener(MDResellerNavigationActivity activity)
				{
				super();
				this.activity = activity;
				}

		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id)
			{
			activity.hideControls();
			activity.launchApp((String) ((Pair) activity.previousAdapter.getItem(position)).first,
					(String) ((Pair) activity.previousAdapter.getItem(position)).second);
			}
		}
