/*
 * Receives Google Cloud Messaging callbacks through GCMBaseIntentService. A message becomes a
 * status-bar notification that opens MainActivity with the message's "m" extra as the start
 * module. A new registration id is handed to the provider that PushManager returns for
 * PROVIDER_NAME. Errors and unregistration are only logged.
 */
package com.quarerex.higheredu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.push.PushManager;
import com.quarerex.majordomo.push.PushProvider;

public class GCMIntentService extends GCMBaseIntentService {

    public static String TAG = "GCMIntentService";
    
    public GCMIntentService() {
      super("YOUR_GCM_SENDER_ID");
      System.out.println("GCMIntentService");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
      Log.e("onMessage", intent+"");
      // The "m" extra ends up in the "startModule" extra, which MainActivity parses as an integer;
      // "info" becomes the notification text.
      showNotification(context, intent.getStringExtra("m"), intent.getStringExtra("info"));
    }

    @Override
    protected void onError(Context context, String error) {
      Log.e("onError", error);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
      Log.e("onRegistered", "registration id received");
      PushProvider provider = PushManager.getInstance().getProvider(PushManager.PROVIDER_NAME);
      // When no provider is returned, the registration id is not forwarded anywhere.
      if(provider != null) {
        provider.register(regId);
      }
      System.out.println("GCMIntentService onRegistered");
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
      Log.e("GCMIntentService onUnregistered", regId);
    }

    private void showNotification(Context c, String moduleId, String info) {
      String title = (String) c.getText(R.string.app_name);

      NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

      Intent i = new Intent(c, MainActivity.class);

      // The task stack builder places MainActivity's declared parent activities beneath it, so
      // Back from the notification target follows that hierarchy.
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(c);
      stackBuilder.addParentStack(MainActivity.class);
      stackBuilder.addNextIntent(i);
      i.putExtra("startModule", moduleId);

      // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent from this code,
      // so an older notification cannot open a stale module.
      PendingIntent pi = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

      Notification notification = null;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        // Before Honeycomb the notification is built directly, with "title: info" as ticker text.
        notification = new Notification(R.drawable.ic_launcher_small, title+ ": "+info, 0);
        notification.setLatestEventInfo(c, title, info, pi);
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
      } else {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder
        .setContentIntent(pi)
        .setSmallIcon(R.drawable.ic_launcher_small)
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setContentTitle(title)
        .setContentText(info);

        notification = builder.build();
      }

      // The fixed id 0 makes each new message replace the previous notification.
      nm.notify(0, notification);
    }
}
