/*
 * Opens a module in ShowModalActivity: the module number comes from action.data.module, and the
 * whole app config travels as the "json" extra. A missing key or a launch error is only logged,
 * and no activity is started.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

public class ModalActionHandler implements ActionHandler
{
    @Override public void handle(JSONObject _json, FragmentManager _fragmentMan, Context _ctx, int _containerid)
    {
        try
        {
            Intent intent = new Intent(AppState.getInstance().getContext(), ShowModalActivity.class);
            intent.putExtra("json", AppState.getInstance().getConfig().toString());
            intent.putExtra("startModule", _json.getJSONObject("action").getJSONObject("data").getInt("module"));

            AppState.getInstance().getContext().startActivity(intent);
        }
        catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }
}
