// Stand-in for the backend SDK's logger: writes to the platform log and keeps the latest lines,
// which LogUtils attaches to a support mail.
package io.privivex.utils.logging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class Log {

    private static final int KEPT_LINES = 300;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    public static void d(String tag, String msg) {
        keep("D", tag, msg);
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        keep("D", tag, msg + " " + tr);
        android.util.Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        keep("I", tag, msg);
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        keep("W", tag, msg);
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        keep("E", tag, msg);
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        keep("E", tag, msg + " " + tr);
        android.util.Log.e(tag, msg, tr);
    }

    static synchronized List<String> latestLines() {
        return new ArrayList<>(lines);
    }

    private static void keep(String level, String tag, String msg) {
        String line = level + "/" + tag + ": " + msg;
        synchronized (Log.class) {
            if (lines.size() == KEPT_LINES) {
                lines.removeFirst();
            }
            lines.addLast(line);
        }
        if (UtilConfig.echo) {
            System.out.println(line);
        }
    }
}
