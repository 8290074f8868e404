/*
 * Checks how the location singleton answers a callback: from the last known fix when one exists,
 * otherwise from a single live update delivered on the main thread, and with null when permission
 * or every provider is missing. setUp enables all three providers with no cached fix and grants
 * fine location before each test. request() records each answer and the thread it ran on in two
 * parallel lists, so answers.get(i) and threads.get(i) describe the same callback.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};
    private Application app;
    private ShadowLocationManager locations;
    private final List<MimoLocation> answers = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    @Before
    public void setUp() {
        // This runs before getAppContext is read below, and the next line casts the returned
        // context to Application to reach its shadow.
        AdRequestQueueTest.start();
        app = (Application) SdkEnvironment.getAppContext();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : PROVIDERS) {
            locations.setProviderEnabled(provider, true);
            // Clearing each provider's cached fix means a test only gets a last known location it
            // set itself.
            locations.setLastKnownLocation(provider, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private void request() {
        LocationProvider.getInstance().requestLocation(location -> {
            answers.add(location);
            threads.add(Thread.currentThread());
        });
        // Draining the main looper runs any callback the provider posted there, so answers can be
        // checked right after request() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void givesLastKnownLocationElseOneUpdateOnMainThread() {
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(1, 2));
        request();
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).getLatitude(), 0);
        assertEquals(2, answers.get(0).getLongitude(), 0);

        // With the cached fix cleared, the second request has nothing to answer with at once, so
        // the count stays at 1 until an update arrives.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        request();
        assertEquals(1, answers.size());
        locations.simulateLocation(at(3, 4));
        // The second simulated fix must not give a third answer. The count of 2 and latitude 3
        // show that only the first update reached the callback, and the empty listener list shows
        // that the provider unregistered after it.
        locations.simulateLocation(at(5, 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals(3, answers.get(1).getLatitude(), 0);
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void answersNullWithoutPermissionOrProvider() {
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(1, 2));
        // With both location permissions denied, the cached fix at (1, 2) is not returned and the
        // answer is null.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        request();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Permission is granted again, but with no cached fix and all three providers disabled the
        // second answer is null too.
        for (String provider : PROVIDERS) {
            locations.setProviderEnabled(provider, false);
        }
        request();
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
    }
}
