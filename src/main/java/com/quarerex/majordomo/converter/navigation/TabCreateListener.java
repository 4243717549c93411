package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;

/**
 * Tab listener for a fixed module ID; unlike TabSelectListener it does not report the title to
 * trackers.
 */
class TabCreateListener implements android.support.v7.a.f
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
		public void a(android.support.v7.a.e tab, FragmentTransaction ft)
				{

				while (activity.e().d())
						{
						}
				try
						{
						Fragment fragment = ModuleFactory.getInstance().createFragment(ModuleLookup.getModule(module));
						activity.tabs.put(tab, fragment);
						ft.b(R.id.content, fragment);

						}
				catch (JSONException e)
						{
						e.printStackTrace();
						}
				}

		@Override
		public void b(android.support.v7.a.e tab, FragmentTransaction ft)
				{
				Fragment fragment = (Fragment) activity.tabs.get(tab);
				if (fragment != null)
						{
						fragment.c(false);
						ft.a(fragment);
						ft.b(fragment);
						activity.tabs.remove(tab);
						// Setting this makes the next TabSelectListener selection jump to the
						// activity's current tab.
						activity.initialized = true;
						}

				}

		@Override
		public void c(android.support.v7.a.e tab, FragmentTransaction ft)
				{

				// Reselecting rebuilds the tab's fragment.
				a(tab, ft);

				}

		}
