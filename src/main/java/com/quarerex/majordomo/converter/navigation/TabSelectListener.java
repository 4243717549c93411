/*
 * Tab listener for a menu entry whose JSON holds a module id. On selection it empties the back
 * stack, swaps in a new fragment for that module, records it in the activity's tabs map, and
 * reports the tab's text as the identity to every tracker. Unselecting removes and detaches the
 * recorded fragment. Reselecting runs the whole selection again, building a new fragment.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.tracking.Identity;
import com.quarerex.majordomo.tracking.Trackers;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;
import org.json.JSONObject;

class TabSelectListener implements android.support.v7.app.ActionBar.TabListener
		{

		private final JSONObject json;
		final MDTabMenuActivity activity;

		TabSelectListener(MDTabMenuActivity activity, JSONObject json)
				{
				super();
				this.activity = activity;

				this.json = json;
				}

		@Override
		public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft)
				{
				// initialized is set when a TabCreateListener tab is unselected. In that case the
				// activity's currentTab is removed and the flag cleared, so the removal happens
				// once per such switch.
				if (activity.initialized)
						{
						activity.actionBar.removeTab(activity.currentTab);
						activity.initialized = false;
						}

				while (activity.getSupportFragmentManager().popBackStackImmediate())
						{
						}
				try
						{
						Fragment fragment = ModuleFactory.getInstance().createFragment(ModuleLookup.getModule(
								json.getInt("module")));
						activity.tabs.put(tab, fragment);
						ft.replace(R.id.content, fragment);
						// The cast requires the tab's text to be a String.
						String title = (String) tab.getText();
						Trackers.identifyAll(new Identity(title));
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
						}

				}

		@Override
		public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft)
				{

				onTabSelected(tab, ft);

				}

		}
