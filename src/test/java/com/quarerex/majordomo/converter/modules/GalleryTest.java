/*
 * Checks the gallery module in its album and slideshow types, using a cached config with three
 * images. The album test taps a grid cell and follows the started ImageViewActivity through its
 * pages. The slideshow test expects the viewer to be started without any tap. shown reads the
 * address that the loader was asked for on the pager's current page.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.activitys.ImageViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static Activity gallery(String type) {
        // type is spliced into galleryType, and each image's address sits under filename.src.
        return TestSupport.startCached(TestSupport.tabMenuConfig(2, "'2':{id:2,type:'gallery',title:'Photos',"
                + "data:{galleryType:'" + type + "',images:[{filename:{src:'http://127.0.0.1:9/1.png'}},"
                + "{filename:{src:'http://127.0.0.1:9/2.png'}},{filename:{src:'http://127.0.0.1:9/3.png'}}]}}"));
    }

    /** The image on the viewer's current page. */
    private static String shown(ViewPager pager) {
        // The page fragment is found by FragmentPagerAdapter's "android:switcher:<pager
        // id>:<position>" tag.
        android.support.v4.app.Fragment page = ((ImageViewActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        List<ImageView> images = TestSupport.views(page.getView(), ImageView.class);
        // The last ImageView in the page is taken as the one that shows the picture.
        String uri = ImageLoader.getInstance().getLoadingUriForView(images.get(images.size() - 1));
        return uri.substring(0, uri.lastIndexOf('_'));
    }

    @Test
    public void tappingAnAlbumImageOpensTheViewerThereAndSwipingPagesThroughTheOthers() {
        Activity a = gallery("album");
        GridView grid = TestSupport.views(a.findViewById(R.id.content), GridView.class).get(0);
        // Each of the three images gets a grid cell; startsWith allows for the suffix that the
        // loader adds to the address.
        assertEquals(3, grid.getChildCount());
        assertTrue(ImageLoader.getInstance()
                .getLoadingUriForView(TestSupport.views(grid.getChildAt(1), ImageView.class).get(0))
                .startsWith("http://127.0.0.1:9/2.png"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        // The tap starts the viewer, which is then launched by hand from the recorded intent.
        ImageViewActivity viewer = TestSupport.launch(shadowOf(a).getNextStartedActivity());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.content);
        // The viewer opens at the tapped position, 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("http://127.0.0.1:9/2.png", shown(pager));
        pager.setCurrentItem(2);
        // idle lets the pager create the fragment for item 2 before shown reads it.
        TestSupport.idle();
        assertEquals("http://127.0.0.1:9/3.png", shown(pager));
    }

    @Test
    public void slideshowOpensTheViewerAtTheFirstImageAtOnce() {
        Activity a = gallery("slideshow");
        // No tap comes first here: opening a slideshow gallery starts the viewer by itself.
        ImageViewActivity viewer = TestSupport.launch(shadowOf(a).getNextStartedActivity());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.content);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("http://127.0.0.1:9/1.png", shown(pager));
    }
}
