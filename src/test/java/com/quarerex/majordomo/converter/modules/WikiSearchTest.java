/*
 * Checks the wikiListView module end to end. Each test serves CONFIG, or a variant of it, from a
 * temporary folder, starts the app and inspects list rows, search results, the module cache's
 * keyword ranking or the suggestion provider. The wiki's Guides row leads to list 32, whose rows
 * lead to pages 33 to 35, and those pages' text is what search matches. The server field is shared
 * by start(), the tests that serve their own config and stopServer, which stops it after each
 * test.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The wikiListView module in a tab menu that MainActivity starts; MainActivity's start builds the
 * search index from the pages that the wiki's guide list leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiSearchTest {

    /**
     * Single-quoted JSON in a text block. Page 33 holds books once, inside bold tags, and page 34
     * holds it once in books clubs. Only 34 holds lunch. That sets up the best-first order and the
     * equal-count ranking. Page 34 is also reachable straight from the wiki's Canteen row.
     */
    private static final String CONFIG = """
        {'app':{'title':'T','navigation':1,'style':{'listView':{}}},'modules':{
         '1':{'id':1,'type':'tabMenu','data':[{'title':'Wiki','module':30}]},
         '30':{'id':30,'type':'wikiListView','title':'Wiki','data':[{'data':[
          {'type':'simpleCell','title':'Guides','onTap':{'module':32}},
          {'type':'simpleCell','title':'Canteen','onTap':{'module':34}}]}]},
         '32':{'id':32,'type':'listView','title':'Guides','data':[{'data':[
          {'type':'simpleCell','title':'Library hours','onTap':{'module':33}},
          {'type':'simpleCell','title':'Canteen menu','onTap':{'module':34}},
          {'type':'simpleCell','title':'Gym','onTap':{'module':35}}]}]},
         '33':{'id':33,'type':'basicPage','title':'Library','data':{'content':'The library lends <b>books</b> and laptops.'}},
         '34':{'id':34,'type':'basicPage','title':'Canteen','data':{'content':'The canteen serves lunch, also to books clubs.'}},
         '35':{'id':35,'type':'basicPage','title':'Gym','data':{'content':'The gym opens early.'}}}}""";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Null when a test serves nothing, which stopServer checks before stopping.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void tappedRowOpensItsPage() throws Exception {
        MDTabMenuActivity menu = start();
        ListView list = TestSupport.find(menu.findViewById(R.id.content), ListView.class);
        assertEquals(List.of("Guides", "Canteen"), TestSupport.texts(list));
        // Position 1 is the Canteen row, whose onTap opens page 34; idle runs the posted
        // navigation before the text check.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestSupport.idle();
        assertTrue(TestSupport.texts(menu.findViewById(R.id.content)).contains("The canteen serves lunch, also to books clubs."));
    }

    @Test
    public void recreatedSlideShowsTheListAndItsSearchAgain() throws Exception {
        // Replaces the tabMenu root with a slideMenu whose one page is an inline wikiListView
        // holding a single Guides row. After recreate, both that row and the visible search item
        // must be rebuilt.
        server = TestSupport.serve(tmp.getRoot(), "t", CONFIG.replace("'type':'tabMenu','data':[{'title':'Wiki','module':30}]",
                "'type':'slideMenu','data':[{'id':30,'type':'wikiListView','data':[{'data':[{'type':'simpleCell','title':'Guides'}]}]}]"));
        ActivityController<Activity> menu = TestSupport.launchController(TestSupport.startMainActivity());
        menu.recreate();
        TestSupport.idle();
        assertEquals(List.of("Guides"), TestSupport.texts(TestSupport.find(menu.get().findViewById(R.id.content), ListView.class)));
        assertTrue(shadowOf(menu.get()).getOptionsMenu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void searchListsMatchingPagesBestFirst() throws Exception {
        MDTabMenuActivity menu = start();
        // Laptops occurs only in page 33, so one row. For lunch books, page 34 matches both words
        // and page 33 only books, so Canteen ranks above Library.
        assertEquals(List.of("Library"), search(menu, "laptops"));
        assertEquals(List.of("Canteen", "Library"), search(menu, "lunch books"));
        ListView list = TestSupport.find(menu.findViewById(R.id.content), ListView.class);
        // Position 1 of the result list is Library, so its page opens; the shown text has the bold
        // tags removed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestSupport.idle();
        assertTrue(TestSupport.texts(menu.findViewById(R.id.content)).contains("The library lends books and laptops."));
    }

    @Test
    public void rankingOfPagesWithEqualCountsAnswersForEachPage() throws Exception {
        start();
        // The result maps module id to match count. Pages 33 and 34 each hold books once, and both
        // ids must be present with 1, not one page standing for the tie.
        Map ranked = AppState.getInstance().getModuleCache().rankModulesByKeywords(List.of("books"));
        assertEquals(1, ranked.get(33));
        assertEquals(1, ranked.get(34));
    }

    @Test
    public void suggestionsAreTheTitlesMatchingTheTypedText() throws Exception {
        start();
        Cursor cursor = suggest("men");
        List<String> titles = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // suggest_text_1 is the standard column for a suggestion's first line. Among the row
            // titles only Canteen menu contains men.
            titles.add(cursor.getString(cursor.getColumnIndex("suggest_text_1")));
        }
        assertEquals(List.of("Canteen menu"), titles);
    }

    @Test
    public void aWikiSectionWithoutRowsLeavesTheIndexOpenToOtherThreads() throws Exception {
        // The replace adds a second wiki section with a title but no data rows. The suggestion
        // query then runs on another thread, and get fails with a TimeoutException if it has not
        // returned within 10 seconds.
        server = TestSupport.serve(tmp.getRoot(), "t", CONFIG.replace("34}}]}]}", "34}}]},{'title':'More'}]}"));
        TestSupport.startApp();
        FutureTask<Cursor> query = new FutureTask<>(() -> suggest("men"));
        new Thread(query).start();
        assertNotNull(query.get(10, TimeUnit.SECONDS));
    }

    /** Queries the searchable's provider as SearchManager does: the typed text fills the selection " ?". */
    private static Cursor suggest(String typed) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.quarerex.majordomo.MyCustomSuggestionProvider/search_suggest_query?limit=50"),
                null, " ?", new String[] {typed}, null);
    }

    private MDTabMenuActivity start() throws Exception {
        // Each test calls start at most once and the server is assigned nowhere else in those
        // tests, so stopServer stops the one started here.
        server = TestSupport.serve(tmp.getRoot(), "t", CONFIG);
        return TestSupport.startApp();
    }

    /** Taps the search item, submits the query and returns the rows the list then shows. */
    private static List<String> search(MDTabMenuActivity menu, String query) {
        MenuItem item = shadowOf(menu).getOptionsMenu().findItem(R.id.action_search);
        // The SearchView is the item's action view, so the item is expanded before the query is
        // set. Passing true submits the query, and idle lets the result list replace the content.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        TestSupport.idle();
        return TestSupport.texts(TestSupport.find(menu.findViewById(R.id.content), ListView.class));
    }
}
