package com.quarerex.majordomo.helpers;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Follows a slash-separated path such as "app/basePath" through nested objects. Returns null
	 * if any step is missing or the last key is absent.
	 */
	public static String getNestedString(JSONObject rootObj, String valuePath) {
		String value = null;
		if (rootObj != null) {
			String[] keys = valuePath.split("/");
			for (int i = 0; i < keys.length; i++) {
				if (i == keys.length - 1) {
					if (rootObj.has(keys[i])) {
						value = rootObj.optString(keys[i]);
					}
					break;
				} else {
					rootObj = rootObj.optJSONObject(keys[i]);
					if (rootObj == null) {
						return null;
					}
				}
			}

		}
		return value;
	}

	// Do a shallow merge
	public static JSONObject mergeJson(JSONObject json1, JSONObject json2) throws JSONException {
		JSONObject mergedJSON;
		if (json1 == null) {
			mergedJSON = new JSONObject();
		} else {
			mergedJSON = new JSONObject(json1.toString());
		}

		if (json2 == null || json2.names() == null) {
			return mergedJSON;
		}

		for (int i=0, l=json2.names().length(); i<l; i++){
			String key = json2.names().get(i).toString();
			mergedJSON.put(key, json2.get(key));
		}
		return mergedJSON;
	}

	/**
	 * Only the first and last characters are checked; the content is not parsed.
	 */
	public static boolean isJsonContainer(String jsonStr) {
		if (jsonStr != null) {
			if ((jsonStr.startsWith("[") && jsonStr.endsWith("]")) || 
			    (jsonStr.startsWith("{") && jsonStr.endsWith("}"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for null input or text that does not parse as an object.
	 */
	public static JSONObject normalizeAndParse(String jsonStr) {
		JSONObject jObject = null; 

		// Rename module type variants to their canonical names
		if (jsonStr != null) {
			// Replacements act on any quoted string that matches exactly, keys as well as values.
			String subbedStr = jsonStr
					.replaceAll("\"article\"", "\"basicPage\"")
					.replaceAll("\"basicpage\"", "\"basicPage\"")
					.replaceAll("\"embedcode\"", "\"webView\"")
					.replaceAll("\"rss\"", "\"rss\"");
			// Matches an anchor with a quoted href and nothing between the tags; the href value
			// holds no quote, so a match cannot run into the next anchor.
			String emptyAnchorRegex = "(<)(a)( )(href)(=)(\"[^\"]*\")(>)(<\\/a>)";
			Pattern pattern = Pattern.compile(emptyAnchorRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL); // Remove empty anchor tags
			subbedStr = pattern.matcher(subbedStr).replaceAll("");
			try {
				jObject = new JSONObject(subbedStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jObject;
	}

	// Perform a more rigorous merge on modules for JSON objects that conform to the format
	// { "modules" : {} }
	public static JSONObject mergeModules(JSONObject json1, JSONObject json2) throws JSONException {

		JSONObject mergedJSON;
		if (json1 == null) {
			mergedJSON = new JSONObject();
		} else {
			mergedJSON = new JSONObject(json1.toString());
		}

		// Keys from json2's modules overwrite those in json1's modules; other top-level keys of
		// json2 are not merged.
		JSONObject moduleJson1 = mergedJSON.optJSONObject("modules"); 
		// Throws NullPointerException when json2 is null.
		JSONObject moduleJson2 = json2.optJSONObject("modules"); 

		if (moduleJson1 == null && moduleJson2 != null) {
			moduleJson1 = moduleJson2;
		} else if (moduleJson1 != null) {
			if (moduleJson2 != null && moduleJson2.names() != null) {
				for (int i=0, l=moduleJson2.names().length(); i<l; i++){
					String key = moduleJson2.names().get(i).toString();
					moduleJson1.put(key, moduleJson2.get(key));
				}
			}
		}
		mergedJSON.put("modules", moduleJson1);

		return mergedJSON;
	}
}
