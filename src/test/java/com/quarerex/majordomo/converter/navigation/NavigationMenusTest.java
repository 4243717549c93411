/*
 * Opens each navigation menu type the way the app does and checks what it shows and where a tap
 * leads. config() builds a JSON app whose navigation module 1 is the menu under test, plus basic
 * pages 2 to 4. tile() makes entries whose icon is an 8 by 8 PNG in the temporary folder, so icon
 * loading reads a real local file. Most tests hand the config to TestSupport.startCached; the tab
 * and slide-tile tests launch their activity directly with the menu's JSON in the json extra.
 * withText finds a view by its text, so a test can reach a tile's parent view.
 */
package com.quarerex.majordomo.converter.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.state.AppState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The tab, tile, grid and slide menus, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenusTest {

    /**
     * Holds the tile icon PNG; JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** An app whose navigation is module 1 (menu), with the basic pages 2, 3 and 4. */
    private static String config(String appExtra, String menu) {
        // Single quotes keep the literals readable; turning every one into a double quote yields
        // strict JSON, so no title or content here may contain an apostrophe.
        return ("{'app': {'navigation': 1, 'title': 'Campus'" + appExtra + "}, 'modules': {'1': " + menu + ","
                + "'2': {'id': 2, 'type': 'basicPage', 'title': 'News', 'data': {'content': 'No news today.'}},"
                + "'3': {'id': 3, 'type': 'basicPage', 'title': 'Events', 'data': {'content': 'Open day on Friday.'}},"
                + "'4': {'id': 4, 'type': 'basicPage', 'title': 'Help', 'data': {'content': 'Ask at the desk.'}}}}")
                .replace('\'', '"');
    }

    /** A tile entry whose icon is a small PNG file. */
    private String tile(String title, int module) throws Exception {
        // Every tile uses the same file name, so the PNG is written only on the first call in a
        // test and later tiles point at that file.
        File png = new File(tmp.getRoot(), "icon.png");
        if (!png.exists()) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The icon src is a file URL to that PNG. The title-bar test rewrites the module part of
        // this string into an onTap.
        return "{'title': '" + title + "', 'module': " + module + ", 'icon': {'src': 'file://" + png.getPath() + "'}}";
    }

    private static View withText(View root, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null. contentEquals compares against the CharSequence without converting it to a
        // String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void tabMenuSelectsTheStartModuleTabAndSwitchesContent() throws Exception {
        JSONObject config = new JSONObject(config("", "{'id': 1, 'type': 'tabMenu', 'title': 'Campus',"
                + "'style': {'header': {'backgroundColor': '#336699'}},"
                + "'data': [{'title': 'News', 'module': 2}, {'title': 'Events', 'module': 3}]}"));
        // The tab menu is launched without startCached, so AppState gets the application, the
        // config and the active module id by hand before launch.
        AppState.getInstance().init(RuntimeEnvironment.getApplication());
        AppState.getInstance().setConfig(config);
        AppState.getInstance().setActiveModuleId(-1);
        // startModule 3 is Events, the second entry, so the selected index must be 1 although News
        // is tab 0.
        MDTabMenuActivity menu = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MDTabMenuActivity.class)
                .putExtra("json", config.getJSONObject("modules").getJSONObject("1").toString())
                .putExtra("startModule", 3));

        ActionBar bar = menu.getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("News", bar.getTabAt(0).getText());
        assertEquals(1, bar.getSelectedNavigationIndex());
        assertEquals(List.of("Events", "Open day on Friday."), TestSupport.texts(menu.findViewById(R.id.content)));
        // The platform action bar container is found by its framework id. Its mBackground holds
        // the header colour, #336699, which as opaque ARGB is 0xFF336699.
        View barView = menu.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        assertEquals(0xFF336699, ((ColorDrawable) ReflectionHelpers.getField(barView, "mBackground")).getColor());

        // Selecting tab 0 must swap the content to News once idle has run the pending work.
        bar.getTabAt(0).select();
        TestSupport.idle();
        assertEquals(List.of("News", "No news today."), TestSupport.texts(menu.findViewById(R.id.content)));
    }

    @Test
    public void tileMenuPagesTilesOpensATileOverTheGridAndRunsTitleBarButtons() throws Exception {
        // Three tiles on a 1 by 2 grid need two pages, since 3 / 2 rounded up is 2. The title-bar
        // button reuses tile()'s string with its module 0 replaced by an onTap to module 4, giving
        // the menu one item that opens Help.
        MDTileMenuGridActivity menu = TestSupport.startCached(config(
                ", 'titleBarButtons': [" + tile("Info", 0).replace("'module': 0", "'onTap': {'module': 4}") + "]",
                "{'id': 1, 'type': 'tileMenu', 'style': {'tileRows': '1', 'tileColumns': '2'},"
                + "'data': [" + tile("News", 2) + "," + tile("Events", 3) + "," + tile("Help", 4) + "]}"));

        ViewPager pager = (ViewPager) menu.findViewById(R.id.gridPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.titles).getVisibility());
        assertEquals(List.of("News", "Events", "Help"), TestSupport.texts(pager));
        // The tile view is the parent of its title TextView, and the icon is looked up inside it.
        // The drawable arrives asynchronously, so waitFor polls for up to 5 seconds.
        View events = (View) withText(pager, "Events").getParent();
        ImageView icon = (ImageView) events.findViewById(R.id.icon);
        TestSupport.waitFor(() -> icon.getDrawable() != null, 5000);

        // The tile opens Events in tileMenuContent over the grid. Back then empties that container
        // rather than leaving the menu.
        events.performClick();
        TestSupport.idle();
        assertEquals(List.of("Events", "Open day on Friday."), TestSupport.texts(menu.findViewById(R.id.tileMenuContent)));
        menu.onBackPressed();
        TestSupport.idle();
        assertEquals(List.of(), TestSupport.texts(menu.findViewById(R.id.tileMenuContent)));

        assertEquals(1, menu.getMenu().size());
        // Runs the item as if tapped; its onTap module 4 puts Help in the content view.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        TestSupport.idle();
        assertEquals(List.of("Help", "Ask at the desk."), TestSupport.texts(menu.findViewById(R.id.content)));
    }

    @Test
    public void slideTileMenuHasOnePagePerFullGrid() throws Exception {
        // A 2 by 2 grid holds all four tiles on one page. A 1 by 2 grid with three tiles needs two
        // pages, the second only half full.
        assertEquals(1, slideTilePages("'tileRows': '2', 'tileColumns': '2'", 4));
        assertEquals(2, slideTilePages("'tileRows': '1', 'tileColumns': '2'", 3));
    }

    private int slideTilePages(String grid, int tiles) throws Exception {
        String data = tile("News", 2);
        // Repeats the same News tile so that only the tile count varies between calls.
        for (int i = 1; i < tiles; i++) data += "," + tile("News", 2);
        // As MainActivity does before any menu opens.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // Only the menu's JSON is passed; the ImageLoader init above is what lets the tiles load
        // icons without MainActivity.
        MDSlideTileMenuActivity menu = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MDSlideTileMenuActivity.class)
                .putExtra("json", new JSONObject("{'style': {" + grid + "}, 'data': [" + data + "]}").toString()));
        return ((ViewPager) menu.findViewById(R.id.viewPager1)).getAdapter().getCount();
    }

    @Test
    public void gridMenuShowsTilesInColumnsAndOpensATileInContent() throws Exception {
        MDGridMenu menu = TestSupport.startCached(config("",
                "{'id': 1, 'type': 'gridMenu', 'style': {'tileRows': '2', 'tileColumns': '2'},"
                + "'data': [" + tile("News", 2) + "," + tile("Events", 3) + "]}"));

        GridView grid = (GridView) menu.findViewById(R.id.gridview);
        assertEquals(2, grid.getNumColumns());
        assertEquals(List.of("News", "Events"), TestSupport.texts(grid));
        ViewGroup events = (ViewGroup) grid.getChildAt(1);
        // The tile's image shows (and its progress bar goes) once the icon has loaded.
        TestSupport.waitFor(() -> events.getChildAt(1).getVisibility() == View.VISIBLE, 5000);

        // The click opens Events in the content area. Back then restores the grid, whose texts are
        // the two tile titles again.
        grid.performItemClick(events, 1, 1);
        TestSupport.idle();
        assertEquals(List.of("Events", "Open day on Friday."), TestSupport.texts(menu.findViewById(R.id.content)));
        menu.onBackPressed();
        TestSupport.idle();
        assertEquals(List.of("News", "Events"), TestSupport.texts(menu.findViewById(R.id.content)));
    }

    @Test
    public void slideMenuShowsOnePagePerModuleWithADotLitForTheCurrentOne() throws Exception {
        // Three inline modules: a basicPage with a title, a scrollView with one label, and an
        // imageView, which adds no text, so the pager's texts come only from the first two.
        MDSlideMenu.MDSlideActivity menu = TestSupport.startCached(config("", "{'id': 1, 'type': 'slideMenu', 'data': ["
                + "{'id': 5, 'type': 'basicPage', 'title': 'Welcome', 'data': {'content': 'First page.'}},"
                + "{'id': 6, 'type': 'scrollView', 'data': [{'type': 'label', 'data': {'content': 'Second page.'}}]},"
                + "{'id': 7, 'type': 'imageView', 'data': {'src': 'http://127.0.0.1:9/a.png'}}]}"));

        ViewPager pager = (ViewPager) menu.findViewById(R.id.content);
        // The pager builds pages next to the current one, so at item 0 only pages 0 and 1 exist.
        assertEquals(List.of("Welcome", "First page.", "Second page."), TestSupport.texts(pager));
        ViewGroup dots = (ViewGroup) menu.findViewById(R.id.pager_indicator_container);
        assertEquals(3, dots.getChildCount());

        // Clicking the second dot moves to page 1 and builds the third page. Each dot records the
        // drawable resource it was made from, lit for the current page and unlit for the others.
        dots.getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals(1, pager.getCurrentItem());
        // The third page, built now, leaves the pages beside it in place.
        assertEquals(List.of("Welcome", "First page.", "Second page."), TestSupport.texts(pager));
        assertEquals(R.drawable.bulb_lit, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bulb_unlit, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // A swipe to the right goes back to the first page.
        pager.beginFakeDrag();
        // Ten drags of 60 pixels, each followed by 10 ms of looper time, move 600 pixels to the
        // right. That is enough for the pager to settle back on page 0 after the drag ends and a
        // second of idle.
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.bulb_lit, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
