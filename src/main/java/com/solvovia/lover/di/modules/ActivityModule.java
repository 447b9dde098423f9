/*
 * Holds the Activity passed to the constructor and hands it back unchanged from activity().
 */
package com.solvovia.lover.di.modules;

import android.app.Activity;

public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    Activity activity() {
        return activity;
    }
}
