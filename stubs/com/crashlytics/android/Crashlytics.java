// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics: the kit started through
// Fabric.with, holding the crash-log core and Answers.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public final CrashlyticsCore core = new CrashlyticsCore();
    public final Answers answers = new Answers();

    /**
     * Null until Fabric.with has started a Crashlytics.
     */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }
}
