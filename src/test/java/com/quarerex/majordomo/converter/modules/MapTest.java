package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;

import java.util.ArrayList;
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
public class MapTest {

    /**
     * The marker coordinates are numbers while the mapDirections targets are strings; the expected
     * daddr values read the same either way.
     */
    private static final String MODULE = "{id:2,type:map,title:Map,data:["
            + "{latitude:59.33,longitude:18.07,title:'Main Hall',subTitle:Reception,onTap:{action:{type:external,"
            + "data:{type:mapDirections,to:{latitude:'59.33',longitude:'18.07'}}}}},"
            + "{latitude:59.35,longitude:18.11,title:Library,onTap:{action:{type:external,"
            + "data:{type:mapDirections,to:{latitude:'59.35',longitude:'18.11'}}}}}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(tmp.getRoot());
    }

    @After
    public void stop() {
        FeedHost.close(server);
    }

    private ActivityController<Activity> open() throws Exception {
        return FeedHost.open(server, tmp.getRoot(), new JSONObject(MODULE));
    }

    private static GoogleMap map(Activity activity) {
        // The map fragment is the one in the content container.
        return ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.content)).getMap();
    }

    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void markersFitTheCameraWithTheUserAndTheirInfoWindowsRunTheirActions() throws Exception {
        GoogleMap map = map(open().get());
        // Markers follow the data order, so index 1 is Library and index 0 carries Main Hall's
        // subTitle as its snippet.
        assertEquals(2, map.getMarkers().size());
        assertEquals("Library", map.getMarkers().get(1).getTitle());
        assertEquals("Reception", map.getMarkers().get(0).getSnippet());
        // The fit is awaited by polling until the zoom rises above 5.
        TestSupport.waitFor(() -> map.getCameraPosition().zoom > 5, 5000);
        // The target is the middle of the two markers: longitude (18.07 + 18.11) / 2 = 18.09 and
        // latitude (59.33 + 59.35) / 2 = 59.34, within the given deltas.
        assertEquals(18.09, map.getCameraPosition().target.longitude, 0.001);
        assertEquals(59.34, map.getCameraPosition().target.latitude, 0.01);

        // performInfoWindowClick runs the marker's onTap action, and started then reads the intent
        // it started.
        map.performInfoWindowClick(map.getMarkers().get(1));
        assertEquals("http://maps.google.com/maps?daddr=59.35,18.11", started());
        map.performInfoWindowClick(map.getMarkers().get(0));
        assertEquals("http://maps.google.com/maps?daddr=59.33,18.07", started());

        // The user's position, once known, joins the markers when the zoom lock ends.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(60.0);
        here.setLongitude(18.09);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // With the user at latitude 60.0 among the points, the fitted center moves north; bounds
        // of 59.33 to 60.0 give about 59.665, past 59.6.
        TestSupport.waitFor(() -> map.getCameraPosition().target.latitude > 59.6, 10000);
    }

    @Test
    public void aMapWithoutMarkersOpens() throws Exception {
        ActivityController<Activity> empty = FeedHost.open(server, tmp.getRoot(), new JSONObject("{id:2,type:map,title:Map,data:[]}"));
        assertEquals(0, map(empty.get()).getMarkers().size());
    }

    @Test
    public void leavingTheMapBeforeTheZoomLockEndsDoesNotCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The default handler is swapped so that exceptions thrown on other threads are collected
        // instead of ending the run; finally puts the old one back.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The activity goes through pause, stop and destroy straight after opening.
            open().pause().stop().destroy();
            // The sleep gives any work scheduled before the destroy time to run and throw.
            Thread.sleep(6000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // The collected exceptions serve as the failure message.
        assertTrue(crashes.toString(), crashes.isEmpty());
        // Nor does the map go on listening for the location it never got.
        assertEquals(List.of(), shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners());
    }
}
