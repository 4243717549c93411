/*
 * Checks that an analytics entry in the app config leads to a set of calls, read back from the log
 * lines under the MixpanelAPI tag. Opening a tab module and then a login module tracks each one by
 * its title. A successful login identifies the user and sets their email. Destroying the menu
 * activity ends with a flush that carries the configured token.
 */
package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.widget.EditText;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Mixpanel analytics from app.analytics: modules opened from the menu, the login, the flush. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the Mixpanel stand-in was given, as it logs it. */
    private static List<String> mixpanel() {
        return ShadowLog.getLogsForTag("MixpanelAPI").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void modulesOpenedFromTheMenuAndTheLoginAreTrackedAndFlushedOnDestroy() throws Exception {
        // Served user list holding the email and password typed in below, so the login can
        // succeed.
        TestSupport.write(tmp.getRoot(), "login/users.json", "[{\"email\":\"ann@uni.example\",\"password\":\"pw\"}]");
        // Adds the analytics entry and a login module 40 whose loginUrl points at the server, then
        // a second tab for it, appended after the first tab's entry.
        StandInServer server = TestSupport.serve(tmp.getRoot(), "t", String.format(StartupTest.TABS,
                ",'analytics':[{'type':'mixpanel','id':'tok-a'}]", "Home",
                ",'40':{'id':40,'type':'login','title':'Sign in','onSuccess':{},"
                + "'data':{'loginUrl':'${server}/api.vendor.example/login','slugline':'t'}}")
                .replace("'module':2}", "'module':2},{'title':'Sign in','module':40}"));
        try {
            ActivityController<MDTabMenuActivity> menu = TestSupport.launchController(TestSupport.startMainActivity());
            ActionBar bar = menu.get().getActionBar();
            bar.selectTab(bar.getTabAt(1));
            // The login fragment's views appear asynchronously, so wait until the email field
            // exists.
            TestSupport.waitFor(() -> menu.get().findViewById(R.id.editText1) != null, 5000);
            ((EditText) menu.get().findViewById(R.id.editText1)).setText("ann@uni.example");
            ((EditText) menu.get().findViewById(R.id.editText2)).setText("pw");
            menu.get().findViewById(R.id.button1).performClick();
            // Waits until the login has reached the analytics calls, not just until the click.
            TestSupport.waitFor(() -> mixpanel().contains("people set $email=ann@uni.example"), 10000);

            // Home is tracked when the menu opens on its first tab, and Sign in when the second
            // tab is selected; no other track calls may appear.
            assertEquals(List.of("track Home {}", "track Sign in {}"), mixpanel().stream()
                    .filter(m -> m.startsWith("track")).collect(Collectors.toList()));
            assertTrue(mixpanel().contains("identify ann@uni.example"));
            menu.pause().stop().destroy();
            List<String> after = mixpanel();
            // The flush must be the very last call, carrying the token from the config.
            assertTrue(after.get(after.size() - 1).startsWith("flush token=tok-a"));
        } finally {
            server.stop();
        }
    }
}
