/*
 * Robolectric tests of the rss module: each test writes RSS XML into a temporary folder, serves it
 * with StandInServer, opens the module through FeedHost and reads the resulting ListView. They
 * check newest-first order, bold titles for unread items and the unread-count notification. They
 * also check the fallback to the cached feed when the server no longer has the file, and that
 * feeds whose address and guid share a prefix stay apart. A last check covers how freshly parsed
 * items reach a list already on screen. The server field is set inside each test and closed after
 * each one by stop.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FeedDatabase;
import com.quarerex.majordomo.state.FileStore;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RssTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started inside each test only after its feed files are written, and closed after every test
     * by stop.
     */
    private StandInServer server;

    @After
    public void stop() {
        FeedHost.close(server);
    }

    private static String item(String guid, String title, String date) {
        return "<item><title>" + title + "</title><description>About " + title + "</description><author>ed@news.example</author><link>"
                + "http://news.example/" + guid + "</link><pubDate>" + date + "</pubDate><guid>" + guid + "</guid></item>";
    }

    /**
     * Opens the module in an activity through FeedHost and returns the first ListView found in its
     * window.
     */
    private ListView open(JSONObject module) throws Exception {
        return TestSupport.find(FeedHost.open(server, tmp.getRoot(), module).get().getWindow().getDecorView(),
                ListView.class);
    }

    /**
     * Rows are read from the list returned by FeedHost.layOut; textView1 is the row's title.
     */
    private static TextView title(ListView list, int row) {
        return (TextView) FeedHost.layOut(list).getChildAt(row).findViewById(R.id.textView1);
    }

    /**
     * Unread items show a bold title; a null typeface counts as not bold.
     */
    private static boolean bold(TextView text) {
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    /**
     * Returns the text of the first posted notification, which the tests expect to carry the
     * unread count.
     */
    private static String notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString();
    }

    @Test
    public void feedShowsNewestFirstMarksReadAndComesFromTheCacheWhenTheServerLacksIt() throws Exception {
        // Three items are written in date order, newest first; the host-like path lets server.url
        // address the file.
        File feed = TestSupport.write(tmp.getRoot(), "media.vendor.example/news.xml",
                "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>"
                + item("rss-c", "Third", "Mon, 31 Aug 2015 08:00:00 GMT")
                + item("rss-b", "Second", "Fri, 14 Aug 2015 08:00:00 GMT")
                + item("rss-a", "First", "Wed, 01 Jul 2015 08:00:00 GMT") + "</channel></rss>");
        server = StandInServer.start(tmp.getRoot());
        JSONObject module = new JSONObject().put("id", 2).put("type", "rss").put("title", "News")
                .put("data", new JSONObject().put("src", server.url("media.vendor.example/news.xml")))
                .put("options", new JSONObject().put("notificationText", "%i unread"));

        ListView list = open(module);
        // Loading runs in the background, so the test polls for up to 10 seconds until all three
        // rows are there.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3, 10000);
        // Rows are ordered by pubDate, newest first: 31 Aug, then 14 Aug, then 1 Jul.
        assertEquals("Third", title(list, 0).getText().toString());
        assertEquals("First", title(list, 2).getText().toString());
        // A row shows the title, the pubDate string as written and the description.
        assertEquals(Arrays.asList("Second", "Fri, 14 Aug 2015 08:00:00 GMT", "About Second"),
                TestSupport.texts(list.getChildAt(1)));
        assertTrue(bold(title(list, 1)));
        assertEquals("3 unread", notification());

        // Tapping row 1 opens its link and marks it read, so the notification drops from 3 to 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://news.example/rss-b", view.getDataString());
        assertEquals("2 unread", notification());

        // With the file deleted the server can no longer supply the feed, so the second open must
        // show the cached items; the system progress spinner hiding marks the end of the fetch
        // attempt.
        feed.delete();
        ListView again = open(module);
        View spinner = again.getRootView().findViewById(
                Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
        TestSupport.waitFor(() -> spinner.getVisibility() != View.VISIBLE, 10000);
        assertEquals(3, again.getAdapter().getCount());
        // The read state is kept in the cache: row 1 stays plain while the unread row 0 is still
        // bold.
        assertFalse(bold(title(again, 1)));
        assertTrue(bold(title(again, 0)));
    }

    @Test
    public void feedWhoseAddressAndGuidLieInsideAnotherFeedsShowsOnlyItsOwnItem() throws Exception {
        // The archive's address starts with the news address and its guid "rss-10" starts with
        // "rss-1", so any prefix match would bring the archive item into the news list.
        TestSupport.write(tmp.getRoot(), "media.vendor.example/news-archive", "<rss><channel><title>Archive</title>"
                + item("rss-10", "Old", "Wed, 01 Jul 2015 08:00:00 GMT") + "</channel></rss>");
        TestSupport.write(tmp.getRoot(), "media.vendor.example/news", "<rss><channel><title>News</title>"
                + item("rss-1", "New", "Mon, 31 Aug 2015 08:00:00 GMT") + "</channel></rss>");
        server = StandInServer.start(tmp.getRoot());
        ListView archive = open(new JSONObject().put("id", 2).put("type", "rss")
                .put("data", new JSONObject().put("src", server.url("media.vendor.example/news-archive"))));
        TestSupport.waitFor(() -> archive.getAdapter().getCount() == 1, 10000);
        ListView news = open(new JSONObject().put("id", 3).put("type", "rss")
                .put("data", new JSONObject().put("src", server.url("media.vendor.example/news"))));
        View spinner = news.getRootView().findViewById(
                Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
        TestSupport.waitFor(() -> spinner.getVisibility() != View.VISIBLE, 10000);
        // The news list holds only its own item, not the archive's.
        assertEquals(1, news.getAdapter().getCount());
        assertEquals("New", title(news, 0).getText().toString());
    }

    @Test
    public void newItemsReachTheShownListOnTheUiThread() throws Exception {
        // The first version of the feed holds only Fourth; the second version puts Fifth in front
        // of it.
        String head = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>";
        TestSupport.write(tmp.getRoot(), "media.vendor.example/news.xml",
                head + item("rss-d", "Fourth", "Wed, 01 Jul 2015 08:00:00 GMT") + "</channel></rss>");
        server = StandInServer.start(tmp.getRoot());
        String src = server.url("media.vendor.example/news.xml");
        JSONObject module = new JSONObject().put("id", 2).put("type", "rss").put("title", "News")
                .put("data", new JSONObject().put("src", src));
        ListView first = open(module);
        TestSupport.waitFor(() -> first.getAdapter().getCount() == 1, 10000);

        TestSupport.write(tmp.getRoot(), "media.vendor.example/news.xml", head
                + item("rss-e", "Fifth", "Fri, 14 Aug 2015 08:00:00 GMT") + item("rss-d", "Fourth", "Wed, 01 Jul 2015 08:00:00 GMT") + "</channel></rss>");
        FeedDatabase cache = AppState.getInstance().getModuleCache();
        int unread = cache.countUnread();
        ListView list;
        // The new list is opened while the cache's monitor is held, and the monitor is released
        // only after FileStore holds the refetched file containing Fifth.
        synchronized (cache) { // the parse waits for the store until the fetched feed is handed to it
            list = FeedHost.layOut(open(module)); // shows the cached item while the feed is fetched again
            TestSupport.waitFor(() -> FileStore.readFile(src, 0).contains("Fifth"), 10000);
        }
        // Waits, for at most 500 rounds of 20 ms, until the unread count changes, which shows the
        // new item has been stored in the cache.
        for (int i = 0; i < 500 && cache.countUnread() == unread; i++) Thread.sleep(20);
        Thread.sleep(100);
        list.performItemClick(list.getChildAt(0), 0, 0); // the shown row is tapped before the parse has finished
        // The tap still resolves to Fourth, so a click must use the items currently shown and not
        // the freshly parsed ones.
        assertEquals("http://news.example/rss-d", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The adapter then catches up with two rows, Fifth first since its date is later.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2, 10000);
        assertEquals("Fifth", title(list, 0).getText().toString());
    }

    @Test
    public void itemImagesShowAlsoInAnAppWithoutStyle() throws Exception {
        // An image element is inserted into the item just before its closing tag.
        TestSupport.write(tmp.getRoot(), "media.vendor.example/news.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
                + "<title>News</title>" + item("rss-f", "Sixth", "Wed, 01 Jul 2015 08:00:00 GMT")
                .replace("</item>", "<image><url>http://127.0.0.1:9/f.png</url></image></item>") + "</channel></rss>");
        server = StandInServer.start(tmp.getRoot());
        JSONObject module = new JSONObject().put("id", 2).put("type", "rss").put("title", "News")
                .put("data", new JSONObject().put("src", server.url("media.vendor.example/news.xml")));
        // Writes an app named "bare" whose config has the empty style block removed, so the app
        // runs with no style at all.
        TestSupport.writeApp(tmp.getRoot(), "bare", TestSupport.tabMenuConfig(2, "'2':" + module).replace(",style:{}", ""));
        TestSupport.pointAppAt(server, "bare");
        // This time the whole app is started instead of opening the module through FeedHost.
        ListView list = TestSupport.find(TestSupport.startApp().getWindow().getDecorView(), ListView.class);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        ImageView image = TestSupport.find(FeedHost.layOut(list).getChildAt(0), ImageView.class);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://127.0.0.1:9/f.png"));
    }
}
