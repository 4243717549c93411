package com.quarerex.majordomo.helpers;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FeedDatabase;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rebuilds the module search cache from the module index passed as the first parameter. A negative
 * index does nothing.
 */
public class DataImportTask extends AsyncTask<Integer, Integer, Void> {

	@Override
	protected Void doInBackground(Integer... moduleIndex) {

		try {

			if (moduleIndex[0] >= 0) {

				AppState appState = AppState.getInstance();

				FeedDatabase moduleCache = appState.getModuleCache();

				JSONObject selectedModule = ModuleLookup.getModule(moduleIndex[0]);

				JSONArray sections = selectedModule.getJSONArray("data");

				// prepare database for write
				moduleCache.resetSchema();
				// The schema is reset before the writable handle is opened, and every insert runs
				// in one transaction, so the cache is rebuilt from scratch.
				SQLiteDatabase writableDB = appState.getModuleCache()
						.getWritableDatabase();

				// begin transaction
				writableDB.beginTransaction();
				try {

				for (int i = 0; i < sections.length(); i++) {

					JSONArray data = sections.getJSONObject(i).getJSONArray(
							"data");

					for (int j = 0; j < data.length(); j++) {
						// report on parse progress
						publishProgress((int) (((double) j / data
								.length()) * 100d));
						ConfigLoader.indexModule(
								data.getJSONObject(j).getString("title"), data
										.getJSONObject(j).getJSONObject("onTap")
										.getInt("module"), writableDB);
					}

				}

				// commit parse transaction
				writableDB.setTransactionSuccessful();
				} finally {
				// Always ends the transaction; without the mark above, as after an exception, the
				// inserts roll back, so they commit together or not at all.
				writableDB.endTransaction();
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Hook for subclasses, called on the UI thread from onPostExecute. By default it does nothing.
	 */
	public void onImportFinished(Void result) {

	}

	@Override
	public void onPostExecute(Void result) {
		onImportFinished(result);
	}
}
