/*
 * Tab listener bound to one fixed module id. Selecting or reselecting the tab empties the back
 * stack and puts a fresh fragment for that module into the content container, recording it in the
 * activity's tabs map. Unselecting removes and detaches the recorded fragment and drops its map
 * entry.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;

class TabCreateListener implements android.support.v7.app.ActionBar.TabListener
		{

		private final int module;
		final MDTabMenuActivity activity;

		TabCreateListener(MDTabMenuActivity activity, int module)
				{
				super();
				this.activity = activity;
				this.module = module;
				}

		@Override
		public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft)
				{

				// popBackStackImmediate returns false once the stack is empty, so this loop drains
				// every entry.
				while (activity.getSupportFragmentManager().popBackStackImmediate())
						{
						}
				try
						{
						Fragment fragment = ModuleFactory.getInstance().createFragment(ModuleLookup.getModule(module));
						activity.tabs.put(tab, fragment);
						ft.replace(R.id.content, fragment);

						}
				catch (JSONException e)
						{
						e.printStackTrace();
						}
				}

		@Override
		public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft)
				{
				Fragment fragment = (Fragment) activity.tabs.get(tab);
				if (fragment != null)
						{
						fragment.onHiddenChanged(false);
						ft.remove(fragment);
						ft.detach(fragment);
						activity.tabs.remove(tab);
						// Sets the flag that TabSelectListener checks on its next selection, where
						// it removes the activity's current tab and resets the flag.
						activity.initialized = true;
						}

				}

		@Override
		public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft)
				{

				onTabSelected(tab, ft);

				}

		}
