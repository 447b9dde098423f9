// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: each hit sent is
// written to the log (tag "GoogleAnalytics") with the tracking id.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", trackingId + " hit " + params);
    }
}
