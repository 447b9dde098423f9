/*
 * Drives the one-hour request from the profile page under Robolectric, against a SoulServer reset
 * before each test and a billing service reset after each. Each test reaches its starting state
 * through ProfileApp helpers: logged in, app started, a selfie added, or a request already
 * running. It then clicks the action button and follows what that starts, either the pre-paygate
 * and paygate, whose results go back up the chain one activity at a time, or the location
 * permission request. The server's user record is polled for availableTill to tell whether a
 * request exists, and the screens are checked once that has settled.
 */
package com.solvovia.lover.profile;

import static com.solvovia.lover.profile.ProfileApp.click;
import static com.solvovia.lover.profile.ProfileApp.deliverResult;
import static com.solvovia.lover.profile.ProfileApp.next;
import static com.solvovia.lover.profile.ProfileApp.page;
import static com.solvovia.lover.profile.ProfileApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandInService;
import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui.paygate.PayGateActivity;
import com.solvovia.lover.ui.paygate.PrePaygateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.privivex.sdk.server.SoulServer;

/** The one-hour request from the profile page: location, the 402 gate and the paygate, terminate. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Before
    public void newServer() {
        // Without the reset, users, photos, purchases and requests from one test would carry into
        // the next.
        SoulServer.reset();
    }

    @After
    public void unpaid() {
        // The first test sets payForTests, so the billing state is reset here to keep later tests
        // unpaid.
        InAppBillingStandInService.reset();
    }

    @Test
    public void unpaidTheRequestGoesThroughThePaygateAndAPurchasePostsItAgain() {
        String me = ProfileApp.logIn();
        Activity main = ProfileApp.start();
        SelfieTest.addFromGallery(main);
        // Granting the permission and setting the position before the click lets it go straight to
        // the server, instead of asking for location as in the second test.
        ProfileApp.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        ProfileApp.locatedInBerlin();

        // Taken before the request is posted, so its click listeners can still be checked after
        // the page has changed.
        View selfie = main.findViewById(R.id.image);
        click(main, R.id.actionBtn);
        PrePaygateActivity pre = next(main, PrePaygateActivity.class);
        PayGateActivity paygate = next(pre, PayGateActivity.class);
        // Lets the purchase started by buyBtn go through; the server must then hold exactly one
        // purchase.
        InAppBillingStandInService.payForTests = true;
        click(paygate, R.id.buyBtn);
        // The billing flow's intent sender is not run here, so its result is fed back by hand
        // under the paygate's own request code, with the service's last buy result as data.
        shadowOf(paygate).callOnActivityResult(shadowOf(paygate).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, InAppBillingStandInService.lastBuyResult());
        until(paygate::isFinishing);
        // The paygate finishes with result code 3001, and the pre-paygate must pass that same code
        // on to main, which posts the request again.
        assertEquals(3001, shadowOf(paygate).getResultCode());
        assertEquals(1, SoulServer.get().purchases(me).getAsJsonObject().getAsJsonArray("items").size());
        // Results travel one level at a time: paygate to pre-paygate, then pre-paygate to main.
        deliverResult(pre, paygate);
        assertEquals(3001, shadowOf(pre).getResultCode());
        deliverResult(main, pre);

        until(() -> SoulServer.get().user(me, me).toString().contains("availableTill"));
        until(() -> !(page(main) instanceof ProfileFragment)); // active: the search tab's page
        assertFalse(selfie.hasOnClickListeners()); // no new photo once the request is posted
        // Tab index 2 is the profile page, where the timer and the terminate text appear.
        ProfileApp.tab(main, 2).performClick();
        StartApp.settle();
        // A freshly posted request shows 60 minutes left.
        assertEquals(main.getString(R.string.min_left_timer, 60), timeText(main).getText().toString());
        assertEquals(main.getString(R.string.terminate_request), ((TextView) main.findViewById(R.id.actionBtn)).getText());
    }

    @Test
    public void withoutTheLocationPermissionTheRequestAsksForItAndAGrantPostsIt() {
        ProfileApp.logIn();
        Activity main = ProfileApp.start();
        SelfieTest.addFromGallery(main);
        ProfileApp.locatedInBerlin();

        click(main, R.id.actionBtn);
        // The click only asks for fine location; the unchanged make_1_hour_request text shows
        // nothing was posted yet.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(main.getString(R.string.make_1_hour_request), ((TextView) main.findViewById(R.id.actionBtn)).getText());
        ProfileApp.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is not called back on its own, so the grant is delivered by hand
        // with the last request's code.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        next(main, PrePaygateActivity.class); // unpaid: the server's 402
    }

    @Test
    public void terminatingAfterTheConfirmationLeavesNoRequest() {
        String me = ProfileApp.logIn();
        // A 3600 s request already runs on the server, so tab 2 has to be clicked to reach the
        // profile page.
        ProfileApp.requestRunning(me, 3600);
        Activity main = ProfileApp.start();
        ProfileApp.tab(main, 2).performClick();
        StartApp.settle();
        assertTrue(page(main) instanceof ProfileFragment);

        click(main, R.id.actionBtn);
        ProfileApp.press(DialogInterface.BUTTON_POSITIVE);

        until(() -> !SoulServer.get().user(me, me).toString().contains("availableTill"));
        // The tabs hide once no request runs, while the profile page stays with its timer hidden.
        until(() -> main.findViewById(R.id.mainTabsRefactored).getVisibility() != View.VISIBLE);
        assertTrue(page(main) instanceof ProfileFragment);
        assertFalse(timeText(main).isShown());
    }

    private static TextView timeText(Activity main) {
        return main.findViewById(R.id.timeText);
    }
}
