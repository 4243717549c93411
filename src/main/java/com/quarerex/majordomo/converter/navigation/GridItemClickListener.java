/*
 * Opens the module a grid tile points to. It reads the tapped item's JSON, empties the fragment
 * back stack, then replaces the content container with a fragment built for the item's module id.
 * That transaction goes on the back stack, so one Back press undoes it.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;
import org.json.JSONObject;

class GridItemClickListener implements AdapterView.OnItemClickListener
		{
		private final GridView gridView;
		final MDGridMenu menu;

		GridItemClickListener(MDGridMenu menu, GridView gridView)
				{
				super();
				this.menu = menu;
				this.gridView = gridView;
				}

		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id)
			{
			JSONObject dataObject = (JSONObject) gridView.getItemAtPosition(position);
			// popBackStackImmediate returns false once the stack is empty, so the empty loop
			// drains every entry before the new fragment is added.
			while (menu.getSupportFragmentManager().popBackStackImmediate())
					{
					}
			try
					{
					FragmentTransaction ft = menu.getSupportFragmentManager().beginTransaction();
					Fragment fragment = ModuleFactory.getInstance().createFragment(ModuleLookup
							.getModule(dataObject.getInt("module")));
					ft.replace(R.id.content, fragment);
					ft.addToBackStack(null);
					ft.commit();
					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}
			}
		}
