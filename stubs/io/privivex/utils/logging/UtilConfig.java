// Stand-in for the backend SDK's logging setup: the app version for LogUtils and an echo switch.
package io.privivex.utils.logging;

import android.content.Context;

public class UtilConfig {

    static String appVersion;
    static boolean echo;

    /**
     * echo true also prints every log line to standard output.
     */
    public static void init(Context context, String appVersion, boolean echo) {
        UtilConfig.appVersion = appVersion;
        UtilConfig.echo = echo;
    }
}
