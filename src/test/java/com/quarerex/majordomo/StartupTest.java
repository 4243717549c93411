/*
 * Checks where the config comes from at start. It is fetched from the server and cached with the
 * served file's date. It is read from that cache once the server has stopped. It also checks that
 * the wiki module index is filled, and filled again after the served config changes, by the time
 * MainActivity hands over to the menu.
 */
package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FileStore;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The config at start: from the server, from the cache; the wiki index built before the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The first %s adds keys to app, the second is the first tab's title, which %<s reuses as
     * module 2's title, and the third adds modules.
     */
    static final String TABS = "{'app':{'navigation':1,'style':{}%s},'modules':{"
            + "'1':{'id':1,'type':'tabMenu','title':'T','data':[{'title':'%s','module':2}]},"
            + "'2':{'id':2,'type':'basicPage','title':'%<s','data':{'content':'Hello'}}%s}}";

    @Test
    public void serverConfigIsCachedWithItsDateAndOpensItsMenu() throws Exception {
        // Quotes are turned double here as well, so config is the exact text served, and the cache
        // must hold that text.
        String config = String.format(TABS, "", "Served", "").replace('\'', '"');
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", config);
        try {
            MDTabMenuActivity menu = TestSupport.startApp();
            assertEquals("Served", menu.getActionBar().getTabAt(0).getText());
            assertEquals(config, FileStore.readFile(AppConfig.url, 0));
            // lastUpdate must hold the modification date that serve gave the served file.
            assertEquals("Fri, 1 May 2015 10:00:00 GMT", PreferenceManager.getDefaultSharedPreferences(menu)
                    .getString("lastUpdate", null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerShowsTheCachedConfig() throws Exception {
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", String.format(TABS, "", "Cached", ""));
        TestSupport.startApp();
        // The first start cached the config, so with the server gone the second start has only the
        // cache.
        server.stop();
        MDTabMenuActivity menu = TestSupport.startApp();
        assertEquals("Cached", menu.getActionBar().getTabAt(0).getText());
    }

    /**
     * Wiki 30 lists Places, which opens list 32, whose Library item opens page 31; only page 31
     * holds zebrafinch, two levels below the wiki.
     */
    private static final String WIKI = ",'30':{'id':30,'type':'wikiListView','data':[{'data':[{'title':'Places','onTap':{'module':32}}]}]},"
            + "'32':{'id':32,'type':'listView','data':[{'data':[{'title':'Library','onTap':{'module':31}}]}]},"
            + "'31':{'id':31,'type':'basicPage','title':'Library','data':{'content':'Zebrafinch books.'}}";

    /**
     * Ranks modules by the one word and returns their ids as a list string, for example [31].
     */
    private static String indexed(String word) {
        return AppState.getInstance().getModuleCache()
                .rankModulesByKeywords(Collections.singletonList(word)).keySet().toString();
    }

    @Test
    public void wikiIndexIsFilledBeforeTheMenuOpens() throws Exception {
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", String.format(TABS, "", "Home", WIKI));
        try {
            // The index is checked straight after MainActivity hands over, without launching the
            // menu.
            TestSupport.startMainActivity();
            assertEquals("[31]", indexed("zebrafinch"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wikiIndexIsRebuiltWhenTheConfigChangesWhileTheAppRuns() throws Exception {
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", String.format(TABS, "", "Home", WIKI));
        try {
            TestSupport.startApp();
            // Writing the file now makes it newer than serve's date, and the new tab title makes
            // the second start see a changed config.
            TestSupport.writeApp(tmp.getRoot(), "t", String.format(TABS, "", "Start", WIKI));
            TestSupport.startApp();
            assertEquals("[31]", indexed("zebrafinch"));
        } finally {
            server.stop();
        }
    }
}
