package com.quarerex.majordomo.helpers.http;

import android.os.AsyncTask;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Performs an HTTP GET of a URL in the background and passes the result to onResult when complete.
 * An optional second argument is sent as If-Modified-Since on redirected requests.
 */
public abstract class UrlFetchTask extends AsyncTask<String, Integer, String> {
	
	public boolean received = false;
	public String lastModified = "";
	public int contentLength;
	
	@Override
	public String doInBackground(String... url) {
		return download( url );
	}
 
	public abstract void onResult(String result);
 
	@Override
	public void onPostExecute(String result) {
		onResult(result);
	}
	
	public String download(String... url) {
		publishProgress(-1);
		
		// download data
		if (url[0] == null) return "";
		StringBuilder buf = new StringBuilder();
		try {
			URL u = new URL(url[0]);
			HttpURLConnection con = (HttpURLConnection)u.openConnection();
			con.setInstanceFollowRedirects(true);
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			
			try {
				con.connect();
			} catch(Exception ex) {
				return "";
			}
			// Only 301 is followed by hand, and If-Modified-Since is set only on these follow-up
			// requests, never on the first one.
			while ( con.getResponseCode() == 301 ) {
					u = new URL( con.getHeaderField("Location"));
					con = (HttpURLConnection)u.openConnection();
					if ( url.length >= 2 && url[1] != null ) con.setRequestProperty("If-Modified-Since", url[1] );
					con.setConnectTimeout(10000);
					con.setReadTimeout(10000);
				try {
					con.connect();
				} catch(Exception ex) {
					return "";
				}
			}
			// The headers are read before the 304 check, so a 304 still updates the shared
			// Last-Modified value and cookie.
			contentLength = con.getContentLength();
			lastModified = con.getHeaderField( "Last-Modified" );
			if ( lastModified != null ) HttpSession.setLastModified( lastModified );
			String s = con.getHeaderField( "Set-Cookie" );
			if ( s != null ) HttpSession.setCookie( s );
			
			// 304 means not modified: the result is empty, but received stays false so callers can
			// tell it from new content.
			if ( con.getResponseCode() == 304 ) {
				con.disconnect();
				return "";
			}
	
			received = true;
	
			// this will be useful to display download percentage
			// might be -1: server did not report the length
			if (contentLength <= 0) contentLength = 300000;
	
			/*
			 * CODEPAGE: If the page is not UTF-8 we may get ?? characters all over the place in some languages.
			 * The HTTP server is supposed to return an encoding in the Content-type header, as in:
			 * 	Content-Type: text/html; Charset=iso-8859-1
			 * If no such encoding is given, UTF-8 is used.
			 */
			String charset = "UTF-8";
			try {
				String ct = con.getContentType();
				if ( ct.toLowerCase().contains("charset=") ) {
					// The match ignores case; the text after the last "charset=" is taken as the
					// name.
					charset = ct.substring(ct.toLowerCase().lastIndexOf("charset=")).substring("charset=".length());
				}
			} catch(Exception ex) { }
			InputStreamReader isr = null;
			if (charset != null && charset.length()>0) {
				try {
					// The body is read through a new stream from the URL, not from con, so the
					// server is asked a second time.
					isr = new InputStreamReader( u.openStream(), charset );
				} catch(Exception ex) { ex.printStackTrace(); }
			}
			if (isr == null) {
				// in case the platform does not have the charset
				isr = new InputStreamReader( u.openStream(), "UTF-8" );
				System.out.println( "fallback" );
			}
	
			// fill buffer with data
			char[] tmp = new char[64];
			long downloaded = 0l;
			int charsRead = 0;
			try {
			while((charsRead = isr.read(tmp)) != -1) {
				buf.append(new String(tmp, 0, charsRead));
				downloaded += charsRead;
				if (contentLength != -1) {
					// The cast comes after the division so the long product cannot overflow; a
					// body larger than contentLength reports over 100.
					publishProgress((int)(downloaded*100l/contentLength));			
				}
			}
			publishProgress(100);
			} finally {
			isr.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	
		return buf.toString();
	}
    
}
