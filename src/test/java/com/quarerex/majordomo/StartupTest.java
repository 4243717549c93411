package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FileStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The config at start: from the server, from the cache; the wiki index built before the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String TABS = "{'app':{'navigation':1,'style':{}%s},'modules':{"
            + "'1':{'id':1,'type':'tabMenu','title':'T','data':[{'title':'%s','module':2}]},"
            + "'2':{'id':2,'type':'basicPage','title':'%<s','data':{'content':'Hello'}}%s}}";

    /** Serves the config (single quotes become double) as app "t" and points AppConfig.url at it. */
    static StandInServer serve(File dir, String config) throws IOException {
        File app = new File(dir, "apps/t.json");
        app.getParentFile().mkdirs();
        Files.write(app.toPath(), config.replace('\'', '"').getBytes("UTF-8"));
        app.setLastModified(1430474400000L);
        StandInServer server = StandInServer.start(dir);
        AppConfig.url = server.url("api.vendor.example/app?slugline=t");
        AppConfig.timeoutMillis = 100;
        return server;
    }

    /** Starts MainActivity with the intent and then the navigation activity it opens. */
    static <T extends Activity> T start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return TestSupport.launch(TestSupport.nextStarted(main, 20000));
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void serverConfigIsCachedWithItsDateAndOpensItsMenu() throws Exception {
        String config = String.format(TABS, "", "Served", "").replace('\'', '"');
        StandInServer server = serve(tmp.getRoot(), config);
        try {
            MDTabMenuActivity menu = start(launcher());
            assertEquals("Served", menu.getActionBar().getTabAt(0).getText());
            assertEquals(config, FileStore.readFile(AppConfig.url, 0));
            assertEquals("Fri, 1 May 2015 10:00:00 GMT", PreferenceManager.getDefaultSharedPreferences(menu)
                    .getString("lastUpdate", null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerShowsTheCachedConfig() throws Exception {
        StandInServer server = serve(tmp.getRoot(), String.format(TABS, "", "Cached", ""));
        start(launcher());
        server.stop();
        MDTabMenuActivity menu = start(launcher());
        assertEquals("Cached", menu.getActionBar().getTabAt(0).getText());
    }

    private static final String WIKI = ",'30':{'id':30,'type':'wikiListView','data':[{'data':[{'title':'Places','onTap':{'module':32}}]}]},"
            + "'32':{'id':32,'type':'listView','data':[{'data':[{'title':'Library','onTap':{'module':31}}]}]},"
            + "'31':{'id':31,'type':'basicPage','title':'Library','data':{'content':'Zebrafinch books.'}}";

    private static String indexed(String word) {
        return AppState.getInstance().getModuleCache()
                .rankModulesByKeywords(Collections.singletonList(word)).keySet().toString();
    }

    @Test
    public void wikiIndexIsFilledBeforeTheMenuOpens() throws Exception {
        StandInServer server = serve(tmp.getRoot(), String.format(TABS, "", "Home", WIKI));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
            TestSupport.nextStarted(main, 20000);
            assertEquals("[31]", indexed("zebrafinch"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wikiIndexIsRebuiltWhenTheConfigChangesWhileTheAppRuns() throws Exception {
        StandInServer server = serve(tmp.getRoot(), String.format(TABS, "", "Home", WIKI));
        try {
            start(launcher());
            Files.write(new File(tmp.getRoot(), "apps/t.json").toPath(),
                    String.format(TABS, "", "Start", WIKI).replace('\'', '"').getBytes("UTF-8"));
            start(launcher());
            assertEquals("[31]", indexed("zebrafinch"));
        } finally {
            server.stop();
        }
    }
}
