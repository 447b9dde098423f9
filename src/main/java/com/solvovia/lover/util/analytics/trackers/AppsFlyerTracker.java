/*
 * AppsFlyer implementation of EventTracker. init turns on debug logging and starts tracking with
 * the key from resources. Only the Map-based send forwards events, as AppsFlyer in-app events
 * named by the action. initUser reads the current SDK user id but sets it as the Crashlytics user
 * identifier; all other members do nothing.
 */
package com.solvovia.lover.util.analytics.trackers;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.solvovia.lover.R;

import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerTracker implements EventTracker {

    public static final String TAG = AppsFlyerTracker.class.getSimpleName();
    private PriviVex priviVex;

    @Override
    public void init(PriviVex sdk, Activity activity) {
        Log.d(TAG, "init " + TAG);
        priviVex = sdk;
        // Debug logging is switched on unconditionally, in every build.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(),
                activity.getResources().getString(R.string.apps_flyer_api_key));
    }

    @Override
    public void initUser() {
        // A missing current user is logged instead of thrown; e.getMessage() may be null.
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
        // The category is ignored; AppsFlyer only receives the action name and the params map.
        AppsFlyerLib.getInstance().trackEvent(context, action, params);
    }

    @Override
    public void send(String category, String action, JSONObject properties) {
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
