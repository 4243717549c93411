/*
 * Common contract for tap actions: each handler receives the action JSON, a fragment manager, a
 * context and a container view id.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import org.json.JSONObject;

/**
 * Interface for all action handler
 */
public interface ActionHandler
{
    public void handle(JSONObject _json, FragmentManager _fragmentMan, Context _ctx, int _containerid);
}
