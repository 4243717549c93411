/*
 * Opens directions in an external viewer when the action's data type is "mapDirections", using the
 * destination in action.data.to. Any other or missing type, or a missing coordinate, leaves the
 * intent null, so nothing is started.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDirectionsActionHandler implements ActionHandler
{
    @Override public void handle(JSONObject _json, FragmentManager _fragmentMan, Context _ctx, int _containerid)
    {
        String actionType = null;

        try
        {
            actionType = _json.getJSONObject("action").getJSONObject("data").getString("type");
        }
        catch (JSONException _ex) {
            _ex.printStackTrace();
        }

        Intent intent = null;

        // equalsIgnoreCase returns false for a null argument, so a failed type lookup above skips
        // this branch.
        if ("mapDirections".equalsIgnoreCase(actionType))
        {
            String lat = null, lon = null;

            try
            {
                // Latitude and longitude are read as strings and go into the destination parameter
                // unchanged, joined by a comma.
                lat = _json.getJSONObject("action").getJSONObject("data").getJSONObject("to").getString("latitude");
                lon = _json.getJSONObject("action").getJSONObject("data").getJSONObject("to").getString("longitude");

                intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
            }
            catch (JSONException _ex) {
                _ex.printStackTrace();
            }
        }

        if (intent != null)
            AppState.getInstance().getContext().startActivity(intent);

    }
}
