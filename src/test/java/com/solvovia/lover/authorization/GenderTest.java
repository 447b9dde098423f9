/*
 * Covers the gender screen, which the splash shows to a user logged in by phone who has no gender
 * yet. Each test resets the server, logs in, launches the app and works the screen by clicks. It
 * then reads the user's stored record back from the server as JSON to see what was saved. With the
 * ladies_first value of the immediately_ladies_request feature set, choosing a girl asks for the
 * fine location permission. The tests answer that request by hand and give the location manager a
 * known GPS fix.
 */
package com.solvovia.lover.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.gender.GenderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.privivex.model.dto.UsersLocation;
import io.privivex.sdk.server.SoulServer;

/** Job 5: the gender screen, reached from the start by a logged-in user without a gender. */
@RunWith(RobolectricTestRunner.class)
public class GenderTest {
    private SoulServer server;
    private String me;

    @Before
    public void logInWithoutAGender() {
        SoulServer.reset();
        server = SoulServer.get();
        // SignIn.byPhone stores credentials through the SDK and gives the new user's id, with no
        // gender set.
        me = SignIn.byPhone(SignIn.PHONE);
    }

    @Test
    public void theChoiceIsSavedWithTheRecommendationFilterAndTheMainScreenOpens() {
        Activity gender = StartApp.launch(SignIn.splash());
        assertEquals(GenderActivity.class, gender.getClass());

        // Next is pressed without touching the radio buttons, so this saves the screen's
        // preselected choice, which the asserts below show to be m looking for f.
        gender.findViewById(R.id.nextBtn).performClick();

        // follow runs the looper and starts each activity the gender screen asks for, ending on
        // the main screen.
        assertEquals(MainActivity_.class, StartApp.follow(gender).getClass());
        JsonObject filterable = filterable(me);
        assertEquals("m", filterable.get("gender").getAsString());
        assertEquals("f", filterable.get("lookingFor").getAsString());
        // Two more users with a search request open: her is f looking for m, the other is m
        // looking for f. A recommendation page for me, m looking for f, holds only her, so the
        // list has size 1 and its first id is hers.
        String her = searching("+4915100000001", "f", "m");
        searching("+4915100000002", "m", "f");
        JsonArray shown = server.recommendations(me, "page-1", "session-1").getAsJsonObject().getAsJsonArray("users");
        assertEquals(1, shown.size());
        assertEquals(her, shown.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void ladiesFirstAsksForTheLocationThenRequestsWithTheMaskPhotoAndOpensTheMainScreen() {
        ladiesFirst();
        pay(me);
        Activity gender = StartApp.launch(SignIn.splash());

        // chooseGirl returns the last permission request the activity made, and its first
        // permission is checked.
        ShadowActivity.PermissionsRequest asked = chooseGirl(gender);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        answer(gender, asked, true);

        assertEquals(MainActivity_.class, StartApp.follow(gender).getClass());
        JsonObject filterable = filterable(me);
        assertEquals("f", filterable.get("gender").getAsString());
        // availableTill among the filterable parameters is what the test takes as her opened
        // request.
        assertTrue(filterable.has("availableTill"));
        JsonArray albums = user(me).getAsJsonArray("albums");
        assertEquals(1, albums.size());
    }

    @Test
    public void ladiesFirstWithoutAPurchaseStillOpensHerRequestAndTheMainScreen() {
        ladiesFirst();
        // No pay call here, so no receipt is on record for her, and the flow must still reach the
        // main screen.
        Activity gender = StartApp.launch(SignIn.splash());

        answer(gender, chooseGirl(gender), true);

        assertEquals(MainActivity_.class, StartApp.follow(gender).getClass());
        assertEquals("f", filterable(me).get("gender").getAsString());
        assertTrue(filterable(me).has("availableTill"));
    }

    @Test
    public void aRefusedLocationPermissionOffersTheAppSettings() {
        ladiesFirst();
        Activity gender = StartApp.launch(SignIn.splash());

        answer(gender, chooseGirl(gender), false);

        // The most recent dialog, read through Robolectric's shadow, is the one raised after the
        // refusal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(gender.getString(R.string.permission_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With the permission refused, no gender reaches the filterable parameters.
        assertFalse(filterable(me).has("gender"));
    }

    private void ladiesFirst() {
        // Turns on the ladies_first value of this server feature, which makes choosing girl ask
        // for the location.
        server.setFeature("immediately_ladies_request", Collections.singletonMap("ladies_first", true));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setAccuracy(10);
        // The fix is stamped with the current wall-clock and elapsed-realtime times, so its age is
        // zero when the test runs.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static ShadowActivity.PermissionsRequest chooseGirl(Activity gender) {
        gender.findViewById(R.id.radioGirl).performClick();
        gender.findViewById(R.id.nextBtn).performClick();
        // settle lets the click's work run, so the permission request is on record before it is
        // read.
        StartApp.settle();
        return shadowOf(gender).getLastRequestedPermission();
    }

    /** The user's answer to the permission dialog, delivered as Android delivers it. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest asked, boolean grant) {
        if (grant) {
            // Granting on the application shadow as well keeps later permission checks in line
            // with the granted results passed below.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        // Every requested permission gets the same answer; a request for one permission gives a
        // one-element array.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        StartApp.settle();
    }

    /** A receipt on record for one of the products, as the paygate would upload it. */
    private void pay(String userId) {
        Map<String, String> receipt = new HashMap<>();
        // The token carries the user id, so each user's receipt differs.
        receipt.put("purchaseToken", "token-" + userId);
        receipt.put("productId", "com.solvovia.lover.weekly_4.99_ws");
        server.addReceipt(userId, receipt);
    }

    /** Another user of that gender, looking for the other, with a search request open. */
    private String searching(String phone, String self, String target) {
        String id = server.createUser(phone);
        server.updateGenderCombo(id, self, target);
        pay(id);
        // The request opens at the same point ladiesFirst uses, with 3600 passed as its duration
        // argument.
        server.startRequest(id, new UsersLocation(52.52, 13.40), 3600);
        return id;
    }

    private JsonObject user(String id) {
        return server.user(id, id).getAsJsonObject().getAsJsonObject("user");
    }

    private JsonObject filterable(String id) {
        // The filterable parameters hold the gender, lookingFor and availableTill keys the tests
        // read.
        return user(id).getAsJsonObject("parameters").getAsJsonObject("filterable");
    }
}
