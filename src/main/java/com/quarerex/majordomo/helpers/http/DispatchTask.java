package com.quarerex.majordomo.helpers.http;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs its second argument as JSON to the URI given as its first argument, in the background.
 * The result is true when the server answers with a 2xx status.
 */
public class DispatchTask extends AsyncTask<Object, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			// params[0] must be a String. Anything else, like any I/O error, ends in the catch and
			// gives false.
			HttpURLConnection con = (HttpURLConnection) new URL((String) params[0]).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			if (HttpSession.getCookie() != null) con.setRequestProperty("Cookie", HttpSession.getCookie());
			OutputStream out = con.getOutputStream();
			// String.valueOf writes a null body as the text "null".
			out.write(String.valueOf(params[1]).getBytes("UTF-8"));
			out.close();
			int code = con.getResponseCode();
			con.disconnect();
			return code >= 200 && code < 300;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
