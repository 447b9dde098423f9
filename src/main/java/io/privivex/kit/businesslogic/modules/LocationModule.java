/*
 * Stores the Android Context given to its constructor in a private field.
 */
package io.privivex.kit.businesslogic.modules;

import android.content.Context;

public class LocationModule {
    private Context context;

    public LocationModule(Context context) {
        this.context = context;
    }
}
