/*
 * Drives the GCM intent service by hand to check three paths. Registration posts the new id to the
 * pushRegistration URL. A received message shows a notification that opens its module in a new
 * selected tab. An RSS module with notificationText shows an unread count that reopens the feed
 * over the tile grid. The server records what it receives under received/, and notifications are
 * read from the shadow NotificationManager.
 */
package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.quarerex.higheredu.GCMIntentService;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.modules.RssFragment;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.converter.navigation.MDTileMenuGridActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Push registration and messages, and the notifications that open a module. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the GCM service for the intent, as the system does. */
    private static void deliver(Intent intent) {
        // buildService only creates the service, and onHandleIntent is called directly so the
        // intent is handled on the test thread before this returns.
        Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /** The only notification shown. */
    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Fails unless exactly one notification exists, so a duplicate also fails the test.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent that tapping the notification starts. */
    private static Intent opened(Notification n) {
        // The last saved intent of the notification's PendingIntent is the activity that the tap
        // starts on top.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void pushRegistrationSendsTheRegistrationIdToThePushServer() throws Exception {
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", String.format(StartupTest.TABS,
                ",'pushRegistration':[{'url':'${server}/api.vendor.example/push/'}]", "Home", ""));
        try {
            TestSupport.startApp();
            // Starting the app asks for the GCM registration service; delivering that intent runs
            // the registration.
            deliver(shadowOf(app).getNextStartedService());
            String id = GCMRegistrar.getRegistrationId(app);
            // Registration must have stored an id with the expected prefix.
            assertTrue(id.startsWith("APA91b"));
            // UrlFetchTask asks twice (it reads the body through a second request): wait for both.
            File record = new File(tmp.getRoot(), "received/push.txt");
            TestSupport.waitFor(() -> record.exists() && text(record).split("\n").length == 2, 10000);
            // Both requests must carry the same id, one per line.
            assertEquals(id + "\n" + id + "\n", text(record));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushMessageNotificationOpensItsModuleInANewSelectedTab() throws Exception {
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", String.format(StartupTest.TABS, "", "Home",
                ",'3':{'id':3,'type':'basicPage','title':'Results','data':{'content':'All passed.'}}"));
        try {
            // A RECEIVE intent naming module 3 in m and the text in info, shaped as GCM delivers
            // it.
            deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "3").putExtra("info", "Results are out"));
            Notification n = notification();
            assertEquals("Results are out", shadowOf(n).getContentText());

            // The tap starts the app again, which adds module 3 as a second tab next to Home and
            // selects it.
            MDTabMenuActivity menu = TestSupport.startApp(opened(n));
            assertEquals(2, menu.getActionBar().getTabCount());
            assertEquals("Results", menu.getActionBar().getSelectedTab().getText());
            assertTrue(TestSupport.texts(menu.findViewById(R.id.content)).contains("All passed."));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rssUnreadNotificationOpensItsFeedOverTheTileGrid() throws Exception {
        TestSupport.write(tmp.getRoot(), "media.vendor.example/news.xml", "<rss><channel><title>N</title><item>"
                + "<title>Term starts</title><description>D</description><link>L</link>"
                + "<pubDate>Mon, 31 Aug 2015 08:00:00 GMT</pubDate><guid>n1</guid></item></channel></rss>");
        // One tile that opens RSS module 11, whose notificationText turns %i into the unread
        // count.
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", "{'app':{'navigation':1,'style':{}},'modules':{"
                + "'1':{'id':1,'type':'tileMenu','title':'T','style':{'tileRows':1,'tileColumns':1},'data':[{'title':'News','module':11}]},"
                + "'11':{'id':11,'type':'rss','title':'News','options':{'notificationText':'%i unread'},"
                + "'data':{'src':'${server}/media.vendor.example/news.xml'}}}}");
        try {
            MDTileMenuGridActivity grid = TestSupport.startApp();
            View tile = grid.findViewById(R.id.title);
            ((View) tile.getParent()).performClick();
            TestSupport.waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().isEmpty(), 10000);
            Notification n = notification();
            // The feed holds one item, so %i becomes 1.
            assertEquals("1 unread", shadowOf(n).getContentText());

            MDTileMenuGridActivity opened = TestSupport.startApp(opened(n));
            // The reopened grid must show the feed fragment in its content area.
            assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.tileMenuContent) instanceof RssFragment);
        } finally {
            server.stop();
        }
    }
}
