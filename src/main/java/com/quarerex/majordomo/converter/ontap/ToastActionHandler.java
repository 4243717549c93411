/*
 * Shows the text in action.data.content as a long toast in the given context; if the key is
 * missing, the error is only logged and no toast appears.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import org.json.JSONObject;

public class ToastActionHandler implements ActionHandler
{
    @Override public void handle(JSONObject _json, FragmentManager _fragmentMan, Context _ctx, int _containerid)
    {
        try
        {
            String toast = _json.getJSONObject("action").getJSONObject("data").getString("content");
            Toast.makeText(_ctx, toast, Toast.LENGTH_LONG).show();
        }
        catch (Exception _ex)
        {
            _ex.printStackTrace();
        }
    }
}
