/*
 * Static helpers that turn a count of seconds into a short label with one unit, hash a string to
 * hexadecimal MD5, and make a path absolute using the base path from the app configuration held by
 * AppState.
 */
package com.quarerex.majordomo.helpers;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import com.quarerex.majordomo.state.AppState;

public class FormatUtils {

    /**
     * Picks the largest unit the duration reaches, counting a year as 365 days and a month as 30,
     * and truncates by integer division. For example, 90000 falls in the day range and gives 1
     * with the day label. Values under 60, including zero and negatives, are printed as seconds.
     */
    public static String formatDuration(long duration) {
        String units;
        long trunc = duration;

        // Years
        if (duration >= 31536000) {
            trunc = duration / 31536000;
            units = "\u00e5r";
        }

        // Month
        else if (duration >= 2592000) {
            trunc = duration / 2592000;
            units = "m\u00e5n";
        }

        // Days
        else if (duration >= 86400) {
            trunc = duration / 86400;
            units = "dagar";
        }

        // Hours
        else if (duration >= 3600) {
            trunc = duration / 3600;
            units = "tim";
        }

        // Minutes
        else if (duration >= 60) {
            trunc = duration / 60;
            units = "min";
        }

        // Seconds
        else {
            trunc = duration;
            units = "s";
        }

        return trunc + " " + units;
    }

    // Convert a string to an MD5 hash
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            byte[] bytesOfMessage = s.getBytes("UTF-8");

            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            byte[] thedigest = md.digest(bytesOfMessage);
            // Signum 1 reads the digest as a positive number; toString(16) drops leading zero
            // digits, so the result can be shorter than 32 characters.
            BigInteger bigInt = new BigInteger(1, thedigest);
            return bigInt.toString(16);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when UTF-8 or MD5 is unavailable, so callers get null instead of an
        // exception.
        return null;
    }
    
    public static String toAbsoluteUrl(String path) {
    	String absUrl = null;
		if (path == null) {
			return absUrl;
		} else {
			if (path.toLowerCase().startsWith("http://") || 
					path.toLowerCase().startsWith("https://") ||
					 (path.length() > 7 && path.substring(0, 8).equalsIgnoreCase("https://")) ||
					 (path.length() > 6 && path.substring(0, 7).equalsIgnoreCase("http://"))) {
				return path;
			} else {
				// Relative path to app subsite
				try {
					absUrl = AppState.getInstance().getConfig().getJSONObject("app").getString("basePath") + path;
				} catch (JSONException e) {
					e.printStackTrace();
					return absUrl;
				}
			} 
		}
		return absUrl;
    }

}
