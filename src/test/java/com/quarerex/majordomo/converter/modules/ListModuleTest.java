/*
 * Exercises the listView module end to end. start copies a PNG into a served media folder, serves
 * CONFIG, counts finished Volley requests and starts the app, whose tab menu opens module 10. That
 * list holds two section headers and simple, staff, facebook and twitter cells. The tests read row
 * texts, tap rows and contact links, hand recycled views back to the adapter, click spans and drag
 * the list to refresh. Adapter positions count the headers: Section A is 0, One 1, Two 2, Section
 * B 3, Three 4, Ada Lind 5, the facebook row 6, the twitter row 7 and Bo Berg 8.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppState;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The listView module, opened from a tab menu that MainActivity starts with the server's config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for every row to be laid out
public class ListModuleTest {

    /**
     * twoHoursAgo replaces AGO with a millisecond timestamp, and the twitter cell's expected "2
     * tim" text depends on it; the refresh test also rewrites 'One' to 'Four'.
     */
    private static final String CONFIG = """
        {'app':{'title':'T','navigation':1,'style':{'listView':{}}},'modules':{
         '1':{'id':1,'type':'tabMenu','data':[{'title':'List','module':10}]},
         '10':{'id':10,'type':'listView','title':'List','data':[
          {'type':'simpleCell','title':'Section A','data':[
           {'type':'simpleCell','title':'One','description':'First row','image':{'src':'${server}/media.example/a.png'},'onTap':{'module':11}},
           {'type':'simpleCell','title':'Two','onTap':{'module':12}}]},
          {'type':'simpleCell','title':'Section B','data':[
           {'type':'simpleCell','title':'Three','onTap':{'module':13}},
           {'type':'staffCell','data':{'title':'Ada Lind','description':'Admissions','phone':'555 0100','mobilePhone':'555 0101','email':'ada@campus.example','image':{'src':'${server}/media.example/a.png'}}},
           {'type':'facebookCell','title':'On <b>Facebook</b>','data':{'link':'https://www.facebook.com/campus'}},
           {'type':'twitterCell','title':'Campus','data':{'content':'Hi #campus see http://campus.example/a','username':'campus','time':'AGO'}},
           {'type':'staffCell','data':{'title':'Bo Berg'}}]}]},
         '11':{'id':11,'type':'basicPage','title':'P1','data':{'content':'Page one'}},
         '12':{'id':12,'type':'basicPage','title':'P2','data':{'content':'Page two'}},
         '13':{'id':13,'type':'basicPage','title':'P3','data':{'content':'Page three'}}}}""";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    /**
     * Counts requests finished on AppState.requestQueue, whatever their outcome; the refresh test
     * waits for it to reach 1.
     */
    private final AtomicInteger finished = new AtomicInteger();

    @After
    public void stopServer() {
        // server is still null when a test fails before start has served the config.
        if (server != null) server.stop();
    }

    @Test
    public void rowsShowThroughTheirCellTypes() throws Exception {
        ListView list = list(start());
        // The expected texts are in row order: the facebook title's <b> markup is rendered away as
        // "On Facebook", and "2 tim" is the time shown for a tweet two hours old.
        assertEquals(List.of("Section A", "One", "First row", "Two", "Section B", "Three",
                "Ada Lind", "Admissions", "555 0100", "555 0101", "ada@campus.example",
                "On Facebook", "Campus", "campus", "2 tim", "Hi #campus see http://campus.example/a", "Bo Berg"),
                TestSupport.texts(list));
        // The simpleCell's image shows once it has loaded; the staff picture shows at once.
        TestSupport.waitFor(() -> row(list, 1).findViewById(R.id.imageView1).getVisibility() == View.VISIBLE, 10000);
        // Row 5, the first staff cell, shows its picture without waiting.
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void tappedRowRunsItsOwnAction() throws Exception {
        MDTabMenuActivity menu = start();
        ListView list = list(menu);
        // Row 6 is the facebook cell, whose tap starts a view intent on its link.
        tap(list, 6);
        Intent link = TestSupport.nextStarted(menu, 1000);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/campus", link.getDataString());
        // The third row of the list, the first of the second section.
        tap(list, 4);
        // The basic page of module 13 replaces the list in the tab's content view.
        assertTrue(TestSupport.texts(menu.findViewById(R.id.content)).contains("Page three"));
    }

    @Test
    public void staffContactRowsDialAndMail() throws Exception {
        MDTabMenuActivity menu = start();
        // The three layouts are tapped in phone, mobile and email order, and each intent is read
        // straight after its click, so the intents cannot be mixed up.
        View staff = row(list(menu), 5);
        staff.findViewById(R.id.linearLayout1).performClick();
        Intent phone = TestSupport.nextStarted(menu, 1000);
        staff.findViewById(R.id.linearLayout2).performClick();
        Intent mobile = TestSupport.nextStarted(menu, 1000);
        staff.findViewById(R.id.linearLayout3).performClick();
        Intent mail = TestSupport.nextStarted(menu, 1000);
        // The number keeps its space in the tel: URI.
        assertEquals(Intent.ACTION_DIAL + " tel:555 0100", phone.getAction() + " " + phone.getDataString());
        assertEquals(Intent.ACTION_DIAL + " tel:555 0101", mobile.getAction() + " " + mobile.getDataString());
        assertEquals(Intent.ACTION_SENDTO + " mailto:ada@campus.example", mail.getAction() + " " + mail.getDataString());
    }

    @Test
    public void recycledRowsShowOnlyTheNewItemsFields() throws Exception {
        ListView list = list(start());
        View staff = row(list, 5);
        View two = row(list, 2);
        // The list hands a row that scrolled away back to the adapter for another item.
        list.getAdapter().getView(8, staff, list);
        assertEquals(List.of("Bo Berg"), TestSupport.texts(staff));
        list.getAdapter().getView(5, staff, list);
        assertEquals(List.of("Ada Lind", "Admissions", "555 0100", "555 0101", "ada@campus.example"), TestSupport.texts(staff));
        // Binding position 5 again must also bring back the staff picture.
        assertEquals(View.VISIBLE, staff.findViewById(R.id.imageView4).getVisibility());
        list.getAdapter().getView(1, two, list);
        // A simpleCell row reused for position 1 shows its title and description.
        assertEquals(List.of("One", "First row"), TestSupport.texts(two));
    }

    @Test
    public void twitterTextLinksOpenTwitterModuleAndBrowser() throws Exception {
        MDTabMenuActivity menu = start();
        // textView4 in the twitter row holds the tweet text with its clickable spans.
        TextView text = row(list(menu), 7).findViewById(R.id.textView4);
        tapLink(text, "http");
        Intent browser = TestSupport.nextStarted(menu, 1000);
        assertEquals(Intent.ACTION_VIEW + " http://campus.example/a", browser.getAction() + " " + browser.getDataString());
        tapLink(text, "#campus");
        // The twitter module replaces the list in the content slot, so it is polled for up to 5000
        // ms.
        TestSupport.waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TwitterFragment, 5000);
        TwitterFragment twitter = (TwitterFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content);
        // The tapped hashtag is passed as textIdentifier in the twitter module's data.
        assertEquals("#campus", twitter.json.getJSONObject("data").getString("textIdentifier"));
    }

    @Test
    public void pullToRefreshShowsTheServersNewRows() throws Exception {
        MDTabMenuActivity menu = start();
        ListView list = list(menu);
        List<String> before = TestSupport.texts(list);
        // Unchanged on the server: a 304, which only ends the refresh.
        pull(list);
        // One finished request marks this refresh as done; the rows must be the same as before.
        TestSupport.waitFor(() -> finished.get() == 1, 10000);
        assertEquals(before, TestSupport.texts(list));

        File app = TestSupport.writeApp(tmp.getRoot(), "t", twoHoursAgo(CONFIG.replace("'One'", "'Four'")));
        // Moving the file's modified time 10000 ms forward makes it count as changed since the
        // first load.
        app.setLastModified(app.lastModified() + 10000);
        pull(list);
        TestSupport.waitFor(() -> TestSupport.texts(list).contains("Four"), 10000);
        // Only the first row's title changed, so the number of texts stays the same, with "Four"
        // where "One" was.
        assertEquals(before.size(), TestSupport.texts(list).size());
    }

    private MDTabMenuActivity start() throws Exception {
        // The PNG lands at media.example/a.png in the served folder, the address that both image
        // rows in CONFIG request.
        Files.copy(new File("example/media.vendor.example/blue.png").toPath(),
                tmp.newFolder("media.example").toPath().resolve("a.png"));
        server = TestSupport.serve(tmp.getRoot(), "t", twoHoursAgo(CONFIG));
        AppState.requestQueue.addRequestFinishedListener(request -> finished.incrementAndGet());
        return TestSupport.startApp();
    }

    /** The config with AGO as the time two hours ago. */
    private static String twoHoursAgo(String config) {
        // 7200000 ms is two hours: 2 × 60 × 60 × 1000.
        return config.replace("AGO", String.valueOf(System.currentTimeMillis() - 7200000));
    }

    /** The pull-to-refresh list, by the id that ModuleListFragment gives it. */
    private static ListView list(MDTabMenuActivity menu) {
        return (ListView) menu.findViewById(R.id.content).findViewById(132231);
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only the laid-out rows, so the adapter position is shifted by the
        // first visible one; with the list at its top, the two match.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(ListView list) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 20, moves to y 300 and lifts there, a 280 px drag at x 50.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] move : moves) {
            // All three events share one time stamp.
            MotionEvent event = MotionEvent.obtain(now, now, move[0], 50, move[1], 0);
            list.dispatchTouchEvent(event);
            // recycle returns each obtained event to the pool once it has been dispatched.
            event.recycle();
        }
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        // idle runs the work that the tap posted, so its effects can be seen.
        TestSupport.idle();
    }

    /** What LinkMovementMethod does on a tap at the word: clicks the span there. */
    private static void tapLink(TextView text, String word) {
        // The span at the first character of the word's first occurrence is clicked; "Hi #campus
        // see" holds no "http", so that word finds the URL.
        int at = text.getText().toString().indexOf(word);
        ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }
}
