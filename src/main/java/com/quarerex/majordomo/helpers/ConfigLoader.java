/*
 * Loads the app's JSON configuration into AppState, registers the push endpoints it lists, and
 * indexes module content for search. loadConfig prefers fresh JSON, caching it through FileStore,
 * and otherwise falls back to the stored copy or the bundled raw resource. It reports a change by
 * comparing an MD5 digest with the one kept in default SharedPreferences. indexModule follows each
 * entry's onTap link through ModuleLookup to the module whose HTML it stores.
 */
package com.quarerex.majordomo.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Pair;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FileStore;
import com.quarerex.majordomo.state.ModuleLookup;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

	public static Pair loadConfig(String jsonString, Context context,
			String lastUpdate) {

		// jsonString must be non-null. Only non-empty text that JsonUtils accepts as a JSON
		// container replaces the cached copy; anything else, such as an empty string, leads to a
		// read instead.
		if (jsonString.length() > 0 && JsonUtils.isJsonContainer(jsonString)) {
			FileStore.writeFile(AppConfig.url, jsonString);
			if (lastUpdate != null) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(
								AppState.getInstance().getContext()).edit();
				editor.putString("lastUpdate", lastUpdate);
				editor.commit();
			}
		} else {
			jsonString = FileStore.readFile(AppConfig.url, R.raw.main);
		}
		JSONObject mainJsonObject = JsonUtils.normalizeAndParse(jsonString);

		if (mainJsonObject == null) {
			ViewStyler.showToast("fallback");

			// Retries with a null key and the bundled raw resource; if that also yields no object,
			// a toast is shown and the process exits.
			mainJsonObject = JsonUtils.normalizeAndParse(FileStore.readFile(
					null, R.raw.main));

			if (mainJsonObject == null) {
				ViewStyler.showToast("Unable to start app");
				System.exit(0);
			}
		}

		// Drops lastUpdate before hashing, so configs that differ only in that field give the same
		// digest and count as unchanged.
		mainJsonObject.remove("lastUpdate");

		String md5 = computeChecksum(mainJsonObject);
		AppState.getInstance().setConfig(mainJsonObject);

		registerPushServices(mainJsonObject, context);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(AppState.getInstance()
						.getContext());
		// The Pair's second value is true when the digest differs from the stored one, including a
		// first run with nothing stored; the new digest is saved, so the next identical config
		// reports false.
		if (prefs.getString("MD5heckSum", "").contentEquals(md5)) {
			return new Pair(mainJsonObject, false);
		} else {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("MD5heckSum", md5);
			editor.commit();
			return new Pair(mainJsonObject, true);
		}
	}

	private static String computeChecksum(JSONObject mainJsonObject) {

		String calculatedDigest = "";
		try {
			byte[] bytesOfMessage;

			bytesOfMessage = mainJsonObject.toString().getBytes("UTF-8");

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytesOfDigest = md.digest(bytesOfMessage);

			// Signum 1 keeps the BigInteger positive and %032x pads with zeros, so a digest whose
			// first byte is 0x0a prints as 0a followed by the rest, always 32 hex digits.
			calculatedDigest = String.format("%032x", new BigInteger(1, bytesOfDigest));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return calculatedDigest;
	}

	private static void registerPushServices(JSONObject mainJsonObject,
			Context context) {
		try {
			JSONArray pushRegistrations = mainJsonObject
					.getJSONObject("app").getJSONArray("pushRegistration");

			// registerGcm stores each non-empty url in AppState.pushRegistrationUrl, so the last
			// one stays there. A missing app or pushRegistration key throws and is caught, and
			// then no registration runs.
			for (int i = 0; i < pushRegistrations.length(); i++) {
				String url = JsonUtils.getNestedString(
						pushRegistrations.getJSONObject(i), "url");

				String gcmSenderId = "YOUR_GCM_SENDER_ID";
				registerGcm(context, url, gcmSenderId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only for a non-empty url whose calls all finish without an exception. The url
	 * is stored in AppState.pushRegistrationUrl before the calls run.
	 */
	private static boolean registerGcm(Context context, final String url,
			String gcmSenderId) {
		if (url != null) {
			try {
				if (url.length() > 0) {
					AppState.pushRegistrationUrl = url;
					com.google.android.gcm.GCMRegistrar.checkDevice(context);

					com.google.android.gcm.GCMRegistrar.checkManifest(context);

					com.google.android.gcm.GCMRegistrar.getRegistrationId(context);

					com.google.android.gcm.GCMRegistrar.register(context, gcmSenderId);

					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	static void indexModule(String parentTitle, int moduleIndex,
			SQLiteDatabase writableDB) {
		try {
			// Modules whose data is not an array are skipped, as are sections without data; any
			// other missing key throws a JSONException that stops indexing the rest of this
			// module.
			JSONObject selectedModule = ModuleLookup.getModule(moduleIndex);
			if (selectedModule.has("data")
					&& selectedModule.get("data") instanceof JSONArray) {

				JSONArray sections = selectedModule.getJSONArray("data");

				for (int j = 0; j < sections.length(); j++) {

					if (sections.getJSONObject(j).has("data")) {
						JSONArray entries = sections.getJSONObject(j)
								.getJSONArray("data");

						for (int k = 0; k < entries.length(); k++) {
							JSONObject datum = entries.getJSONObject(k);
							String entryTitle = datum.getString("title");
							int moduleNumber = datum.getJSONObject("onTap")
									.getInt("module");

							JSONObject contentModule = ModuleLookup
									.getModule(moduleNumber);

							String html = contentModule.getJSONObject("data")
									.getString("content");

							// Html.fromHtml turns the markup into text, then ? ( ) : . and , are
							// removed and the text lowercased, so Fees (Term 1): Due. becomes fees
							// term 1 due.
							String content = Html.fromHtml(html).toString();
							String searchText = content.replaceAll("\\?", "")
									.replaceAll("\\(", "").replaceAll("\\)", "")
									.replaceAll("\\:", "").replaceAll("\\.", "")
									.replaceAll("\\,", "").toLowerCase();

							AppState.getInstance().getModuleCache()
									.insertContent(moduleNumber, entryTitle, searchText, writableDB);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
