package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Stand-in for the GCM client library's GCMRegistrar, with the cloud service standing in too:
 * register() answers at once by starting the app's {@code <package>.GCMIntentService} with a
 * REGISTRATION intent whose registration id is made from the package and the sender ids, as the
 * GCM broadcast receiver would. The service keeps the id in the app's SharedPreferences, where
 * getRegistrationId() reads it.
 */
public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The stand-in service is always there, so every device can use it. */
    public static void checkDevice(Context context) {
    }

    /** @throws IllegalStateException if the manifest does not declare the app's GCMIntentService */
    public static void checkManifest(Context context) {
        try {
            // Only the service is looked up; the real checkManifest checks the C2D_MESSAGE
            // permission and the broadcast receivers.
            context.getPackageManager().getServiceInfo(serviceName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Service not declared in the manifest: "
                    + serviceName(context).getClassName());
        }
    }

    /** The stored registration id, or "" if the app is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /** Registers the app for the senders; the id reaches GCMIntentService.onRegistered. */
    public static void register(Context context, String... senderIds) {
        String source = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
        String regId = "APA91b" + Base64.encodeToString(source.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Intent answer = new Intent(ACTION_REGISTRATION)
                .setComponent(serviceName(context))
                .putExtra(EXTRA_REGISTRATION_ID, regId);
        context.startService(answer);
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static ComponentName serviceName(Context context) {
        return new ComponentName(context.getPackageName(),
                context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
