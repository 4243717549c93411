package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.activitys.ImageViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlickrTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        StringBuilder photos = new StringBuilder();
        // Photo i gets id 90i, secret si and farm i, so photo 3 is 903 with secret s3 on farm3,
        // which is what the expected URLs below rely on.
        for (int i = 1; i <= 4; i++) {
            photos.append(",{id:'90").append(i).append("',owner:'u1@N01',secret:s").append(i)
                    .append(",server:'7',farm:").append(i).append(",title:P").append(i).append('}');
        }
        // substring(1) drops the comma that the loop puts before the first entry; set 71 holds 901
        // and 902, and set 72 holds 903 and 904.
        TestSupport.write(tmp.getRoot(), "flickr.json", "{photos:[" + photos.substring(1) + "],photosets:["
                + "{id:'71',owner:'u1@N01',title:Buildings,photos:['901','902']},"
                + "{id:'72',owner:'u1@N01',title:Outdoors,photos:['903','904']}]}");
        server = StandInServer.start(tmp.getRoot());
    }

    @After
    public void stop() {
        FeedHost.close(server);
    }

    private GridView grid(String flickrType, int cells) throws Exception {
        // flickrType is spliced unquoted into options.flickrtype, and the module is served as tab
        // id 2.
        Activity menu = FeedHost.open(server, tmp.getRoot(), new JSONObject("{id:2,type:flickr,title:Fl,options:{flickrtype:"
                + flickrType + "},data:{userid:'u1%40N01'}}")).get();
        return grid(menu, cells);
    }

    private static GridView grid(Activity activity, int cells) {
        GridView[] grid = new GridView[1];
        // The one-element array lets the lambda keep the grid it found. The condition holds only
        // once the grid exists, has an adapter and that adapter's count equals cells, polled for
        // up to 10000 ms.
        TestSupport.waitFor(() -> (grid[0] = TestSupport.find(activity.findViewById(R.id.content), GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() == cells, 10000);
        // Measuring and laying out makes the grid create its child views, so getChildAt can return
        // a cell.
        return FeedHost.layOut(grid[0]);
    }

    private static String imageUrl(View view) {
        ImageView image = TestSupport.find(view, ImageView.class);
        // The loader keeps the requested URI for each view even though downloads are denied; the
        // regex strips a trailing size suffix, so "…/901_s1_t.jpg_120x120" becomes
        // "…/901_s1_t.jpg".
        return ImageLoader.getInstance().getLoadingUriForView(image).replaceFirst("_\\d+x\\d+$", "");
    }

    /** Taps the cell and returns the started pager. */
    private static ViewPager tap(GridView grid, int position) {
        // performItemClick runs the grid's item listener as a tap would; the position also serves
        // as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        // In the launched viewer, the view with id content is the ViewPager.
        return (ViewPager) TestSupport.launch(intent).findViewById(R.id.content);
    }

    private static String page(ViewPager pager) {
        FragmentActivity activity = (FragmentActivity) pager.getContext();
        // "android:switcher:<id>:<position>" is the tag FragmentPagerAdapter gives its fragments,
        // so this finds the fragment for the current item, and its content view holds the image.
        return imageUrl(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.content + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.content));
    }

    @Test
    public void photostreamOpensThePagerAtTheTappedPhoto() throws Exception {
        GridView grid = grid("photostream", 4);
        // Grid cells request the "_t" thumbnail URL; photo 901 is on farm1 with secret s1.
        assertEquals("http://farm1.staticflickr.com/7/901_s1_t.jpg", imageUrl(grid.getChildAt(0)));

        ViewPager pager = tap(grid, 2);
        assertEquals(2, pager.getCurrentItem());
        // The pager requests the same photo without the "_t" suffix, here photo 903 at index 2.
        assertEquals("http://farm3.staticflickr.com/7/903_s3.jpg", page(pager));
        pager.setCurrentItem(3);
        // idle runs pending main-looper work, so the new page's fragment exists before page looks
        // it up.
        TestSupport.idle();
        assertEquals("http://farm4.staticflickr.com/7/904_s4.jpg", page(pager));
    }

    @Test
    public void setsListTheirPhotosAndOpenThePager() throws Exception {
        GridView grid = grid("sets", 2);
        // Each set's cell shows its title and its photo count.
        assertEquals("[Buildings, 2 photos, Outdoors, 2 photos]", TestSupport.texts(grid).toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Tapping set 72 opens its own grid in the same activity, so grid waits again for two
        // cells; the second of them is photo 904.
        GridView photos = grid((Activity) grid.getContext(), 2);
        assertEquals("http://farm4.staticflickr.com/7/904_s4_t.jpg", imageUrl(photos.getChildAt(1)));

        ViewPager pager = tap(photos, 1);
        // The pager index counts only the set's photos, so tapping cell 1 opens item 1, which
        // shows 904.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("http://farm4.staticflickr.com/7/904_s4.jpg", page(pager));
    }
}
