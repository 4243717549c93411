/*
 * Shows a single module in its own activity. It reads the "json" and "startModule" extras,
 * restores the shared app state when recreated, sets up the action bar and puts the module's
 * fragment into R.id.content. The fragment comes from ModuleLookup by startModule, and jsonData is
 * kept but not used to build it.
 */
package com.quarerex.majordomo.converter.ontap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;

import org.json.JSONObject;

public class ShowModalActivity extends ActionBarActivity
{
    JSONObject jsonData;
    /**
     * Stays 0 when the extras are missing or cannot be read.
     */
    int        startModule = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        try
        {
            jsonData    = new JSONObject(getIntent().getExtras().getString("json"));
            startModule = getIntent().getExtras().getInt("startModule");
        }
        catch (Exception _ex)
        {
            _ex.printStackTrace();
        }

        // Restore the state if needed
        if (savedInstanceState != null) {
            try {
                // On recreation the shared AppState is restored first, and the saved "localjson"
                // replaces the JSON read from the extras.
                AppState.getInstance().restoreState(savedInstanceState, this);
                jsonData = new JSONObject(savedInstanceState.getString("localjson"));
            }
            catch (Exception _ex) {
                _ex.printStackTrace();
            }
        }

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        AppState.getInstance().setBars(getSupportActionBar(), this);
        setContentView(R.layout.empty);

        try {
            final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragTrans = fragmentManager.beginTransaction();
            Fragment frag;
            frag = ModuleFactory.getInstance().createFragment(ModuleLookup.getModule(startModule));
            fragTrans.replace(R.id.content, frag);
            fragTrans.commit();
        }
        catch (Exception _ex) {
            _ex.printStackTrace();
            // If the module cannot be found or its fragment cannot be shown, the activity closes
            // instead of staying empty.
            finish();
        }
    }
}
