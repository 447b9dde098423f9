/*
 * Amplitude implementation of EventTracker. init configures the shared Amplitude client with the
 * key from resources, and initUser, which registerUser also calls, makes Amplitude's user id match
 * the current SDK user's id. Profile changes go through Identify operations, and only the
 * JSONObject send overload logs events; the Map overload and flush do nothing. init must come
 * first, since initUser reads the stored sdk.
 */
package com.solvovia.lover.util.analytics.trackers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;
import com.solvovia.lover.R;

import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.sdk.PriviVex;

import java.util.Map;

import org.json.JSONObject;

public class AmplitudeTracker implements EventTracker {

    public static final String TAG = AmplitudeTracker.class.getSimpleName();
    private PriviVex priviVex;

    @Override
    public void init(PriviVex sdk, Activity activity) {
        priviVex = sdk;
        // Foreground tracking is given the Application rather than the Activity, so sessions
        // follow the whole app rather than one screen.
        Amplitude.getInstance()
                .initialize(activity, activity.getResources().getString(R.string.amplitude_key))
                .enableForegroundTracking(activity.getApplication());
        Amplitude.getInstance().trackSessionEvents(true);
        Amplitude.getInstance().setLogLevel(Log.WARN);
    }

    @Override
    public void initUser() {
        // A missing current user or id ends in the catch and is printed, so the failure does not
        // reach the caller.
        try {
            // Возьимаем дом ид из амплитуда
            String amplitudeUserId = Amplitude.getInstance().getUserId();
            Log.d(TAG, "Amplitude current userId: " + amplitudeUserId);
            String snowballUserId = priviVex.getCurrentUser().getCurrentUser().getId();
            // Если нул или не равен то сетим из снобола
            if (amplitudeUserId == null || !amplitudeUserId.equals(snowballUserId)) {
                Amplitude.getInstance().setUserId(snowballUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerUser() {
        initUser();
    }

    @Override
    public void incrementProfileProperty(String propertyName) {
        // Increment a property by a given amount. If your operand is negative, it will subtract.
        Identify identify = new Identify().add(propertyName, 1);
        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void changeUserProfile(String property, Object val) {
        Identify identify = new Identify();
        // Only String, Integer and Boolean values are mapped. Other types, such as Long or Double,
        // leave the Identify empty, but it is still sent.
        if (val instanceof String) {
            identify.set(property, (String) val);
        } else if (val instanceof Integer) {
            identify.set(property, ((Integer) val).intValue());
        } else if (val instanceof Boolean) {
            identify.set(property, ((Boolean) val).booleanValue());
        }
        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void changeUserMultiProfile(Map<String, Object> map) {
        Identify identify = new Identify();
        // The same type filter is applied per entry: unsupported values are skipped and the rest
        // go out in one identify call. A null map throws here.
        for (Map.Entry<String, Object> profile : map.entrySet()) {
            if (profile.getValue() instanceof String) {
                identify.set(profile.getKey(), (String) profile.getValue());
            } else if (profile.getValue() instanceof Integer) {
                identify.set(profile.getKey(), ((Integer) profile.getValue()).intValue());
            } else if (profile.getValue() instanceof Boolean) {
                identify.set(profile.getKey(), ((Boolean) profile.getValue()).booleanValue());
            }
        }

        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void send(Context context, String category, String action, Map<String, Object> params) {

    }

    @Override
    public void send(String category, String action, JSONObject properties) {

        // Events with null properties are dropped entirely rather than logged without properties.
        if (properties != null) {
            AmplitudeClient.getInstance().logEvent(action, properties);
        }
    }

    @Override
    public void flush() {

    }

}
