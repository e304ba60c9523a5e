package com.evtetec.vesselsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends StubServerTestBase {

    @Test
    public void splashOpensMainActivityAfterSixSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen must have set up the shared image loader during setup, before any
        // delay runs.
        assertTrue(SplashScreenActivity.imageLoader.isInited());
        // Idling the main looper for 5.9 s of simulated clock runs every task due by then, and
        // none may have started an activity yet, so the hand-over cannot come early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The remaining 100 ms reaches exactly 6.0 s; the next activity must be started by then,
        // and the splash must finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mapShowsOneMarkerPerVesselWithCompaniesGroupedIgnoringCase() throws Exception {
        GoogleMap map = mapOf(startMainActivity());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        List<String> served = new ArrayList<>();
        // Lines starting with "#" are skipped as comments; each other line is one vessel, split on
        // ";" with the name at index 0, latitude at 2 and longitude at 3, as isAt reads them.
        for (String line : Files.readAllLines(StubServer.DATA.resolve("vessels.txt"))) {
            if (!line.startsWith("#")) {
                served.add(line);
            }
        }
        assertEquals(served.size(), map.getMarkers().size());
        for (String line : served) {
            String[] vessel = line.split(";");
            assertTrue(line, map.getMarkers().stream().anyMatch(marker -> isAt(marker, vessel)));
        }
        // Each entry is a company name and its vessel count, in CompaniesList order; 3 + 2 + 3
        // gives the 8 markers.
        List<String> companies = new ArrayList<>();
        for (Comp company : DataManager.getSingletonInstance().CompaniesList) {
            companies.add(company.companyName + " " + company.Vessels.size());
        }
        assertEquals(Arrays.asList("Nordic Seismic 3", "Atlas Marine 2", "Ocean Geo 3"), companies);
    }

    private static boolean isAt(Marker marker, String[] vessel) {
        // Coordinates are compared with exact double equality, so the markers must hold the parsed
        // values unchanged; the plain pin resource means no vessel is selected after start.
        return marker.getTitle().equals(vessel[0]) && marker.getIcon().getResourceId() == R.drawable.pin_default
                && marker.getPosition().latitude == Double.parseDouble(vessel[2])
                && marker.getPosition().longitude == Double.parseDouble(vessel[3]);
    }
}
