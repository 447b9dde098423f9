/*
 * Google Analytics implementation of EventTracker. init creates one Tracker from the resource id
 * and enables exception, advertising-id and activity tracking. Only the JSONObject send emits
 * anything, as an event hit whose label is the serialized properties. The user and profile
 * methods, flush and the Map send do nothing.
 */
package com.solvovia.lover.util.analytics.trackers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.solvovia.lover.R;

import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.sdk.PriviVex;

import java.util.Map;

import org.json.JSONObject;

public class GoogleAnalyticsTracker implements EventTracker {

    /**
     * Set only by init; calling send before init throws NullPointerException here.
     */
    public Tracker tracker;

    private PriviVex priviVex;

    @Override
    public void init(PriviVex sdk, Activity activity) {
        priviVex = sdk;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
        // Hits are batched locally and dispatched every 1800 seconds (30 minutes).
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(activity.getResources().getString(R.string.google_analytics_tracker));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void initUser() {

    }

    @Override
    public void registerUser() {

    }

    @Override
    public void changeUserProfile(String property, Object val) {

    }

    @Override
    public void changeUserMultiProfile(Map<String, Object> map) {

    }

    @Override
    public void incrementProfileProperty(String propertyName) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void send(Context context, String category, String action, Map<String, Object> param) {

    }

    @Override
    public void send(String category, String action, JSONObject properties) {
        // Null properties drop the event. Example: category "profile", action "edit" and
        // properties {"a":1} become one event labelled {"a":1}.
        if (properties != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(properties instanceof JSONObject ? JSONObjectInstrumentation.toString(properties) : properties.toString());

            tracker.send(builder.build());
        }
    }
}
