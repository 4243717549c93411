/*
 * Checks how a tapped button's onTap description is carried out. Each test builds a cached
 * tab-menu config whose module 2 is a scroll view with one button, taps that button, and then
 * checks what followed: the content area switching to module 3, an activity started with a given
 * URL, the modal screen, or a toast. tap must run first in every test, since started reads the
 * next intent that the tapped activity recorded through Robolectric's shadow.
 */
package com.quarerex.majordomo.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.converter.ontap.ShowModalActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    /** Taps a scrollView button with the given onTap; module 3 is a basicPage, module 4 a link. */
    private static Activity tap(String onTap) {
        // The onTap text is spliced into the config as it stands, so callers pass unquoted object
        // literals such as {module:3}.
        Activity a = TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'scrollView',title:'P',data:["
                + "{type:'button',title:'Go',onTap:" + onTap + "}]},"
                + "'3':{id:3,type:'basicPage',title:'Three',data:{content:'Page three'}},"
                + "'4':{id:4,type:'link',title:'Four',data:{url:'http://x.example/'}}"));
        // The content view holds only one Button, so index 0 is the one declared in the scroll
        // view's data.
        TestSupport.views(a.findViewById(R.id.content), Button.class).get(0).performClick();
        return a;
    }

    private static String started(Activity a) {
        // getNextStartedActivity consumes the recorded intent, so each call sees a later start
        // than the one before.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void moduleOpensInTheTappedViewsContainer() {
        Activity a = tap("{module:3}");
        // waitFor polls for up to 5000 ms because the module may not have replaced the scroll view
        // when performClick returns; the expected texts are the page title and then its content.
        TestSupport.waitFor(() -> TestSupport.texts(a.findViewById(R.id.content)).equals(List.of("Three", "Page three")), 5000);
    }

    @Test
    public void actionWithoutATypeFallsBackToTheModule() {
        // The empty action object is the case under test: with no type in it, the sibling module
        // key must still be used.
        Activity a = tap("{module:3,action:{}}");
        TestSupport.waitFor(() -> TestSupport.texts(a.findViewById(R.id.content)).equals(List.of("Three", "Page three")), 5000);
    }

    @Test
    public void linkModuleOpensItsUrl() {
        assertEquals("http://x.example/", started(tap("{module:4}")));
    }

    @Test
    public void externalStartsMapDirections() {
        // The destination is passed as daddr in latitude,longitude order.
        assertEquals("http://maps.google.com/maps?daddr=59.3,18.1",
                started(tap("{action:{type:'external',data:{type:'mapDirections',to:{latitude:59.3,longitude:18.1}}}}")));
    }

    @Test
    public void youtubeWithNoYoutubeAppOpensTheWatchPage() {
        // No YouTube app is installed under Robolectric, so the expected intent is the web watch
        // page built from the id.
        assertEquals("http://www.youtube.com/watch?v=vid1", started(tap("{action:{type:'youtube',id:'vid1'}}")));
    }

    @Test
    public void showModalOpensTheModuleInTheModalScreen() {
        Intent modal = shadowOf(tap("{action:{type:'showModal',data:{module:3}}}")).getNextStartedActivity();
        assertEquals(ShowModalActivity.class.getName(), modal.getComponent().getClassName());
        // Robolectric only records started activities, so the modal intent is launched by hand to
        // inspect its content.
        ShowModalActivity screen = TestSupport.launch(modal);
        assertTrue(TestSupport.texts(screen.findViewById(R.id.content)).contains("Page three"));
    }

    @Test
    public void popupShowsItsText() {
        tap("{action:{type:'popup',data:{content:'Hi there'}}}");
        // The text is read from the latest toast that ShadowToast recorded.
        assertEquals("Hi there", ShadowToast.getTextOfLatestToast());
    }
}
