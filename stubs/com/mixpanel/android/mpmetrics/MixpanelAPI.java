package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Mixpanel's MixpanelAPI, with the analytics service standing in too: it keeps
 * and logs (tag "MixpanelAPI") what it is given and sends nothing; flush() logs what it would
 * send. One instance per project token.
 */
public class MixpanelAPI {

    private static final String TAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<String, MixpanelAPI>();

    private final String token;
    private final List<String> events = new ArrayList<String>();
    private final Map<String, Object> peopleProperties = new HashMap<String, Object>();
    private final People people = new PeopleStore();
    private String distinctId;
    private String peopleId;
    private int flushed;

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /**
     * The context is ignored here.
     */
    public static MixpanelAPI getInstance(Context context, String token) {
        synchronized (INSTANCES) {
            MixpanelAPI api = INSTANCES.get(token);
            if (api == null) {
                api = new MixpanelAPI(token);
                INSTANCES.put(token, api);
            }
            return api;
        }
    }

    /** Keeps the event with its properties (may be null). */
    public synchronized void track(String eventName, JSONObject properties) {
        String event = eventName + " " + (properties == null ? "{}" : properties.toString());
        events.add(event);
        Log.i(TAG, "track " + event);
    }

    /** Logs what the service would be sent: the events since the last flush, and people. */
    public synchronized void flush() {
        Log.i(TAG, "flush token=" + token + " distinctId=" + distinctId
                + " events=" + events.subList(flushed, events.size())
                + " people(" + peopleId + ")=" + peopleProperties);
        flushed = events.size();
    }

    public synchronized void identify(String id) {
        distinctId = id;
        Log.i(TAG, "identify " + id);
    }

    public People getPeople() {
        return people;
    }

    /** The people profile of the identified user. */
    public interface People {
        void identify(String distinctId);

        void set(String property, Object value);
    }

    private class PeopleStore implements People {
        @Override
        public void identify(String id) {
            synchronized (MixpanelAPI.this) {
                peopleId = id;
            }
            Log.i(TAG, "people identify " + id);
        }

        @Override
        public void set(String property, Object value) {
            synchronized (MixpanelAPI.this) {
                peopleProperties.put(property, value);
            }
            Log.i(TAG, "people set " + property + "=" + value);
        }
    }
}
