/*
 * Creates, starts and resumes every activity listed in the app's manifest under Robolectric, one
 * after another in a single test, and stops at the first one that throws, naming its class.
 */
package com.solvovia.lover;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest can be created, with its views and resources. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @SuppressWarnings("unchecked")
    @Test
    public void everyActivityOfTheManifestIsCreated() throws Exception {
        // GET_ACTIVITIES makes the package info carry the activities array, read here for the
        // app's own package.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.solvovia.lover", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // The manifest gives each activity as a class name, so it is loaded by name and cast
            // to an Activity type.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            // Every activity gets the same extras, whether it reads them or not.
            Bundle extras = new Bundle();
            // the place of a chat's location message, as the chat room hands it on
            extras.putDoubleArray("LOCATION", new double[]{52.52, 13.40});
            try {
                assertNotNull(Robolectric.buildActivity(type, new Intent().putExtras(extras)).create().start().resume().get());
            } catch (RuntimeException e) {
                // Wrapping the failure with info.name shows which activity failed to come up.
                throw new AssertionError(info.name, e);
            }
        }
    }
}
