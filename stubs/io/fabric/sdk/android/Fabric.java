// Stand-in for Fabric's io.fabric.sdk.android.Fabric: with() starts the given kits, after which
// each kit's getInstance() finds it.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Map<Class<?>, Kit> kits = new HashMap<>();
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            kits.put(kit.getClass(), kit);
        }
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }

    private Fabric() {
    }
}
