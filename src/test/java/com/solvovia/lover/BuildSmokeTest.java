package com.solvovia.lover;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void resourcesComeFromTheAppsOwnResourceApk() {
        assertEquals("Lover", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
