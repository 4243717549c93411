/*
 * Drives a webView module under Robolectric. Each test builds a tab-menu config with web(), where
 * module 2 holds either inline content or a src URL. It then takes the first WebView under the
 * content view and works its shadowed WebViewClient and WebChromeClient. Inline cases check that
 * content is wrapped in its style template and that tel, mailto and module links are routed away
 * from the page. The src case checks the loaded URL and the title-bar progress. Other cases cover
 * back-key history, recreation without data and the file chooser round trip.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewModuleTest {

    /**
     * Inline data whose one link points at module 3, the basicPage that web() also defines, so a
     * routed tap has a page to open. The back-key test also relies on the reloaded markup ending
     * with this link's text.
     */
    private static final String INLINE = "{content:'<a href=\"module://3\">Three</a>'}";

    /** Opens a webView module (module 2) with the given data; module 3 is a basicPage. */
    private static Activity web(String data) {
        // The replace only acts where the config built by tabMenuConfig contains the literal text
        // style:{}. It puts template t under the app's webView templates, and module 2's style
        // names that template.
        return TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'webView',title:'Web',"
                + "style:{template:'t'},data:" + data + "},"
                + "'3':{id:3,type:'basicPage',title:'Three',data:{content:'Page three'}}")
                .replace("style:{}", "style:{webView:{templates:{t:'<style>a{}</style>'}}}"));
    }

    private static WebView webView(Activity a) {
        // Index 0 is safe because each config here has a single webView module, so the first
        // WebView found is that module's view.
        return TestSupport.views(a.findViewById(R.id.content), WebView.class).get(0);
    }

    @Test
    public void inlineContentShowsInItsTemplateAndItsLinksAreRouted() {
        Activity a = web(INLINE);
        WebView web = webView(a);
        // The template's markup is put before the inline content, and the result is loaded with a
        // base URL rather than through loadUrl, so the exact concatenation is what the shadow
        // records.
        assertEquals("<style>a{}</style><a href=\"module://3\">Three</a>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client handled the URL itself. Each getNextStartedActivity call takes the
        // next queued intent, so the dial and mail checks must run in this order.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:555"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.example"));
        assertEquals("mailto:a@b.example", shadowOf(a).getNextStartedActivity().getDataString());
        // A module link is resolved in the app: module 3 replaces the content, and its text
        // appears asynchronously, hence waitFor with a 5 second bound.
        assertTrue(client.shouldOverrideUrlLoading(web, "module://3"));
        TestSupport.waitFor(() -> TestSupport.texts(a.findViewById(R.id.content)).contains("Page three"), 5000);
    }

    @Test
    public void srcPageLoadsWithItsProgressInTheTitleBar() {
        Activity a = web("{src:'http://127.0.0.1:9/page.html'}");
        WebView web = webView(a);
        assertEquals("http://127.0.0.1:9/page.html", shadowOf(web).getLastLoadedUrl());
        // For a src page the client returns false even for a module link, so the WebView loads it
        // itself, unlike the inline case.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "module://3"));
        // The circular progress view belongs to the platform window decor, so it is looked up by
        // its framework id name; it is visible while the page loads.
        View progress = a.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Reporting 100 ends loading and hides the indicator. The assertion only excludes VISIBLE,
        // so INVISIBLE and GONE both pass.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(progress.getVisibility() == View.VISIBLE);
    }

    @Test
    public void backKeyGoesBackInThePageHistoryBeforeLeaving() {
        Activity a = web(INLINE);
        WebView web = webView(a);
        // Seeds a first history entry so that after the link below there are two entries and one
        // goBack is possible.
        shadowOf(web).pushEntryToHistory("about:blank");
        // An http link is not overridden, so the page navigates to it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x.example/"));
        shadowOf(web).pushEntryToHistory("http://x.example/"); // the page follows the link itself

        // The key goes to the focused page's key listener first (as View.dispatchKeyEvent does; the
        // stand-in WebView has no focus), then to the activity when the page lets it by.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two entries the listener consumes the back press by going back. idle lets the
        // posted work run, after which goBack has been called once and the inline markup is loaded
        // again.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, down));
        TestSupport.idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("Three</a>"));
        // Back at the first entry the listener returns false, leaving the key to the activity; a
        // down then up back event finishes it.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, down));
        a.dispatchKeyEvent(down);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPageWithoutDataOutlivesRecreation() {
        // Module 2 has no data field at all. The test passes as long as creation, recreate and the
        // idle loop after it throw nothing.
        TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'webView',title:'Web'}")).recreate();
        TestSupport.idle();
    }

    @Test
    public void aFileInputOpensTheChooserAndGetsTheChosenFile() {
        Activity a = web(INLINE);
        WebView web = webView(a);
        // A one-slot array holds the callback's result, since a lambda can only assign into an
        // effectively final container.
        Uri[][] chosen = new Uri[1][];
        // Null is passed as the chooser params, so the module must open its chooser without them.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value, null);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared, so any bits set above them do not
        // affect the match.
        assertEquals(2352, request.requestCode & 0xffff);
        // The started intent wraps the actual pick intent in EXTRA_INTENT, and that inner intent
        // must be a GET_CONTENT request.
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering RESULT_OK with one data URI for the same intent must reach the callback as a
        // one-element array.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[] {Uri.parse("content://files/1")}, chosen[0]);
    }
}
