/*
 * Static holders shared by the Volley requests and URL fetch tasks, plus helpers that start a task
 * with its arguments.
 */
package com.quarerex.majordomo.helpers.http;

import java.io.UnsupportedEncodingException;

/**
 * Holds HTTP session information in static fields: the session cookie and the
 * last Last-Modified value received from the server.
 */
public class HttpSession {
	
	/**
	 * Read by the request classes when building headers; both start null, which leaves those
	 * headers out.
	 */
	public static String cookie = null;
	public static String lastModified = null;

	public static String getCookie() {
		return cookie;
	}
	public static void setCookie(String cookie) {
		HttpSession.cookie = cookie;
	}
	
	public static void fetch( String uri, UrlFetchTask task ) {
		task.execute( new String[] { uri } );
	}
	
	public static void dispatch( String uri, Object params, DispatchTask task ) {
		task.execute( uri, params );
	}
	
	public static void fetchWithParam( String uri, String param, UrlFetchTask task ) {
		task.execute( new String[] { uri, param } );
	}
	public static String getLastModified() {
		return lastModified;
	}
	public static void setLastModified(String lastModified) {
		HttpSession.lastModified = lastModified;
	}
	
	public static String toUtf8( String s ) {
		try {
			// Encodes to UTF-8 bytes and decodes them with the platform default charset; if
			// encoding fails the input comes back unchanged.
			return new String( s.getBytes("UTF-8") );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
}
