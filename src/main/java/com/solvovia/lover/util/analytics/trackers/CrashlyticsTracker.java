/*
 * Crashlytics implementation of EventTracker. init only stores the sdk, and initUser tags crash
 * reports with the current user's id. The JSONObject send writes the properties into the
 * Crashlytics log only when the action is ERROR. All other events, the Map overload, profile
 * updates and flush are ignored, so this tracker adds context to crash reports rather than
 * recording analytics.
 */
package com.solvovia.lover.util.analytics.trackers;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.Map;

import org.json.JSONObject;

public class CrashlyticsTracker implements EventTracker {

    public static final String TAG = CrashlyticsTracker.class.getSimpleName();
    private PriviVex priviVex;

    @Override
    public void init(PriviVex sdk, Activity activity) {
        Log.d(TAG, "init " + TAG);
        priviVex = sdk;
    }

    @Override
    public void initUser() {
        // If the user or id lookup fails, the catch leaves the previous identifier in place.
        try {
            // Возьимаем дом ид из спойнта
            String snowballUserId = priviVex.getCurrentUser().getCurrentUser().getId();
            Crashlytics.getInstance().core.setUserIdentifier(snowballUserId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void registerUser() {
    }

    @Override
    public void send(Context context, String category, String action, Map<String, Object> params) {
    }

    @Override
    public void send(String category, String action, JSONObject properties) {


        try {
            // The comparison is case-insensitive, so "error" and "Error" also match; any other
            // action is dropped.
            if ("ERROR".equalsIgnoreCase(action)){
                // The instanceof test is false for null, so a null payload logs the text "null"
                // instead of throwing; non-null JSON is serialized through the New Relic
                // instrumentation helper.
                Crashlytics.getInstance().core.log(properties instanceof JSONObject ? JSONObjectInstrumentation.toString(properties) : String.valueOf(properties));
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to add properties to JSONObject", e);
        }

    }

    @Override
    public void changeUserProfile(String property, Object val) {
    }

    @Override
    public void incrementProfileProperty(String propertyName) {
    }

    @Override
    public void changeUserMultiProfile(Map<String, Object> set) {
    }

    @Override
    public void flush() {
    }

}
