/*
 * Robolectric tests of the scrollView module, whose data is an array of widgets laid out in order
 * on one page. The page helper wraps the widgets in module 2 and adds a basicPage as module 3. It
 * also gives the app style a webView template named t. The tests check the layout and style of
 * labels, images and buttons, form validation and JSON posting to StandInServer, YouTube thumbnail
 * taps, web view content and link routing, and that a widget of unknown type is skipped.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens a scrollView (module 2) of the given widgets; module 3 is a basicPage. */
    private static Activity page(String widgets) {
        // The page style sets padding 7 and a green background; replacing "style:{}" adds the
        // template that the inline webView test names as 't'.
        return TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'scrollView',title:'About',"
                + "style:{padding:7,background:{color:'#00FF00'}},data:[" + widgets + "]},"
                + "'3':{id:3,type:'basicPage',title:'Three',data:{content:'Page three'}}")
                .replace("style:{}", "style:{webView:{templates:{t:'<style>p{}</style>'}}}"));
    }

    private static View content(Activity a) {
        return a.findViewById(R.id.content);
    }

    @Test
    public void labelImageAndButtonAreLaidOutInOrderWithThePageStyle() {
        Activity a = page("{type:'label',data:{content:'Hello'}},"
                + "{type:'image',data:{src:'http://127.0.0.1:9/a.png'},style:{width:'100%'}},"
                + "{type:'button',title:'Go',style:{align:'center'}}");

        // Only the label and the button carry text; the image between them adds none.
        assertEquals(List.of("Hello", "Go"), TestSupport.texts(content(a)));
        TextView label = TestSupport.views(content(a), TextView.class).get(0);
        // All widgets share the label's LinearLayout parent, so child 1 is the image and child 2
        // holds the button.
        LinearLayout items = (LinearLayout) label.getParent();
        // The page style's padding of 7 is applied to the label.
        assertEquals(7, label.getPaddingLeft());
        ImageView image = (ImageView) items.getChildAt(1);
        // A width of '100%' is laid out as MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://127.0.0.1:9/a.png"));
        // The button sits inside its own LinearLayout, whose horizontal gravity carries
        // align:'center'.
        LinearLayout aligned = (LinearLayout) items.getChildAt(2);
        assertTrue(aligned.getChildAt(0) instanceof Button);
        assertEquals(Gravity.CENTER_HORIZONTAL, aligned.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        ColorDrawable background = (ColorDrawable) a.findViewById(R.id.backgroundImage).getBackground();
        // '#00FF00' becomes the opaque ARGB value 0xFF00FF00.
        assertEquals(0xFF00FF00, background.getColor());
        assertEquals("About", a.getActionBar().getTitle().toString());
    }

    @Test
    public void labelStyleShowsItsRelativeBackgroundImageAndItsTextColour() throws Exception {
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("bg.png"));
        // basePath points at the temporary folder, so the relative 'bg.png' resolves to the file
        // written just above.
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'scrollView',title:'About',data:["
                + "{type:'label',data:{content:'Hi'},style:{backgroundImageFilename:{src:'bg.png'},textColor:'#FF0000'}}]}")
                .replace("navigation:1", "navigation:1,basePath:'file://" + tmp.getRoot() + "/'"));
        TextView label = TestSupport.views(content(a), TextView.class).get(0);
        // The label's textColor '#FF0000' becomes opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, label.getCurrentTextColor());
        // The background image is loaded asynchronously, so the test waits up to 10 seconds for a
        // BitmapDrawable.
        TestSupport.waitFor(() -> label.getBackground() instanceof BitmapDrawable, 10000);
    }

    /**
     * A form with one required input, one optional input and a submit that posts JSON to SRC,
     * which each test replaces with the server's URL.
     */
    private static final String FORM = "{type:'form',data:["
            + "{type:'input',name:'name',hint:'Name',options:{required:true}},"
            + "{type:'input',name:'note',hint:'Note'},"
            + "{type:'submit',content:'Send',onTap:{action:{type:'postJSON',src:'SRC'}}}]}";

    @Test
    public void formWithAnEmptyRequiredFieldSendsNothing() throws Exception {
        StandInServer server = StandInServer.start(tmp.getRoot());
        try {
            Activity a = page(FORM.replace("SRC", server.url("api.vendor.example/forms")));
            List<EditText> fields = TestSupport.views(content(a), EditText.class);
            assertEquals("Name", fields.get(0).getHint().toString());
            assertEquals("Note", fields.get(1).getHint().toString());
            // Only the optional field is filled, so the required "name" field stays empty.
            fields.get(1).setText("Hi");
            TestSupport.views(content(a), Button.class).get(0).performClick();
            assertEquals("Fill in all fields", ShadowToast.getTextOfLatestToast());
            // Gives any request time to arrive before checking that received/forms.jsonl, the file
            // the next test reads posted bodies back from, was never written.
            Thread.sleep(300);
            assertFalse(new File(tmp.getRoot(), "received/forms.jsonl").exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void completeFormIsPostedAsJsonAndTheResultShows() throws Exception {
        StandInServer server = StandInServer.start(tmp.getRoot());
        try {
            Activity a = page(FORM.replace("SRC", server.url("api.vendor.example/forms")));
            List<EditText> fields = TestSupport.views(content(a), EditText.class);
            fields.get(0).setText("Ann");
            fields.get(1).setText("Hi");
            TestSupport.views(content(a), Button.class).get(0).performClick();
            // The reply is shown as the toast "Result: true"; the test polls for it for up to 10
            // seconds.
            TestSupport.waitFor(() -> "Result: true".equals(ShadowToast.getTextOfLatestToast()), 10000);
            String sent = Files.readString(new File(tmp.getRoot(), "received/forms.jsonl").toPath());
            // The file holds one JSON line whose keys are the inputs' names.
            JSONObject json = new JSONObject(sent.trim());
            assertEquals("Ann", json.getString("name"));
            assertEquals("Hi", json.getString("note"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tappingAYoutubeThumbnailPlaysItsVideo() {
        Activity a = page("{type:'youtube',data:{src:'vid1'}},{type:'youtube',data:{src:'vid2'}}");
        List<YouTubeThumbnailView> thumbnails = TestSupport.views(content(a), YouTubeThumbnailView.class);
        thumbnails.get(0).performClick();
        // Each thumbnail opens the vnd.youtube URI of its own video id, not that of the first one.
        assertEquals("vnd.youtube://vid1", shadowOf(a).getNextStartedActivity().getDataString());
        thumbnails.get(1).performClick();
        assertEquals("vnd.youtube://vid2", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void webViewShowsItsContentInItsTemplateAndRoutesLinks() {
        // A web view loaded from its src first: the inline one's links are still routed.
        page("{type:'webView',data:{src:'http://127.0.0.1:9/page.html'}}");
        // Template 't' is put in front of the content, giving "<style>p{}</style>" followed by
        // "<p>Hi</p>" as the loaded data.
        Activity a = page("{type:'webView',style:{template:'t'},data:{content:'<p>Hi</p>'}}");
        WebView web = TestSupport.views(content(a), WebView.class).get(0);
        assertEquals("<style>p{}</style><p>Hi</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:555"));
        assertEquals("android.intent.action.DIAL", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.example"));
        assertEquals("mailto:a@b.example", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://x.example/"));
        assertEquals("http://x.example/", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "module://3"));
        // Switching modules happens asynchronously, so the test waits for the basicPage's text to
        // show.
        TestSupport.waitFor(() -> TestSupport.texts(content(a)).contains("Page three"), 5000);
    }

    @Test
    public void webViewLoadsItsSrcAndLeavesItsLinksToThePage() {
        Activity a = page("{type:'webView',data:{src:'http://127.0.0.1:9/page.html'}}");
        WebView web = TestSupport.views(content(a), WebView.class).get(0);
        // A web view with a src loads that URL directly, and its client returns false for module
        // links and starts nothing.
        assertEquals("http://127.0.0.1:9/page.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "module://3"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aWidgetOfUnknownTypeIsLeftOut() {
        // The 'video' widget is dropped while the labels around it still show.
        Activity a = page("{type:'label',data:{content:'Before'}},{type:'video'},{type:'label',data:{content:'After'}}");
        assertEquals(List.of("Before", "After"), TestSupport.texts(content(a)));
    }
}
