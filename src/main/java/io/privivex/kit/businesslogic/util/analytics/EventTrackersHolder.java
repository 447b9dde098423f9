/*
 * Holds analytics trackers keyed by name and passes every setup call, event and profile change to
 * each of them in turn. Events go through send, which turns the ANEventProperties into a
 * JSONObject by way of a Gson JSON string before calling the tracker. The other broadcasts hand
 * their arguments to the trackers unchanged. All loops follow HashMap iteration order, so trackers
 * are reached in no fixed order.
 */
package io.privivex.kit.businesslogic.util.analytics;

import android.app.Activity;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.privivex.kit.businesslogic.util.analytics.events.ANEventProperties;
import io.privivex.kit.businesslogic.util.analytics.trackers.EventTracker;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class EventTrackersHolder {

    /**
     * Public because AnalyticsManager.flush iterates its keys directly; registerListener is the
     * path that checks for nulls.
     */
    public Map<String, EventTracker> eventListeners = new HashMap<>();

    /**
     * A null tag or tracker is ignored silently. An existing entry under the same tag is replaced,
     * so each tag maps to at most one tracker.
     */
    public void registerListener(String tag, EventTracker eventTracker) {
        if (tag != null && eventTracker != null) {
            EventTracker listener = eventListeners.get(tag);
            if (listener != null) {
                eventListeners.remove(tag);
            }
            eventListeners.put(tag, eventTracker);
        }
    }

    /**
     * Returns null for a null tag or for a tag that was never registered.
     */
    public EventTracker getListener(String tag) {
        return tag == null ? null : eventListeners.get(tag);
    }

    public void initListeners(PriviVex priviVex, Activity activity) {
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            entry.getValue().init(priviVex, activity);
        }
    }

    public void initUsersListeners() {
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            entry.getValue().initUser();
        }
    }

    public void registerUsersListeners() {
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            entry.getValue().registerUser();
        }
    }

    /**
     * Each tracker's send runs synchronously on the calling thread inside a FutureTask.
     * FutureTask.run keeps any thrown exception inside the task, which is then discarded, so one
     * failing tracker neither stops the loop nor reaches the caller.
     */
    public void sendEvent(String category, String action, ANEventProperties eventProperties) {
        Log.i("EventTrackersHolder", "for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {");
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            Log.i("EventTrackersHolder", entry.getValue() + " : new FutureTask<>((Callable<Object>) () ->");
            new FutureTask<>((Callable<Object>) () -> send(
                    entry.getValue(),
                    category,
                    action,
                    eventProperties
            )).run();
        }
    }

    public void incrementProfileProperty(String key) {
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            entry.getValue().incrementProfileProperty(key);
        }
    }

    public void changeUserProfile(String key, Object value) {
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            entry.getValue().changeUserProfile(key, value);
        }
    }

    public void changeUserMultiProfile(Map<String, Object> mapOfPropertiesToChange) {
        for (Map.Entry<String, EventTracker> entry : eventListeners.entrySet()) {
            entry.getValue().changeUserMultiProfile(mapOfPropertiesToChange);
        }
    }

    /**
     * A new Gson is built on each call. If serialization or parsing throws, json stays null and
     * the tracker is still called with the event and a null JSON object.
     */
    private Void send(EventTracker tracker, String category, String action,  ANEventProperties eventProperties) {
        JSONObject json = null;
        try {
            Gson gson = new Gson();
            String s = GsonInstrumentation.toJson(gson, eventProperties, ANEventProperties.class);
            json = JSONObjectInstrumentation.init(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.util.Log.d("EventTrackersHolder", action + " : " + json);
        tracker.send(category, action, json);
        return null;
    }
}
