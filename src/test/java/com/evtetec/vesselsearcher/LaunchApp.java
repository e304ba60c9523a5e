package com.evtetec.vesselsearcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start (README): the app from its launcher against the stub services, in Robolectric. The
 * splash screen opens MainActivity after its 6 s; what the vessel map then shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends StubServerTestBase {

    @Test
    public void run() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        GoogleMap map = mapOf(startMainActivity(next));
        System.out.println("Vessel map: " + map.getMarkers().size() + " markers");
        for (Marker marker : map.getMarkers()) {
            System.out.println("  " + marker.getTitle() + " at " + marker.getPosition().latitude + ", "
                    + marker.getPosition().longitude);
        }
    }
}
