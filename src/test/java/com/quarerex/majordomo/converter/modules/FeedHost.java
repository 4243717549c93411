package com.quarerex.majordomo.converter.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Starts the app on a config whose tab menu holds one module, as the launcher does. */
final class FeedHost {

    private FeedHost() {
    }

    /** Writes DIR/NAME (folders included) and returns the file. */
    static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** Serves the module as the only tab of the app "feeds"; returns the tab menu activity. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> open(StandInServer server, File dir, JSONObject module) throws Exception {
        JSONObject menu = new JSONObject("{id:1,type:tabMenu,title:Feeds,data:[{title:Tab,module:"
                + module.getInt("id") + "}]}");
        write(dir, "apps/feeds.json", new JSONObject("{title:Feeds,app:{navigation:1,style:{}}}")
                .put("modules", new JSONObject().put("1", menu).put(module.getString("id"), module)).toString());
        AppConfig.url = server.url(StandInServer.APP_HOST + "/app?slugline=feeds");
        AppConfig.timeoutMillis = 100;
        AppState.requestQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(),
                new HurlStack(server.rewriter()));
        System.setProperty("twitter4j.restBaseURL", server.url("api.twitter.com/1.1/"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Images are not fetched: the tests check the addresses that the app asks the loader for,
        // which stay with the views as the loads fail.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        Intent next = TestSupport.nextStarted(main, 20000);
        ActivityController<Activity> tabs = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** Stops the server and lets the image loader download again. */
    static void close(StandInServer server) {
        server.stop();
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }

    /** Lays the view out at 480 x 2000 px, so that a list binds its rows. */
    static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    /** The first view of the type below the view, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
