/*
 * Checks where the splash sends a user logged in by phone. With a gender set it goes to the main
 * screen, and without one to the gender screen. A banned user goes to the banned screen. Started
 * with a notification extra, it opens the main screen with a chat or like flag. With the server
 * unreachable the splash shows a retry dialog, and routes once the dialog's button is pressed.
 */
package com.solvovia.lover.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.banned.BannedActivity;
import com.solvovia.lover.ui.authorization.gender.GenderActivity;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.privivex.sdk.server.SoulServer;

/** Job 1: the splash routes by the stored credentials, the user's gender and the launching intent. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Before
    public void newServer() {
        // Each test gets an empty server.
        SoulServer.reset();
    }

    @After
    public void reachable() {
        // Runs after each test, failed or not, putting the server back in reach.
        SoulServer.get().setReachable(true);
    }

    @Test
    public void aUserWithAGenderGoesToTheMainScreen() {
        SoulServer.get().updateGenderCombo(SignIn.byPhone(SignIn.PHONE), "m", "f");

        assertEquals(MainActivity_.class, StartApp.launch(SignIn.splash()).getClass());
    }

    @Test
    public void aNotificationOpensTheMainScreenOnChatsOrLikes() {
        SoulServer.get().updateGenderCombo(SignIn.byPhone(SignIn.PHONE), "f", "m");

        // The notification extra and the new chat extra both give the new chat flag on the main
        // screen's intent; the new like extra gives the new like flag.
        assertTrue(mainOpenedBy("SplashActivityFromNotification").getBooleanExtra("SplashActivityNewChat", false));
        assertTrue(mainOpenedBy("SplashActivityNewChat").getBooleanExtra("SplashActivityNewChat", false));
        assertTrue(mainOpenedBy("SplashActivityNewLike").getBooleanExtra("SplashActivityNewLike", false));
    }

    @Test
    public void aUserWithoutAGenderGoesToTheGenderScreen() {
        SignIn.byPhone(SignIn.PHONE);

        assertEquals(GenderActivity.class, StartApp.launch(SignIn.splash()).getClass());
    }

    @Test
    public void aBannedUserGoesToTheBannedScreen() {
        SoulServer.get().setBanned(SignIn.byPhone(SignIn.PHONE), true);

        assertEquals(BannedActivity.class, StartApp.launch(SignIn.splash()).getClass());
    }

    @Test
    public void withTheServerOutOfReachTheRetryDialogTriesAgain() {
        SoulServer.get().updateGenderCombo(SignIn.byPhone(SignIn.PHONE), "m", "f");
        SoulServer.get().setReachable(false);
        // launch still returns, ending on the splash, because nothing else is started while the
        // server is out of reach.
        Activity splash = StartApp.launch(SignIn.splash());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(SplashActivity.class, splash.getClass());
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.no_connection), shadowOf(dialog).getMessage().toString());

        SoulServer.get().setReachable(true);
        // The positive button tries again; follow then runs until the main screen is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity_.class, StartApp.follow(splash).getClass());
    }

    /** The intent the splash, launched with the extra, starts the main screen with. */
    private static Intent mainOpenedBy(String extra) {
        // Built directly instead of through launch, so the started intent can be read from the
        // splash before anything starts it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                SignIn.splash().putExtra(extra, true)).setup().get();
        Intent next = null;
        // Polls for up to 50 settle rounds until the splash has started an activity.
        for (int i = 0; i < 50 && next == null; i++) {
            StartApp.settle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
