package com.solvovia.lover.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amplitude.api.Amplitude;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The trackers SplashPresenter registers get the user and the events the screens send. */
public class AnalyticsTest extends BackgroundTestCase {

    @Test
    public void theTrackersKnowTheUserAndGetTheScreensEvents() {
        String me = logIn(PHONE);
        openRequest(me);
        launchSplash();
        settle();

        assertTrue(logged("GoogleAnalytics", "Feed scr"));
        assertTrue(logged("Crashlytics", "user " + me));
        // Amplitude is one client per process, bound to the first test's store: its user is checked.
        assertEquals(me, Amplitude.getInstance().getUserId());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(me, MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_token)).getDistinctId());
        assertTrue(stored("mixpanel", "SELECT data FROM events", "Feed scr"));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the SDK's own store (written on its worker thread) holds a row with the text. */
    private static boolean stored(String database, String query, String text) {
        File path = RuntimeEnvironment.getApplication().getDatabasePath(database);
        for (int i = 0; i < 50; i++) {
            if (path.exists()) {
                try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor rows = db.rawQuery(query, null)) {
                    while (rows.moveToNext()) {
                        if (rows.getString(0).contains(text)) {
                            return true;
                        }
                    }
                } catch (RuntimeException tableNotYetMade) {
                    // the SDK makes its tables on its worker thread
                }
            }
            StartApp.settle();
        }
        return false;
    }
}
