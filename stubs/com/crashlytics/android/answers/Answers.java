// Stand-in for Crashlytics' com.crashlytics.android.answers.Answers: custom events go to the log
// (tag "Answers").
package com.crashlytics.android.answers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Answers {

    /**
     * The Answers of the started Crashlytics kit; null until Fabric.with has started one.
     */
    public static Answers getInstance() {
        Crashlytics crashlytics = Crashlytics.getInstance();
        return crashlytics == null ? null : crashlytics.answers;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
