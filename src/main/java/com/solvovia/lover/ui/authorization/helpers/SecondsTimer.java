/*
 * Counts down in one-second steps and reports the whole seconds left to every registered listener,
 * keyed by tag. startTimer builds a CountDownTimer only when none is live. onFinish clears it so a
 * later start can run, and restartCounter cancels and clears it first to force a fresh count.
 */
package com.solvovia.lover.ui.authorization.helpers;

import android.os.CountDownTimer;

import io.privivex.utils.logging.Log;

import java.util.HashMap;
import java.util.Map;

public class SecondsTimer {
    public static final String TAG = SecondsTimer.class.getSimpleName();

    public interface OnTickListener { void onTick(int sec); }

    /**
     * One listener per tag: adding under an existing tag replaces the earlier one. HashMap keeps
     * no order, so listeners are called in no fixed order.
     */
    private Map<String, OnTickListener> listeners = new HashMap<>();

    private CountDownTimer counter;
    private boolean isCounting;
    private long timeToCount = 40000L;

    public void addListener(String tag, OnTickListener listener) {
        OnTickListener existing = listeners.get(tag);

        if (existing != null)
            listeners.remove(tag);

        listeners.put(tag, listener);

    }

    private void notifyListeners(int value) {

        for (Map.Entry<String, OnTickListener> entry : listeners.entrySet()) {

            entry.getValue().onTick(value);
        }
    }

    public void startTimer() {

        if (counter == null) {
            // Runs for timeToCount plus one second with a tick every 1000 ms, so the default 40000
            // gives a 41000 ms run.
            counter = new CountDownTimer(timeToCount + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int secs = (int) millisUntilFinished / 1000;
                    notifyListeners(secs);
                }

                @Override
                public void onFinish() {
                    counter = null;
                }
            };

            counter.start();
            isCounting = true;
        }
        else {
            Log.e(TAG, "no need to start counter < 0");
        }
    }


    public void restartCounter() {
        if (counter != null)
            counter.cancel();

        counter = null;

        startTimer();
    }

    /**
     * Read only when startTimer builds a new timer, so a change takes effect on the next start or
     * restart, not on a running count.
     */
    public void setTimeToCount(long timeToCount) {
        this.timeToCount = timeToCount;
    }
}
