// Stand-in for the Sentry-Android client com.joshdholtz.sentry.Sentry: captured events go to the
// log (tag "Sentry") with the DSN given to init; nothing is cached or sent anywhere.
package com.joshdholtz.sentry;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Sentry {

    private static String dsn;

    /**
     * Only the DSN is kept: the context is ignored, and unlike the real client's init, no handler
     * for uncaught exceptions is installed.
     */
    public static void init(Context context, String dsn) {
        Sentry.dsn = dsn;
    }

    public static void sendAllCachedCapturedEvents() {
    }

    public static void captureEvent(SentryEventBuilder builder) {
        Log.i("Sentry", dsn + " " + builder);
    }

    public static class SentryEventBuilder {

        public enum SentryEventLevel {
            FATAL, ERROR, WARNING, INFO, DEBUG
        }

        private String message;
        private SentryEventLevel level;
        private JSONObject tags;
        private JSONObject extra;

        public SentryEventBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SentryEventBuilder setLevel(SentryEventLevel level) {
            this.level = level;
            return this;
        }

        public SentryEventBuilder setTags(JSONObject tags) {
            this.tags = tags;
            return this;
        }

        public SentryEventBuilder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public String toString() {
            return level + " " + message + " tags=" + tags + " extra=" + extra;
        }
    }
}
