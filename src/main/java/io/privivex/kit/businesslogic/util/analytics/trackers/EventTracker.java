/*
 * Declares the contract for an analytics backend. An implementation is initialised with the API
 * client and an Activity, sends named, tagged events either as a Map with a Context or as a
 * JSONObject, and updates or increments user profile properties.
 */
package io.privivex.kit.businesslogic.util.analytics.trackers;

import android.app.Activity;
import android.content.Context;

import io.privivex.sdk.PriviVex;

import java.util.Map;

import org.json.JSONObject;

public interface EventTracker {

    void init(PriviVex apiClient, Activity activity);

    void flush();

    void registerUser();

    void initUser();

    void send(Context context, String tag, String name, Map<String, Object> params);

    void send(String tag, String name, JSONObject params);

    void changeUserMultiProfile(Map<String, Object> params);

    void changeUserProfile(String propertyName, Object value);

    void incrementProfileProperty(String propertyName);

}
