package com.evtetec.vesselsearcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub services for a test class, with the app pointed at them. */
public abstract class StubServerTestBase {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(StubServer.DATA).pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's background work ends. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    static GoogleMap mapOf(FragmentActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map1)).getMap();
    }

    static MainActivity startMainActivity() throws InterruptedException {
        return startMainActivity(null);
    }

    /** MainActivity, started by the intent, once its fetched vessels are all on the map. */
    static MainActivity startMainActivity(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        GoogleMap map = mapOf(activity);
        idleUntil(() -> !map.getMarkers().isEmpty() && map.getMarkers().size() == vesselCount());
        return activity;
    }

    static int vesselCount() {
        int count = 0;
        for (Comp company : DataManager.getSingletonInstance().CompaniesList) {
            count += company.Vessels.size();
        }
        return count;
    }
}
