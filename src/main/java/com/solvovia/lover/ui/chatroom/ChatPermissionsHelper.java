/*
 * Checks whether the activity holds the phone-call permission and, if it does not, asks the user
 * for it. Missing permissions are gathered into one request with request code 104, so the answer
 * reaches the activity's onRequestPermissionsResult under that code. When everything is already
 * granted, it only logs.
 */
package com.solvovia.lover.ui.chatroom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;

public class ChatPermissionsHelper {
    private static final String TAG = ChatPermissionsHelper.class.getSimpleName();
    private PhoneCallable phoneCallable;
    private Activity activity;
    AnalyticsManager analyticsManager;

    public ChatPermissionsHelper(PhoneCallable phoneCallable, Activity activity, AnalyticsManager analyticsManager) {
        this.phoneCallable = phoneCallable;
        this.activity = activity;
        this.analyticsManager = analyticsManager;
    }

    public void checkPermissionsForPhone() {
        // Only CALL_PHONE is checked, but the loop and list let several permissions be requested
        // together in one dialog.
        String[] permissions = {Manifest.permission.CALL_PHONE};
        ArrayList<String> permissionsNotSet = new ArrayList<>();
        for (String permission : permissions) {
            final int hasPermission = ContextCompat.checkSelfPermission(activity,
                    permission);

            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNotSet.add(permission);
            }
        }
        if (permissionsNotSet.size() > 0) {
            // The request is asynchronous; this method returns before the user answers.
            ActivityCompat.requestPermissions(activity,
                    permissionsNotSet.toArray(new String[permissionsNotSet.size()]),
                    104);
        } else {
            Log.i(TAG, "Allowed phone calling");
        }
    }
}
