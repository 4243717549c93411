/*
 * Turns a fetched config body into a running app. onResult clears auth state, loads the text
 * through ConfigLoader, starts a DataImportTask for the wiki list module, sets up analytics and
 * push registration, and then navigates to the module named by the config's app.navigation id.
 * Progress reports from the fetch move the activity's progress bar.
 */
package com.quarerex.majordomo.converter.navigation;

import android.util.Pair;

import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.helpers.ConfigLoader;
import com.quarerex.majordomo.helpers.DataImportTask;
import com.quarerex.majordomo.helpers.http.UrlFetchTask;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigUpdateTask extends UrlFetchTask
		{
		final MDResellerNavigationActivity activity;

		ConfigUpdateTask(MDResellerNavigationActivity activity)
				{
				super();
				this.activity = activity;
				}

		@Override
		public void onResult(String result)
			{
			AppState.getInstance().clearAuthState();
			Pair data = ConfigLoader.loadConfig(result, activity, null);

			DataImportTask dataImport = new DataImportTask();

			dataImport.execute(new Integer[]
			{ AppState.getInstance().wikiListModuleId });

			// The first member of the loader's Pair is taken as the parsed config JSON that the
			// navigation step reads.
			JSONObject config = (JSONObject) data.first;

			try
					{
					activity.initAnalytics();
					activity.initPushRegistration();
					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}

			try
					{
					// The navigation id is read twice: once to look up its module and once to pass
					// on as the start module. Any exception here, JSON or otherwise, is printed
					// and reported through onLoadFailed.
					NavigationFactory.getInstance().navigate(ModuleLookup.getModule(config.getJSONObject("app").getInt(
							"navigation")), config.getJSONObject("app").getInt("navigation"));
					}
			catch (Exception e1)
					{
					e1.printStackTrace();
					activity.onLoadFailed();
					}

			}

		public void updateProgress(Integer... values)
				{

				// Null or empty progress values leave the bar unchanged.
				if (values == null || values.length < 1)
						{
						return;
						}

				activity.progressBar.setProgress(values[0]);

				}

		@Override
		public void onProgressUpdate(Integer... values)
				{

				updateProgress(values);

				}
		}
