/*
 * An immutable latitude and longitude pair. No range checks are made, so values are kept exactly
 * as given.
 */
package com.miui.zeus.mimo.sdk;

public class MimoLocation {
    private final double latitude;
    private final double longitude;

    public MimoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
