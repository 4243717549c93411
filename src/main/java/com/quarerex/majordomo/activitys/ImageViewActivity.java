/*
 * Full-screen image pager. onCreate takes its JSON from the saved state under "localjson", or else
 * from the intent extra "json". If neither parses, it finishes at once. Otherwise it hands the
 * JSON to an ImagePagerAdapter on the R.id.content ViewPager and opens at the page given by
 * imageId. onSaveInstanceState writes the same JSON back under "localjson", so a recreated
 * activity does not read the intent again.
 */
package com.quarerex.majordomo.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.quarerex.higheredu.R;

import org.json.JSONObject;

public class ImageViewActivity extends FragmentActivity {
	JSONObject json = null;
	int position = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Saved state wins over the intent, so after recreation the pager uses the JSON it saved.
        if (savedInstanceState != null) {
        	try {
        		json = new JSONObject(savedInstanceState.getString("localjson"));
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        } else {
        	try {
	    		json = new JSONObject(this.getIntent().getExtras().getString("json"));
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        // A null here means parsing failed or the extra was absent; finishing before
        // setContentView means no pager is ever built.
        if (json == null) {
        	finish();
        	return;
        }
        
    	setContentView(R.layout.slidefullscreen);
    	ViewPager pager = (ViewPager)findViewById(R.id.content);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), json));


    	try {
    		// optInt returns 0 when imageId is absent or not numeric, so the pager opens on the
    		// first image.
    		pager.setCurrentItem(json.optInt("imageId"));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("localjson", json.toString());
    }
}
