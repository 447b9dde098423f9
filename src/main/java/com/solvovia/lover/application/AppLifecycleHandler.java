/*
 * Records the last lifecycle state of each activity so that other code can ask, through the static
 * isApplicationVisible, whether any activity is on screen; resume and pause also notify Adjust.
 */
package com.solvovia.lover.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import io.privivex.utils.logging.Log;

import java.util.HashMap;

public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and keyed by activity.toString(), so every handler instance shares one map; an
     * activity's entry is overwritten on each tracked callback and nothing here removes it.
     */
    private static HashMap<String, String> states = new HashMap<>();

    private static boolean appIsConnected = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        states.put(activity.toString(), "resume");
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        states.put(activity.toString(), "pause");
        Adjust.onPause();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        states.put(activity.toString(), "start");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        states.put(activity.toString(), "stop");
    }

    /**
     * True as soon as any stored state is start or resume: if activity A was resumed then paused
     * it holds pause, but if B was started it holds start, so the result is true.
     */
    public static boolean isApplicationVisible() {
        for (String activity : states.keySet()) {
            String state = states.get(activity);
            if (state.equals("resume") || state.equals("start")) {
                Log.i("PureLifecycleHandler", "isApplicationVisible: Activity " + activity + " is onscreen!");
                return true;
            }
        }
        Log.i("PureLifecycleHandler", "isApplicationVisible: Running activities are not detected!");
        return false;
    }
}
