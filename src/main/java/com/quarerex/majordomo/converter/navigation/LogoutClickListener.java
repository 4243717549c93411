/*
 * Logs the user out by wiping local state: image disk and memory caches, every default shared
 * preference, the module cache schema, auth state and all web cookies. It then empties the
 * activity's list of previous apps, when that list exists, so the list shows no rows.
 */
package com.quarerex.majordomo.converter.navigation;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;

import com.quarerex.majordomo.state.AppState;

class LogoutClickListener implements View.OnClickListener
		{
		final MDResellerNavigationActivity activity;

		LogoutClickListener(MDResellerNavigationActivity activity)
				{
				super();
				this.activity = activity;
				}

		@Override
		public void onClick(View v)
				{
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
				// commit writes the cleared preferences synchronously, before the steps that
				// follow run.
				PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getContext()).edit().clear()
						.commit();
				AppState.getInstance().getModuleCache().resetSchema();
				AppState.getInstance().clearAuthState();
				CookieManager.getInstance().removeAllCookie();
				if (activity.previousAdapter != null)
						{
						activity.previousAdapter.clear();
						activity.previousAdapter.notifyDataSetChanged();
						}
				}
		}
