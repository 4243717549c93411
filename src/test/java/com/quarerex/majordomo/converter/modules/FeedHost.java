package com.quarerex.majordomo.converter.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.TestSupport;

import java.io.File;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Starts the app on a served config whose tab menu holds one module, with image downloads denied. */
final class FeedHost {

    private FeedHost() {
    }

    /** Serves the module from DIR, the server's folder, as the only tab of the app "feeds"; returns the tab menu. */
    static ActivityController<Activity> open(StandInServer server, File dir, JSONObject module) throws Exception {
        // The module's id is used both as the tab's target and as its key in modules.
        TestSupport.writeApp(dir, "feeds", TestSupport.tabMenuConfig(module.getInt("id"),
                "'" + module.getInt("id") + "':" + module));
        TestSupport.pointAppAt(server, "feeds");
        Intent tabs = TestSupport.startMainActivity();
        // Images are not fetched (MainActivity has set the loader up by now): the tests check the
        // addresses that the app asks the loader for, which stay with the views as the loads fail.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // Only now is the tab menu launched, so its image loads already meet the denial.
        return TestSupport.launchController(tabs);
    }

    /** Stops the server and lets the image loader download again. */
    static void close(StandInServer server) {
        server.stop();
        // ImageLoader is a singleton that outlives the test, so the denial is lifted here.
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }

    /** Lays the view out at 480 x 2000 px, so that a list binds its rows. */
    static <T extends View> T layOut(T view) {
        // The sizes are EXACTLY, so the view gets 480 x 2000 px whatever it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }
}
