/*
 * Holds process-wide static settings: the configuration endpoint URL, an on/off flag, and a
 * timeout in milliseconds that defaults to 2000.
 */
package com.quarerex.majordomo.state;

public class AppConfig {
    public static String url = "https://api.vendor.example/v4/app/getV4FullProperty?device=android&version=1&slugline=YOUR_SLUGLINE";

	public static boolean enabled = true;
	public static long timeoutMillis = 2000;
}
