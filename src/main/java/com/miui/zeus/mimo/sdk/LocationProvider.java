/*
 * Answers one-shot location requests for the SDK through the Android LocationManager.
 * requestLocation stores the caller's callback and first tries a cached fix from any enabled
 * provider. Only if none exists does it register listeners for the network, gps and passive
 * providers. Each listener passes fixes to forwardLocation, which reaches notifyLocation; that
 * posts to the main thread, delivers the first fix to the stored callback, clears the callback and
 * unregisters all listeners. The callback and LocationManager fields are shared state on a lazily
 * created singleton, and most methods first consult PatchProxy.proxy, returning the proxy's result
 * when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class LocationProvider {

    /**
     * Static, so one value is handed to the proxy call of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call; all callers share it, along with its pending
     * callback.
     */
    private static LocationProvider instance;
    /**
     * Registered only for the network provider. The gps and passive providers get their own
     * listener objects, so each can be added and removed on its own while all three feed the same
     * forwardLocation path.
     */
    private final LocationListener networkListener = new LocationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1945, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            LocationProvider.forwardLocation(LocationProvider.this, location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private final LocationListener gpsListener = new LocationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1946, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            LocationProvider.forwardLocation(LocationProvider.this, location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private final LocationListener passiveListener = new LocationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1947, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            LocationProvider.forwardLocation(LocationProvider.this, location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * The pending one-shot receiver: set by requestLocation and cleared after the first fix is
     * delivered. A new request overwrites any earlier callback that has not fired yet.
     */
    private LocationCallback callback;
    /**
     * Fetched in the constructor, and fetched again by isLocationAvailable if it is still null.
     */
    private LocationManager locationManager;

    public interface LocationCallback {
        void onLocation(MimoLocation location);
    }

    /**
     * Private, so getInstance is the only way to obtain an instance; reads the location service
     * from the SDK's application context.
     */
    private LocationProvider() {
        this.locationManager = (LocationManager) SdkEnvironment.getAppContext().getSystemService("location");
    }

    /**
     * Static bridge that the anonymous listener classes use to reach this instance's private
     * notifyLocation.
     */
    public static void forwardLocation(LocationProvider provider, Location location) {
        if (PatchProxy.proxy(new Object[]{provider, location}, null, changeQuickRedirect, true, 1943, new Class[]{LocationProvider.class, Location.class}, Void.TYPE).isSupported) {
            return;
        }
        provider.notifyLocation(location);
    }

    /**
     * Static bridge that the main-thread Runnable uses to reach the private removeListeners.
     */
    public static void removeAllUpdates(LocationProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 1944, new Class[]{LocationProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        provider.removeListeners();
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing threads from each building one.
     */
    public static LocationProvider getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 1934, new Class[]{}, LocationProvider.class);
        if (result.isSupported) {
            return (LocationProvider) result.result;
        }
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if at least one provider was registered. It returns false when the manager is
     * missing, no permission and enabled provider fit, or any call throws. Updates are requested
     * at most every 1000 ms and only after the device moves 100 m.
     */
    private boolean requestUpdates() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1938, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isLocationAvailable()) {
            return false;
        }
        // Clears listeners left from an earlier request first, so repeated calls do not stack
        // registrations.
        removeListeners();
        boolean success = false;
        try {
            if (locationManager.isProviderEnabled("network")) {
                // The network provider accepts either fine or coarse permission.
                if (hasPermission("android.permission.ACCESS_FINE_LOCATION") || hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                    locationManager.requestLocationUpdates("network", 1000L, 100.0f, networkListener);
                    success = true;
                }
            }
            // the other two providers are only tried when this permission is granted
            if (hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                if (locationManager.isProviderEnabled("gps")) {
                    locationManager.requestLocationUpdates("gps", 1000L, 100.0f, gpsListener);
                    success = true;
                }
                if (locationManager.isProviderEnabled("passive")) {
                    locationManager.requestLocationUpdates("passive", 1000L, 100.0f, passiveListener);
                    success = true;
                }
            }
            // Example: with coarse permission only and network enabled, one listener is registered
            // and true is returned. With network disabled, false is returned and requestLocation
            // reports null.
            return success;
        } catch (Exception e) {
            return false;
        }
    }

    private void removeListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (locationManager == null) {
            return;
        }
        removeListener(networkListener);
        removeListener(gpsListener);
        removeListener(passiveListener);
    }

    /**
     * Returns a cached fix without waiting for a new one. It returns null when the manager is
     * missing, neither location permission is granted, no enabled provider holds a fix, or
     * anything throws.
     */
    public MimoLocation getLastKnownLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1936, new Class[0], MimoLocation.class);
        if (result.isSupported) {
            return (MimoLocation) result.result;
        }
        try {
            if (!isLocationAvailable()) {
                return null;
            }
            if (!hasPermission("android.permission.ACCESS_FINE_LOCATION") && !hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                return null;
            }
            Location bestLocation = null;
            // Takes the first non-null fix in the order getProviders(true) lists enabled
            // providers; fixes are not compared by age or accuracy.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    bestLocation = location;
                    break;
                }
            }
            if (bestLocation == null) {
                return null;
            }
            // Only latitude and longitude are carried over into the MimoLocation.
            return new MimoLocation(bestLocation.getLatitude(), bestLocation.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A cached fix is delivered synchronously on the calling thread. Otherwise the answer comes
     * later on the main thread, or at once as null when no listener could be registered. A later
     * request replaces the stored callback, so an earlier one still waiting for a fix is never
     * called.
     */
    public void requestLocation(LocationCallback locationCallback) {
        if (PatchProxy.proxy(new Object[]{locationCallback}, this, changeQuickRedirect, false, 1935, new Class[]{LocationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the cached lookup so notifyLocation can find it when a listener fires
        // later.
        callback = locationCallback;
        MimoLocation lastKnownLocation = getLastKnownLocation();
        if (lastKnownLocation != null) {
            callback.onLocation(lastKnownLocation);
            return;
        }
        boolean success = requestUpdates();
        if (!success) {
            callback.onLocation(null);
        }
    }

    /**
     * Hops to the main thread. The callback is read there at run time, so a fix arriving after the
     * callback was cleared only triggers another removal of listeners.
     */
    private void notifyLocation(final Location location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1937, new Class[]{Location.class}, Void.TYPE).isSupported) {
            return;
        }
        AppExecutors.runOnMainThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1948, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (location == null) {
                        callback.onLocation(null);
                    } else {
                        callback.onLocation(new MimoLocation(location.getLatitude(), location.getLongitude()));
                    }
                    // Clearing the field makes delivery one-shot even if several providers report
                    // before the listeners are removed.
                    callback = null;
                }
                // Runs whether or not a callback was waiting, so listeners do not outlive the
                // first fix that reaches here.
                LocationProvider.removeAllUpdates(LocationProvider.this);
            }
        });
    }

    /**
     * Retries fetching the service when the constructor got null; returns false only when it is
     * still unavailable.
     */
    private boolean isLocationAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1939, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (locationManager == null) {
            locationManager = (LocationManager) SdkEnvironment.getAppContext().getSystemService("location");
        }
        if (locationManager == null) {
            return false;
        }
        return true;
    }

    /**
     * Exceptions from removeUpdates are ignored, so one failing listener does not stop removal of
     * the others.
     */
    private void removeListener(LocationListener locationListener) {
        if (PatchProxy.proxy(new Object[]{locationListener}, this, changeQuickRedirect, false, 1941, new Class[]{LocationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks against the SDK's application context, so the host app's granted permissions decide
     * the result.
     */
    private boolean hasPermission(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1942, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (ContextCompat.checkSelfPermission(SdkEnvironment.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
