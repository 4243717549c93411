/*
 * Runs the reseller flow end to end. The served reseller config lists two servers, and a second
 * app named campus is written to the temporary folder. MainActivity's start then opens
 * MDResellerNavigationActivity. The test picks the second server, enters the slug and starts,
 * which launches campus's tab menu. It then cycles the reseller through stop and restart to find
 * campus in its previous-apps list and reopen it. Last, it fills the feed table and the image
 * memory cache and checks that the clear button empties preferences, the list, the feeds and the
 * cache.
 */
package com.quarerex.majordomo.converter.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FeedDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The reseller screen: it fetches another app's config from the chosen server and opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResellerNavigationTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void startOpensTheChosenAppWhichThenIsAmongThePreviousApps() throws Exception {
        // Both server URLs end in slugline=, and the spinner shows them in this order; the second
        // entry is the one the test selects.
        server = TestSupport.serve(tmp.getRoot(), "reseller", "{'app': {'navigation': 1}, 'modules': {'1': "
                + "{'id': 1, 'type': 'reseller', 'data': {'servers': ["
                + "{'name': 'Test', 'url': '${server}/test.vendor.example/?slugline='},"
                + "{'name': 'Stand-in', 'url': '${server}/api.vendor.example/v4/app/getV4FullProperty?version=1&slugline='}]}}}}");
        // Writes the campus app beside the served one so the reseller's request for that slug has
        // a config to load. It is a two-tab menu whose second tab is Events.
        TestSupport.writeApp(tmp.getRoot(), "campus", "{'app': {'navigation': 1}, 'modules': {'1': "
                + "{'id': 1, 'type': 'tabMenu', 'title': 'Campus', 'data': ["
                + "{'title': 'News', 'module': 2}, {'title': 'Events', 'module': 3}]},"
                + "'2': {'id': 2, 'type': 'basicPage', 'title': 'News', 'data': {'content': 'No news today.'}},"
                + "'3': {'id': 3, 'type': 'basicPage', 'title': 'Events', 'data': {'content': 'Open day.'}}}}");
        ActivityController<MDResellerNavigationActivity> controller =
                TestSupport.launchController(TestSupport.startMainActivity());
        MDResellerNavigationActivity reseller = controller.get();
        // No app has been opened yet, so the previous-apps list is still hidden.
        assertEquals(2, reseller.serverSpinner.getCount());
        assertEquals("Stand-in", reseller.serverSpinner.getItemAtPosition(1));
        assertEquals(View.GONE, reseller.previousList.getVisibility());

        reseller.serverSpinner.setSelection(1);
        reseller.slugField.setText("campus");
        // Starting shows the checkingUpdates toast and hides the start button. nextStarted waits
        // up to 20 seconds for the tab-menu intent, and the progress bar reads 100 by then.
        reseller.startButton.performClick();
        assertEquals(reseller.getString(R.string.checkingUpdates), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reseller.startButton.getVisibility());
        MDTabMenuActivity campus = TestSupport.launch(TestSupport.nextStarted(reseller, 20000));
        assertEquals("Events", campus.getActionBar().getTabAt(1).getText());
        assertEquals(100, reseller.progressBar.getProgress());

        // Back on the reseller screen, the app is listed, and tapping it loads it again.
        controller.pause().stop().restart().start().resume();
        // Stopping and restarting the reseller runs its lifecycle again, which must list the
        // opened app as slug @ server name.
        TestSupport.idle();
        assertEquals(List.of("campus @ Stand-in"), TestSupport.texts(reseller.previousList));
        // Tapping the row loads the app again and starts the tab menu without a slug being typed.
        reseller.previousList.performItemClick(reseller.previousList.getChildAt(0), 0, 0);
        assertEquals(MDTabMenuActivity.class.getName(),
                TestSupport.nextStarted(reseller, 20000).getComponent().getClassName());

        // Puts one feed row and one cached bitmap in place so the clear button has something to
        // remove from each store.
        FeedDatabase feeds = AppState.getInstance().getModuleCache();
        feeds.getOrCreateFeed("http://feeds.example/news.xml", "News");
        ImageLoader.getInstance().getMemoryCache().put("icon", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // After the click the default preferences, the previous list, the rssFeeds table and the
        // image memory cache must all be empty.
        reseller.clearButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(reseller).getAll().isEmpty());
        assertEquals(0, reseller.previousAdapter.getCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(feeds.getReadableDatabase(), "rssFeeds"));
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }
}
