// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: the interval
// and the number of updates of a fused location request (fastest interval and priority are taken
// and left aside: every enabled platform provider answers).
package com.google.android.gms.location;

public class LocationRequest {

    private long interval;
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    long getInterval() {
        return interval;
    }

    int getNumUpdates() {
        return numUpdates;
    }
}
