// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore: the user id and log
// lines go to the log (tag "Crashlytics").
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    public void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "user " + identifier);
    }

    public void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
