/*
 * Reads and writes text files in the app's private storage, naming each file on disk by
 * FormatUtils.md5 of its logical name and using the context held by AppState. readFile falls back
 * to a raw resource when the private file cannot be opened. Bundled defaults are therefore served
 * until writeFile stores a copy under the same name, and that copy is read from then on.
 */
package com.quarerex.majordomo.state;

import android.content.Context;

import com.quarerex.majordomo.helpers.FormatUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileStore {
	public static String readFile(String file, int fallbackRawResource) {
		String ret = null;
    	InputStream in = null;
    	BufferedReader reader;
    	
    	try {
    		// A null name gives a null hash. Any failure to open the private file, for whatever
    		// reason, falls through to the raw resource.
    		String hash = file != null ? FormatUtils.md5(file) : null;
    		StringBuilder text = new StringBuilder("");
    	
    		try {
    			in = AppState.getInstance().getContext().openFileInput(hash);
    		} catch (Exception e) {
    			in = fallbackRawResource != 0 ? AppState.getInstance().getContext().getResources().openRawResource(fallbackRawResource) : null;
    		}
    		
    		reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
    		String line = reader.readLine();
    		while(line != null){
    			// readLine strips line breaks and they are not added back, so "a\nb" is returned
    			// as "ab".
    			text.append(line);
    			line = reader.readLine();
    		}
    		reader.close();
    		ret = text.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// ret stays null when reading fails with an encoding or I/O error.
    	return ret;
	}
	
	public static void writeFile(String file, String content) {
		try {
			String hash = file != null ? FormatUtils.md5(file) : null;
			if (hash != null) {
				// MODE_PRIVATE replaces any earlier file under this name.
				FileOutputStream outputStream = AppState.getInstance().getContext().openFileOutput(hash, Context.MODE_PRIVATE);
				// getBytes uses the platform default charset, which is UTF-8 on Android and so
				// matches the UTF-8 decoding in readFile.
				outputStream.write(content.getBytes());
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
