package com.quarerex.majordomo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FileStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Helpers for tests that run the app as its host does: background work (AsyncTask, Volley) runs on
 * real threads while Robolectric's main looper is paused, so the tests wait and idle it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The looper is idled before every check and the deadline is tested only after the check.
        // So the condition is checked at least once, even with a timeout of 0.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The pause lets the background threads make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity from, long timeoutMillis) {
        // The one-element array carries the result out of the lambda. getNextStartedActivity
        // removes the intent it returns, so the intent has to be kept from the call that finds it.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        return found[0];
    }

    /** Starts the activity that the intent names, as the system would, and returns its controller. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launchController(Intent intent) {
        try {
            // The intent must name its component explicitly; only the class name is used to pick
            // the activity type.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and makes the activity visible; idle() then runs
            // what those steps posted.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the intent names, as the system would, and returns it. */
    public static <T extends Activity> T launch(Intent intent) {
        return TestSupport.<T>launchController(intent).get();
    }

    /** Starts MainActivity with the intent and returns the intent of the navigation activity it starts. */
    public static Intent startMainActivity(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // MainActivity gets up to 20 s to load the config and start navigation.
        return nextStarted(main, 20000);
    }

    /** Starts MainActivity as the launcher does and returns the intent of the navigation activity it starts. */
    public static Intent startMainActivity() {
        return startMainActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts MainActivity with the intent and then the navigation activity it starts, which it returns. */
    public static <T extends Activity> T startApp(Intent intent) {
        return launch(startMainActivity(intent));
    }

    /** Starts the app as the launcher does and returns the navigation activity that it opens. */
    public static <T extends Activity> T startApp() {
        return launch(startMainActivity());
    }

    /** Starts the app on the config as its cached copy (its server unreachable); returns the navigation activity. */
    public static <T extends Activity> T startCached(String config) {
        // The cache entry is keyed by AppConfig.url, so the url is set before the config is
        // written.
        pointAppAtUnreachableServer();
        AppState.getInstance().init(RuntimeEnvironment.getApplication());
        FileStore.writeFile(AppConfig.url, config);
        return startApp();
    }

    /** Points the app at a closed port on this machine, with a config timeout of 100 ms. */
    public static void pointAppAtUnreachableServer() {
        AppConfig.url = "http://127.0.0.1:9/app";
        // With 100 ms the failed request times out quickly and the app falls back to the cache.
        AppConfig.timeoutMillis = 100;
    }

    /**
     * Points the app at the server: its config is the server's app SLUG (with a timeout of 100 ms),
     * and the request queue and Twitter's API send every request to the server.
     */
    public static void pointAppAt(StandInServer server, String slug) {
        AppConfig.url = server.url(StandInServer.APP_HOST
                + "/v4/app/getV4FullProperty?device=android&version=1&slugline=" + slug);
        AppConfig.timeoutMillis = 100;
        AppState.requestQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(),
                new HurlStack(server.rewriter()));
        System.setProperty("twitter4j.restBaseURL", server.url("api.twitter.com/1.1/"));
    }

    /**
     * Writes the config (single quotes becoming double) as the app SLUG of the server folder DIR,
     * dated Fri, 1 May 2015 10:00:00 GMT so that a config written later is newer, starts the
     * server there and points the app at it.
     */
    public static StandInServer serve(File dir, String slug, String config) throws IOException {
        // The date is set on the file, so any config written later through writeApp counts as
        // newer.
        writeApp(dir, slug, config).setLastModified(1430474400000L);
        StandInServer server = StandInServer.start(dir);
        pointAppAt(server, slug);
        return server;
    }

    /** Writes the config (single quotes becoming double) as the app SLUG of the server folder DIR. */
    public static File writeApp(File dir, String slug, String config) throws IOException {
        // Every single quote is replaced, so a config given here cannot contain a literal single
        // quote.
        return write(dir, "apps/" + slug + ".json", config.replace('\'', '"'));
    }

    /** Writes DIR/NAME (folders included) and returns the file. */
    public static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** A config whose navigation is a tab menu (module 1) with one tab, for tabModule, among the modules. */
    public static String tabMenuConfig(int tabModule, String modules) {
        // Module 1 is always the menu; the caller has to include an entry for tabModule in
        // modules.
        return "{app:{navigation:1,style:{}},modules:{'1':{id:1,type:'tabMenu',title:'Menu',"
                + "data:[{title:'Page',module:" + tabModule + "}]}," + modules + "}}";
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /** The views of the type below the view (itself included), in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(views(group.getChildAt(i), type));
        }
        return out;
    }

    /** The first view of the type below the view (itself included), in layout order; null if none. */
    public static <T extends View> T find(View view, Class<T> type) {
        List<T> found = views(view, type);
        return found.isEmpty() ? null : found.get(0);
    }
}
