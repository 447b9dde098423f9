/*
 * After launch the test registers a Listener on the default EventBus. Each broadcast builds a new
 * RequestChecker and calls onReceive, and the listener records the private mills field of every
 * LeftTimeEvent. The bus is process-wide, so @After unregisters the listener to keep it from
 * hearing later tests.
 */
package com.solvovia.lover.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvovia.lover.model.events.LeftTimeEvent;
import com.solvovia.lover.services.request_timer.RequestChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** RequestChecker answers each broadcast with the time left of the request on the default bus. */
public class RequestTimerTest extends BackgroundTestCase {
    private final Listener listener = new Listener();

    public static class Listener {
        final List<Long> left = new ArrayList<>();

        @Subscribe
        public void on(LeftTimeEvent event) throws Exception {
            // Reflection reads the private field; if the field is renamed, getDeclaredField throws
            // and the test fails.
            Field mills = LeftTimeEvent.class.getDeclaredField("mills");
            mills.setAccessible(true);
            left.add(mills.getLong(event));
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void eachBroadcastPostsTheTimeLeftOfTheOpenRequest() {
        openRequest(logIn(PHONE));
        launchSplash();
        // Registered after the launch, so only events posted from here on are counted, and the
        // size check expects exactly the two broadcasts.
        EventBus.getDefault().register(listener);

        broadcast();
        server.advanceClock(600_000);
        broadcast();

        assertEquals(2, listener.left.size());
        // The request lasts 3600 s, so the first value is under 3,600,000 ms and at most 100 s
        // below it.
        assertTrue(listener.left.get(0) > 3_500_000 && listener.left.get(0) <= 3_600_000);
        // 600,000 ms on the server clock should cut the time left by the same amount, within 1000
        // ms; for example 3,599,000 then 2,999,000.
        assertEquals(600_000, listener.left.get(0) - listener.left.get(1), 1000);
    }

    /** What Android does on a broadcast to the receiver: a new instance, then onReceive. */
    private static void broadcast() {
        new RequestChecker().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    }
}
