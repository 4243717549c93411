/*
 * Robolectric tests of the facebook, twitter and youtubeChannel modules, fed from JSON files that
 * start writes into the temporary folder before StandInServer serves it. The open helper builds a
 * module from relaxed JSON and shows it through FeedHost. The list helper waits for the expected
 * row count and returns the laid-out list, and started reads the next intent recorded by the
 * application. The ${server} placeholders in the files are expected to resolve to the server's own
 * address, as the image checks show.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // One page with two entries: the first holds a link, the second an img tag.
        TestSupport.write(tmp.getRoot(), "facebook.json", "[{id:'4711',name:campuspage,entries:["
                + "{title:'Open day',content:'Come by. <a href=\"http://news.example/open\">Programme</a>'},"
                + "{title:'New photos',content:'<img src=\"${server}/img.example/p.png\"> From the lake.'}]}]");
        // Two statuses contain "#campus" (11 by campus, 12 by union); 13 by union does not, and
        // only campus has a profile image.
        TestSupport.write(tmp.getRoot(), "twitter.json", "{users:[{id:1,name:'Campus',screen_name:campus,"
                + "profile_image_url:'${server}/img.example/c.png'},{id:2,name:'Union',screen_name:union}],statuses:["
                + "{id:11,user:campus,text:'Tours today #campus',created_at:'2015-04-20T09:00:00Z'},"
                + "{id:12,user:union,text:'Party on #campus tonight',created_at:'2015-08-31T18:00:00Z'},"
                + "{id:13,user:union,text:'Exams next week',created_at:'2015-09-01T08:00:00Z'}]}");
        // Three videos with 10, 30 and 20 views; only v1 and v2 have "tour" in their title.
        TestSupport.write(tmp.getRoot(), "youtube.json",
                "[{id:v1,title:'Campus tour',published:'2015-03-01T10:00:00Z',views:10},"
                + "{id:v2,title:'Library tour',published:'2015-06-01T10:00:00Z',views:30},"
                + "{id:v3,title:'Open day talks',published:'2015-05-01T10:00:00Z',views:20}]");
        server = StandInServer.start(tmp.getRoot());
    }

    @After
    public void stop() {
        FeedHost.close(server);
    }

    private ActivityController<Activity> open(String module) throws Exception {
        return FeedHost.open(server, tmp.getRoot(), new JSONObject(module));
    }

    private static ListView list(ActivityController<Activity> activity, int rows) {
        ListView list = TestSupport.find(activity.get().findViewById(R.id.content), ListView.class);
        // The adapter can still be null before loading ends, so both it and the row count are
        // polled for up to 10 seconds.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000);
        return FeedHost.layOut(list);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void facebookPageShowsItsEntriesOpensTheirLinksAndSavesItsState() throws Exception {
        ActivityController<Activity> activity = open("{id:2,type:facebook,title:FB,data:{url:'https://www.facebook.com/campuspage'}}");
        ListView list = list(activity, 2);
        assertEquals(Arrays.asList("Open day", "New photos"), TestSupport.texts(list));
        // The loader's URI is compared after a trailing "_WIDTHxHEIGHT" suffix is stripped; the
        // entry's image view has id 1.
        assertEquals(server.url("img.example/p.png"),
                ImageLoader.getInstance().getLoadingUriForView((ImageView) list.getChildAt(1).findViewById(1)).replaceFirst("_\\d+x\\d+$", ""));

        // Tapping the first entry opens the link found in its content.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("http://news.example/open", started().getDataString());
        // Leaving the screen saves the fragment's state.
        activity.pause().saveInstanceState(new Bundle()).stop();
    }

    @Test
    public void twitterListsHashtagMatchesAndAUsersTweets() throws Exception {
        // "#campus" matches statuses 11 and 12, shown newest first, so Union's status 12 leads.
        ListView list = list(open("{id:2,type:twitter,title:Tw,data:{textIdentifier:'#campus'}}"), 2);
        List<String> texts = TestSupport.texts(list);
        // Each row yields four texts (name, screen name, age, text), so the second row starts at
        // index 4 and its text is at index 7.
        assertEquals(Arrays.asList("Union", "union"), texts.subList(0, 2));
        // The age is a number followed by a fixed word; the failure message shows the actual text.
        assertTrue(texts.get(2), texts.get(2).matches("\\d+ \u00e5r"));
        assertEquals(Arrays.asList("Party on #campus tonight", "Campus"), texts.subList(3, 5));
        assertEquals("Tours today #campus", texts.get(7));
        assertEquals(server.url("img.example/c.png"), ImageLoader.getInstance()
                .getLoadingUriForView((ImageView) list.getChildAt(1).findViewById(R.id.imageView1)).replaceFirst("_\\d+x\\d+$", ""));

        // "@union" lists that user's two tweets; index 3 is the first row's text, the newest
        // status 13.
        ListView user = list(open("{id:3,type:twitter,title:Tw,data:{textIdentifier:'@union'}}"), 2);
        assertEquals("Exams next week", TestSupport.texts(user).get(3));
    }

    @Test
    public void youtubeSearchListsMatchesInOrderAndPlaysOnTheWeb() throws Exception {
        // "tour" matches v1 and v2, and viewCount order puts v2 (30 views) before v1 (10).
        ListView list = list(open("{id:2,type:youtubeChannel,title:Yt,data:{textIdentifier:tour,sortType:viewCount}}"), 2);
        assertEquals(Arrays.asList("Library tour", "Campus tour"), TestSupport.texts(list));
        // The thumbnail URL is built from the video id, here v2.
        assertEquals("https://i.ytimg.com/vi/v2/1.jpg", ImageLoader.getInstance()
                .getLoadingUriForView((ImageView) list.getChildAt(0).findViewById(R.id.imageView1)).replaceFirst("_\\d+x\\d+$", ""));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = started();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // A tap plays the video on the web watch URL built from its id, here v1.
        assertEquals("http://www.youtube.com/watch?v=v1", play.getDataString());
    }
}
